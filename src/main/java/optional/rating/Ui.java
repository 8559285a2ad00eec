package optional.rating;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

/**
 * What the rating dialogs ask of the screen that shows them.
 */
public interface Ui {

    void bindFragment(Fragment fragment);

    void cancel();

    void finishWithBad();

    void finishWithGood();

    void onBad();

    void onGood();

    void onNeutral();

    void styleDialogButtons(AlertDialog dialog);
}
