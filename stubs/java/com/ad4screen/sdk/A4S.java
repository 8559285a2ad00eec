/*
 * Stand-in for the Accengage SDK's entry point com.ad4screen.sdk.A4S, which no package registry
 * here serves. It has only the members the app calls, written from those calls; it talks to no
 * server and keeps the state the app gives it, so that state can be read back.
 */
package com.ad4screen.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class A4S {

    public interface Callback<T> {
        void onResult(T result);
    }

    private static A4S instance;

    public final Context context;
    public final String a4sId = UUID.randomUUID().toString();

    public boolean pushEnabled;
    public int pushTokenRefreshes;
    public boolean pushNotificationLocked;
    public boolean inAppDisplayLocked;
    public Activity startedActivity;
    public Intent intent;
    public Bundle deviceInfo;
    public int deviceInfoUpdates;

    private A4S(Context context) {
        this.context = context;
    }

    /**
     * The one instance of the application the context belongs to.
     */
    public static synchronized A4S get(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application)
            instance = new A4S(application);
        return instance;
    }

    /**
     * Whether this process is a separate one (its name has a ":" suffix) rather than the app's own.
     */
    public static boolean isInAccengageProcess(Context context) {
        String processName = Application.getProcessName();
        return processName != null && processName.contains(":");
    }

    public void setPushEnabled(boolean enabled) {
        pushEnabled = enabled;
    }

    public void refreshPushToken() {
        pushTokenRefreshes++;
    }

    public void getA4SId(Callback<String> callback) {
        callback.onResult(a4sId);
    }

    public void startActivity(Activity activity) {
        startedActivity = activity;
    }

    public void stopActivity(Activity activity) {
        if (startedActivity == activity)
            startedActivity = null;
    }

    public void setPushNotificationLocked(boolean locked) {
        pushNotificationLocked = locked;
    }

    public void setInAppDisplayLocked(boolean locked) {
        inAppDisplayLocked = locked;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void updateDeviceInfo(Bundle bundle) {
        deviceInfo = new Bundle(bundle);
        deviceInfoUpdates++;
    }
}
