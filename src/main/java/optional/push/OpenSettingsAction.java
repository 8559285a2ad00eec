package optional.push;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Opens the system's notification settings of the app.
 */
public final class OpenSettingsAction implements Function0<Unit> {

    public final ShowPrePushDialog owner;

    public OpenSettingsAction(ShowPrePushDialog owner) {
        this.owner = owner;
    }

    @Override
    public Unit invoke() {
        Context context = owner.notifications.context;
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return Unit.INSTANCE;
    }
}
