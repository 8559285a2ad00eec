package optional.push;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import skeleton.lib.R;
import skeleton.system.ActivityLifeCycle;

/**
 * Tells that push notifications are switched on and off in the system's settings of the app, and
 * offers to open them there.
 */
public class PushSystemSettingDialog {

    public final ActivityLifeCycle activityLifeCycle;

    public PushSystemSettingDialog(ActivityLifeCycle activityLifeCycle) {
        this.activityLifeCycle = activityLifeCycle;
    }

    /**
     * Shown on the current activity; nothing happens without one.
     */
    public void show() {
        Activity activity = activityLifeCycle.getCurrentActivity();
        if (activity == null)
            return;
        new AlertDialog.Builder(activity)
            .setMessage(R.string.push_system_setting_message)
            .setPositiveButton(R.string.push_system_setting_open, (dialog, which) -> activity.startActivity(
                new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null))))
            .setNegativeButton(android.R.string.cancel, null)
            .show();
    }
}
