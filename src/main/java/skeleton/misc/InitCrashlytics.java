package skeleton.misc;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.crashlytics.android.core.CrashlyticsCore;

import h.a.a.a.a.b.t;
import h.a.a.a.a.c.h_2;
import h.a.a.a.a.c.q;
import h.a.a.a.c_2;
import h.a.a.a.f_2;
import h.a.a.a.j_2;
import h.a.a.a.m_2;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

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
        m_2[] kits = {crashlytics};
        q executorService = new q(q.b, q.c, 1L, TimeUnit.SECONDS, new h_2<>(), new q.a_2(10));
        Handler handler = new Handler(Looper.getMainLooper());
        c_2 logger = new c_2();
        String packageName = applicationContext.getPackageName();
        Map kitMap = f_2.a(Arrays.asList(kits));
        f_2.d(new f_2(applicationContext, kitMap, executorService, handler, logger, false, j_2.a, new t(applicationContext, packageName, null, kitMap.values())));
        // Tag crash reports with the commit id of this build.
        com.crashlytics.android.Crashlytics.setString("commit_id", application.getString(R.string.app_commit_id));

        // Set even when enable is false; it records that init ran, not that reporting is on.
        enabled = true;
    }
}
