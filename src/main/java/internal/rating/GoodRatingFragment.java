package internal.rating;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import skeleton.lib.R;

/**
 * After a good rating: asks to rate the app in the store, and opens the store's page of the app.
 */
public class GoodRatingFragment extends RatingFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
            .setTitle(R.string.rating_good_title)
            .setMessage(R.string.rating_good_message)
            .setPositiveButton(R.string.rating_good_positive, (dialog, which) -> openStore())
            .setNegativeButton(R.string.rating_later, (dialog, which) -> ui.cancel())
            .create();
    }

    public final void openStore() {
        String url = getString(R.string.rating_store_url, requireContext().getPackageName());
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        ui.finishWithGood();
    }
}
