package extension.misc;

import callbacks.misc.BouncerUpdateCallback;

public final class ExtBouncer implements skeleton.misc.Bouncer {
    public final skeleton.misc.Dialogs dialogs;
    public final skeleton.system.Intents intents;
    public final skeleton.config.AppConfig config;
    public final skeleton.system.ResourceData data;
    public final extension.misc.InAppUpdater inAppUpdater;
    public androidx.appcompat.app.AlertDialog dialog;
    
    public ExtBouncer(@org.jetbrains.annotations.NotNull()
    skeleton.misc.Dialogs dialogs, @org.jetbrains.annotations.NotNull()
    skeleton.system.Intents intents, @org.jetbrains.annotations.NotNull()
    skeleton.config.AppConfig config, @org.jetbrains.annotations.NotNull()
    skeleton.system.ResourceData data, @org.jetbrains.annotations.NotNull()
    extension.misc.InAppUpdater inAppUpdater) {
        super();
        this.dialogs = dialogs;
        this.intents = intents;
        this.config = config;
        this.data = data;
        this.inAppUpdater = inAppUpdater;
    }
    
    @java.lang.Override()
    public void challenge(@org.jetbrains.annotations.NotNull()
    android.app.Activity activity, @org.jetbrains.annotations.NotNull()
    skeleton.misc.Bouncer.Callback callback) {
        // When enabled, the update check's callback decides whether the app may start: it calls
        // the callback passed in when there is no update.
        if (config.isBouncerEnabled()) {
            inAppUpdater.checkForUpdate(activity, new BouncerUpdateCallback(this, activity, callback));
        } else {
            // A dialog left open by an earlier check is closed before start is allowed.
            dismissBouncerDialog();
            callback.onSuccess();
        }
    }
    
    /**
     * Safe to call repeatedly; clearing the field means a dismissed dialog is neither dismissed
     * again nor kept.
     */
    public final void dismissBouncerDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
