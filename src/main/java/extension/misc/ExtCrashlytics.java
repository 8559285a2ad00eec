/*
 * Keeps crash reporting in step with a stored on/off flag. onCreate starts reporting with the
 * stored value, and enable or disable first store the new value and then start reporting again
 * with it, so the next app start keeps the last choice.
 */
package extension.misc;

import android.app.Application;

import skeleton.di.Component;
import skeleton.di.Dependencies;
import skeleton.misc.Crashlytics;
import skeleton.misc.InitCrashlytics;
import skeleton.system.Storage;

/**
 * Crash reporting, switched on or off by the stored setting: set up at start, and set up again
 * when enabled or disabled.
 */
public final class ExtCrashlytics implements Crashlytics, Component {
    /**
     * Storage key of the flag; when nothing has been stored under it yet, onCreate treats
     * reporting as enabled.
     */
    public static final String KEY_ENABLED = "crashlytics.enabled";

    public final Application application;
    public final Storage storage;

    public ExtCrashlytics(Application application, Storage storage) {
        this.application = application;
        this.storage = storage;
    }

    @Override
    public void onCreate(Dependencies dependencies) {
        InitCrashlytics.init(application, storage.getBoolean(KEY_ENABLED, true));
    }

    @Override
    public void onDestroy(Dependencies dependencies) {
    }

    @Override
    public void enable() {
        // Stored before init so the choice outlives this process, then applied to the running app
        // at once.
        storage.putBoolean(KEY_ENABLED, true);
        InitCrashlytics.init(application, true);
    }

    @Override
    public void disable() {
        storage.putBoolean(KEY_ENABLED, false);
        InitCrashlytics.init(application, false);
    }
}
