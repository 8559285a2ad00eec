/*
 * Hosts the rating dialogs. It first shows the overview dialog, then on a choice swaps it for the
 * good or bad dialog, and ends with an OK result whose "optional.rating.RESULT" extra carries a
 * RatingEvent. The fragments call back through the Ui methods once bindFragment has set this
 * activity as their ui. The state field records which dialog is up; onSaveInstanceState stores it
 * and onCreate reads it back, so a recreated activity shows the same dialog again. A neutral
 * choice leads to the bad dialog but is tracked as neutral.
 */
package optional.rating;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import internal.rating.BadRatingFragment;
import internal.rating.GoodRatingFragment;
import internal.rating.RatingFragment;

import main.Main;

import skeleton.lib.R;
import skeleton.misc.LocaleChooser;

/**
 * Activity to show rating overview dialogs, creates intent result.
 */
public class OptRatingActivity extends AppCompatActivity implements Ui {

    public final EmitTrackEventOnRatingChoice ratingChoice =
        Main.get(EmitTrackEventOnRatingChoice.class);
    public final LocaleChooser localeChooser = Main.get(LocaleChooser.class);
    public OptRatingOverviewFragment overviewFragment;
    public State state = State.OVERVIEW;

    /**
     * attachBaseContext runs before onCreate, so the wrapped context is in place before any
     * resource or dialog is created.
     */
    @Override
    public void attachBaseContext(Context baseContext) {
        super.attachBaseContext(localeChooser.wrap(baseContext));
    }

    /**
     * The cast is unchecked, so only RatingFragment subclasses may be passed here; any other
     * fragment throws ClassCastException.
     */
    @Override
    public void bindFragment(Fragment fragment) {
        // bind ui to fragment
        ((RatingFragment) fragment).ui = this;
    }

    /**
     * A decline is still returned as RESULT_OK, so the caller tells the outcomes apart only by the
     * RatingEvent extra, which is DECLINED here.
     */
    @Override
    public void cancel() {
        // return result
        setResult(RESULT_OK, new Intent().putExtra(
            "optional.rating.RESULT", OptRatingLogic.RatingEvent.DECLINED));
        // setResult has to come before finish, or the result would not reach the caller.
        finish();
    }

    @Override
    public void finishWithBad() {
        // return result
        setResult(RESULT_OK, new Intent().putExtra(
            "optional.rating.RESULT", OptRatingLogic.RatingEvent.BAD));
        finish();
    }

    @Override
    public void finishWithGood() {
        // return result
        setResult(RESULT_OK, new Intent().putExtra(
            "optional.rating.RESULT", OptRatingLogic.RatingEvent.GOOD));
        finish();
    }

    /**
     * The dialog is shown first and the choice is tracked afterwards; showBadFragment has already
     * switched state to BAD.
     */
    @Override
    public void onBad() {
        // show bad rating dialog
        showBadFragment();
        ratingChoice.trackBadRating();
    }

    @Override
    public void onGood() {
        // show good rating dialog
        showGoodFragment();
        ratingChoice.trackGoodRating();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The enum is put as a Serializable so that onCreate can cast it back after a
        // configuration change.
        super.onSaveInstanceState(outState);
        // save state
        outState.putSerializable("optional.rating.ACTIVITY_STATE", state);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a recreated activity gets a bundle, so a first start keeps the OVERVIEW default.
        if (savedInstanceState != null) {
            // restore state and dialogs
            state = (State) savedInstanceState.getSerializable("optional.rating.ACTIVITY_STATE");
        }

        // A missing key yields null from getSerializable; that case and any unexpected value both
        // fall through to OVERVIEW.
        switch (state != null ? state : State.OVERVIEW) {
            default:
            case OVERVIEW:
                // On a new instance this field starts null, so a fresh overview fragment is
                // created here.
                if (overviewFragment == null) {
                    overviewFragment = new OptRatingOverviewFragment();
                }
                overviewFragment.setCancelable(true);
                overviewFragment.show(getSupportFragmentManager(), OptRatingOverviewFragment.class.getSimpleName());
                // A null restored state is normalised to OVERVIEW here, so the next save stores a
                // real value.
                state = State.OVERVIEW;
                break;
            case GOOD:
                showGoodFragment();
                break;
            case BAD:
                showBadFragment();
                break;
        }
    }

    /**
     * Neutral reuses the bad dialog, so state becomes BAD even though the tracked event is
     * neutral.
     */
    @Override
    public void onNeutral() {
        // show bad rating dialog
        showBadFragment();
        ratingChoice.trackNeutralRating();
    }

    /**
     * androidx AlertDialog only creates its buttons once the dialog is shown or created; called
     * earlier, getButton returns null and the setters throw. Only the positive button also gets a
     * background colour.
     */
    @Override
    public void styleDialogButtons(AlertDialog dialog) {
        Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        positive.setTextColor(ContextCompat.getColor(this, R.color.rating_positive_button));
        negative.setTextColor(ContextCompat.getColor(this, R.color.rating_negative_button));
        positive.setBackgroundColor(ContextCompat.getColor(this, R.color.dialog_positive_background));
    }

    /**
     * Helper method to show bad rating dialog.
     */
    public final void showBadFragment() {
        // remove overview dialog
        if (overviewFragment != null) {
            // Nulling the field after dismissing means a second show call skips the dismiss
            // instead of dismissing a fragment that is already gone.
            overviewFragment.dismiss();
            overviewFragment = null;
        }
        // show bad rating dialog
        BadRatingFragment fragment = new BadRatingFragment();
        fragment.setCancelable(true);
        // The tag is the fragment's simple class name; right after this the state becomes BAD,
        // which is what a later save stores.
        fragment.show(getSupportFragmentManager(), BadRatingFragment.class.getSimpleName());
        // set state
        state = State.BAD;
    }

    /**
     * Helper method to show good rating dialog.
     */
    public final void showGoodFragment() {
        // remove overview dialog
        if (overviewFragment != null) {
            // Same hand-over as in showBadFragment, except that state ends as GOOD.
            overviewFragment.dismiss();
            overviewFragment = null;
        }
        // show good rating dialog
        GoodRatingFragment fragment = new GoodRatingFragment();
        fragment.setCancelable(true);
        fragment.show(getSupportFragmentManager(), GoodRatingFragment.class.getSimpleName());
        // set state
        state = State.GOOD;
    }

    /**
     * All possible states to drive the flow of the activity. Used to recreate dialogs when
     * re-creating the activity (e.g. to handle configuration changes).
     */
    private enum State {
        /**
         * A serialized enum is stored by constant name, so renaming a constant stops a state saved
         * under the old name from being restored.
         */
        BAD,
        GOOD,
        OVERVIEW
    }
}
