package skeleton.system;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import skeleton.util.Functors;

/**
 * Tracks the app's current activity: the one last created, started or resumed, until it is
 * destroyed.
 */
public class ActivityLifeCycle implements Application.ActivityLifecycleCallbacks {

    public final Application application;
    public Activity currentActivity;
    // Callbacks waiting for an activity.
    public final List<Functors.Functor<Activity>> pending = new ArrayList<>();

    public ActivityLifeCycle(Context context) {
        this.application = (Application) context.getApplicationContext();
        this.application.registerActivityLifecycleCallbacks(this);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Runs the callback with the current activity, or, when there is none, with the next one.
     */
    public void withActivity(Functors.Functor<Activity> callback) {
        if (currentActivity != null) {
            callback.apply(currentActivity);
        } else {
            pending.add(callback);
        }
    }

    /**
     * Starts the activity from the current one, or as a new task when there is none.
     */
    public void launchActivityWithExtras(Class<? extends Activity> activityClass, Bundle extras) {
        Context from = currentActivity != null ? currentActivity : application;
        Intent intent = new Intent(from, activityClass);
        intent.putExtras(extras);
        if (currentActivity == null)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
    }

    private void setCurrent(Activity activity) {
        currentActivity = activity;
        List<Functors.Functor<Activity>> callbacks = new ArrayList<>(pending);
        pending.clear();
        for (Functors.Functor<Activity> callback : callbacks)
            callback.apply(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        setCurrent(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        setCurrent(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        setCurrent(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity)
            currentActivity = null;
    }
}
