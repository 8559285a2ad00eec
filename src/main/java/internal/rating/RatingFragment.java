package internal.rating;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import optional.rating.Ui;

/**
 * A rating dialog; the activity that shows it binds itself as its ui.
 */
public class RatingFragment extends DialogFragment {

    public Ui ui;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((Ui) context).bindFragment(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity shows its dialog anew from its own saved state, so one the fragment manager
        // restores goes away without showing.
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() instanceof AlertDialog) {
            ui.styleDialogButtons((AlertDialog) getDialog());
        }
    }

    /**
     * Back or a tap outside the dialog declines the rating.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        ui.cancel();
    }
}
