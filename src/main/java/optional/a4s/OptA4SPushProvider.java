/*
 * Connects the push manager to the A4S SDK. start and stop switch push on or off, and the activity
 * hooks lock or unlock push notifications and in-app display. Device info is kept in one bundle
 * that is sent whole on each change. Each SDK call first fetches A4S for the injected context and
 * is skipped when that returns null. The A4S id is requested on start through A4sIdCallback and
 * cleared on stop.
 */
package optional.a4s;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ad4screen.sdk.A4S;

import a4s.support.A4sIdCallback;

import common.di.Glue;
import common.util.Strings;

import javax.inject.Inject;

import main.WelcomeActivity;

import optional.push.OptPushManager;

import skeleton.log.Log;

/**
 * A4S push provider
 */
@Glue(OptPushManager.class)
public final class OptA4SPushProvider implements OptPushManager.PushProvider {

    public boolean enabled;
    public String a4sId;

    @Inject public Context context;

    public final Bundle deviceInfoBundle = new Bundle();

    @Override
    public void start() {
        // Repeated start calls do not refresh the token or query the id again.
        if (enabled) {
            return;
        }
        // Set before the SDK lookup, so if A4S.get returns null here, later start calls still
        // return early until stop resets the flag.
        enabled = true;

        A4S a4s = A4S.get(context);
        if (a4s != null) {
            a4s.setPushEnabled(true);
            a4s.refreshPushToken();
        }

        queryA4sId();
    }

    @Override
    public void stop() {

        A4S a4s = A4S.get(context);
        if (a4s != null) {
            a4s.setPushEnabled(false);
        }

        // Cleared even when no A4S instance is found, so the next start runs in full and requests
        // the id again.
        enabled = false;
        a4sId = null;
    }

    private void queryA4sId() {

        A4S a4s = A4S.get(context);
        if (a4s != null) {
            // The callback is handed this provider rather than the id being returned here.
            a4s.getA4SId(new A4sIdCallback(this));
        }
    }

    /**
     * Null until an id has been stored through setA4sId, and null again after stop.
     */
    public String getA4sId() {
        return a4sId;
    }

    public void setA4sId(String a4sId) {
        this.a4sId = a4sId;
    }

    public void onResume(Activity activity) {

        A4S a4s = A4S.get(context);
        if (a4s != null) {

            a4s.startActivity(activity);

            // WelcomeActivity is the one activity whose resume does not unlock notifications and
            // in-app display.
            if (!(activity instanceof WelcomeActivity)) {
                a4s.setPushNotificationLocked(false);
                a4s.setInAppDisplayLocked(false);
            }
        }
    }

    public void onPause(Activity activity) {

        A4S a4s = A4S.get(context);
        if (a4s != null) {

            a4s.stopActivity(activity);
            // Every pause locks both, and the next resumed activity unlocks them again unless it
            // is a WelcomeActivity.
            a4s.setPushNotificationLocked(true);
            a4s.setInAppDisplayLocked(true);
        }
    }

    public void onNewIntent(Intent intent) {

        A4S a4s = A4S.get(context);
        if (a4s != null) {
            a4s.setIntent(intent);
        }
    }

    public void onCreate(Activity activity) {

        A4S a4s = A4S.get(context);
        if (a4s != null) {

            boolean isWelcomeActivity = activity instanceof WelcomeActivity;
            // Both are locked only when a WelcomeActivity is created; creating any other activity
            // unlocks them.
            a4s.setPushNotificationLocked(isWelcomeActivity);
            a4s.setInAppDisplayLocked(isWelcomeActivity);
        }
    }

    public void updateDeviceInfo(String key, String value) {

        Log.debug("updateDeviceInfo %s %s", key, value);

        // A non-blank value adds or replaces the key; a null, empty or blank value removes the key
        // instead.
        if (!Strings.isBlank(value)) {
            deviceInfoBundle.putString(key, value);
        } else {
            Log.info("removing device info %s - value null, empty or blank", key);
            deviceInfoBundle.remove(key);
        }

        A4S a4s = A4S.get(context);
        if (a4s != null) {
            // The whole bundle is sent, so keys set earlier are repeated with every update.
            a4s.updateDeviceInfo(deviceInfoBundle);
        }
    }
}
