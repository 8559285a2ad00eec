package skeleton.misc;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import skeleton.lib.R;

/** A utility for the initialization of the Crashlytics library. */
public final class InitCrashlytics {
    private InitCrashlytics() { }

    public static boolean enabled;

    /**
     * Initialize the Crashlytics library.
     *
     * @param application The application to initialize for.
     * @param enable Whether crash reporting is enabled.
     */
    public static final void init(@NonNull Application application, boolean enable) {
        // Reporting is switched off inside the core rather than skipped, so the kit is always
        // built and registered.
        CrashlyticsCore crashlyticsCore = new CrashlyticsCore.Builder().disabled(!enable).build();
        com.crashlytics.android.Crashlytics crashlytics = new com.crashlytics.android.Crashlytics.Builder().core(crashlyticsCore).build();
        // This check runs after the builders, so a null application still builds the kit objects
        // before failing.
        if (application == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }
        Context applicationContext = application.getApplicationContext();
        Kit[] kits = {crashlytics};
        Fabric.with(applicationContext, kits);
        // Tag crash reports with the commit id of this build.
        com.crashlytics.android.Crashlytics.setString("commit_id", application.getString(R.string.app_commit_id));

        // Set even when enable is false; it records that init ran, not that reporting is on.
        enabled = true;
    }
}
