/*
 * Reports whether the user allows this app's notifications, asking NotificationManagerCompat
 * afresh on each call.
 */
package skeleton.system;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Whether the app may show notifications.
 */
public class Notifications {

    public final Context context;

    public Notifications(Context context) {
        this.context = context;
    }

    public boolean getEnabled() {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
