package callbacks.misc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import extension.misc.ExtBouncer;
import extension.misc.InAppUpdater;

import skeleton.lib.R;
import skeleton.misc.Bouncer;
import skeleton.misc.Dialogs;

/**
 * The update check's answer for ExtBouncer: with no update available the app goes on (an earlier
 * bouncer dialog is closed, the challenge's callback is told); with one, the bouncer's dialog asks
 * for the update, and its button opens the app's page in the app store.
 */
public final class BouncerUpdateCallback implements InAppUpdater.Callback {
    public final ExtBouncer bouncer;
    public final Activity activity;
    public final Bouncer.Callback callback;

    public BouncerUpdateCallback(ExtBouncer bouncer, Activity activity, Bouncer.Callback callback) {
        this.bouncer = bouncer;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onUpdateAvailable() {
        bouncer.dismissBouncerDialog();
        AlertDialog.Builder builder = bouncer.dialogs.alertBuilder(activity)
                .setTitle(bouncer.data.getString(R.string.bouncer_title))
                .setMessage(bouncer.data.getString(R.string.bouncer_message))
                .setCancelable(false)
                .setPositiveButton(bouncer.data.getString(R.string.bouncer_update), (dialog, which) ->
                        bouncer.intents.canHandle(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName()))));
        bouncer.dialog = Dialogs.Companion.show(builder, bouncer.dialogs, null);
    }

    @Override
    public void onNoUpdate() {
        bouncer.dismissBouncerDialog();
        callback.onSuccess();
    }
}
