package extension.misc;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Asks the app store (Play's in-app update service) whether an update of this app is available.
 */
public class InAppUpdater {
    /**
     * Told the answer on the main thread. A check that fails counts as no update available.
     */
    public interface Callback {
        void onUpdateAvailable();

        void onNoUpdate();
    }

    public final Context context;
    // made on the first check
    public AppUpdateManager appUpdateManager;

    public InAppUpdater(Context context) {
        this.context = context;
    }

    public void checkForUpdate(Activity activity, Callback callback) {
        if (appUpdateManager == null) {
            appUpdateManager = AppUpdateManagerFactory.create(context);
        }
        appUpdateManager.getAppUpdateInfo().addOnCompleteListener(task -> {
            AppUpdateInfo info = task.isSuccessful() ? task.getResult() : null;
            if (info != null && info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                callback.onUpdateAvailable();
            } else {
                callback.onNoUpdate();
            }
        });
    }
}
