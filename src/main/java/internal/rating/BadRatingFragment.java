/*
 * The positive button writes a feedback e-mail, and the negative button defers the rating through
 * the ui that the activity bound in onAttach.
 */
package internal.rating;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import main.Main;
import optional.rating.OptRatingFeedbackData;
import skeleton.lib.R;

/**
 * After a bad or neutral rating: asks for feedback, and writes it as an e-mail made from
 * OptRatingFeedbackData.
 */
public class BadRatingFragment extends RatingFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
            .setTitle(R.string.rating_bad_title)
            .setMessage(R.string.rating_bad_message)
            .setPositiveButton(R.string.rating_bad_positive, (dialog, which) -> sendFeedback())
            .setNegativeButton(R.string.rating_later, (dialog, which) -> ui.cancel())
            .create();
    }

    /**
     * The mailto URI carries only the address, and the subject and body go as extras. The chooser
     * lets the user pick a mail app, and the ui records the bad result as soon as the chooser is
     * started, whether or not a mail is sent.
     */
    public final void sendFeedback() {
        OptRatingFeedbackData feedbackData = Main.get(OptRatingFeedbackData.class);
        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", feedbackData.getEmailAddress(), null))
            .putExtra(Intent.EXTRA_SUBJECT, feedbackData.getEmailSubject())
            .putExtra(Intent.EXTRA_TEXT, feedbackData.getEmailBody());
        startActivity(Intent.createChooser(email, null));
        ui.finishWithBad();
    }
}
