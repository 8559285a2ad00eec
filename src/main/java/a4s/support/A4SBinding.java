/*
 * Forwards activity lifecycle events to the A4S push provider only while the binding is started:
 * start registers this object with the Application and stop unregisters it. The provider hears
 * only create, resume and pause.
 */
package a4s.support;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import optional.a4s.OptA4SPushProvider;

import skeleton.di.Dependencies;
import skeleton.di.Lifecycle;

/**
 * Binds the A4S push provider to the app's activities: every activity's creation, resume and
 * pause go to the provider while the container runs.
 */
public class A4SBinding implements Lifecycle, Application.ActivityLifecycleCallbacks {

    public final Application application;
    public final OptA4SPushProvider pushProvider;

    public A4SBinding(Application application, OptA4SPushProvider pushProvider) {
        this.application = application;
        this.pushProvider = pushProvider;
    }

    @Override
    public void start(Dependencies dependencies) {
        // Registration takes effect from this call on; activities created before it do not get
        // onActivityCreated replayed.
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void stop(Dependencies dependencies) {
        // The same instance that start registered is removed, so after stop no further callbacks
        // reach the provider.
        application.unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        pushProvider.onCreate(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        pushProvider.onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        pushProvider.onPause(activity);
    }

    /**
     * These four callbacks are required by the interface and are left empty on purpose, since the
     * provider has no counterpart for them.
     */
    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
