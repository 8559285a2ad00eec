/*
 * Gates an activity behind an optional in-app update check before the caller's callback goes on.
 * With the bouncer enabled in AppConfig, challenge hands the activity and callback to the updater
 * inside a BouncerUpdateCallback that also receives this instance; otherwise it closes any dialog
 * still held and reports success at once.
 */
package extension.misc;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import callbacks.misc.BouncerUpdateCallback;

import org.jetbrains.annotations.NotNull;

import skeleton.config.AppConfig;
import skeleton.misc.Bouncer;
import skeleton.misc.Dialogs;
import skeleton.system.Intents;
import skeleton.system.ResourceData;

public final class ExtBouncer implements Bouncer {
    public final Dialogs dialogs;
    public final Intents intents;
    public final AppConfig config;
    public final ResourceData data;
    public final InAppUpdater inAppUpdater;
    /**
     * In this class only dismissBouncerDialog uses this field, closing the dialog when non-null
     * and then clearing it.
     */
    public AlertDialog dialog;
    
    public ExtBouncer(@NotNull Dialogs dialogs, @NotNull Intents intents, @NotNull AppConfig config,
                      @NotNull ResourceData data, @NotNull InAppUpdater inAppUpdater) {
        super();
        this.dialogs = dialogs;
        this.intents = intents;
        this.config = config;
        this.data = data;
        this.inAppUpdater = inAppUpdater;
    }
    
    @Override
    public void challenge(@NotNull Activity activity, @NotNull Bouncer.Callback callback) {
        // When enabled, the update check's callback decides whether the app may start: it calls
        // the callback passed in when there is no update.
        if (config.isBouncerEnabled()) {
            inAppUpdater.checkForUpdate(activity, new BouncerUpdateCallback(this, activity, callback));
        } else {
            dismissBouncerDialog();
            callback.onSuccess();
        }
    }
    
    public final void dismissBouncerDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Reset to null even when nothing was held, so a repeated call finds null and only
        // reassigns it.
        dialog = null;
    }
}
