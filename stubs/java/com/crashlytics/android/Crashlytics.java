package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Fabric Crashlytics' kit (com.crashlytics.android.Crashlytics), which no registry
 * here serves: records the core and the custom keys the app hands it and reports nothing.
 */
public class Crashlytics extends Kit {
    /** the keys and values given to setString */
    public static final Map<String, String> strings = new HashMap<>();

    public final CrashlyticsCore core;

    Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    public static void setString(String key, String value) {
        strings.put(key, value);
    }

    public static class Builder {
        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core);
        }
    }
}
