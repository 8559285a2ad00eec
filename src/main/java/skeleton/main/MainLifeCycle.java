package skeleton.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import main.MainActivity;
import skeleton.util.Listeners;

/**
 * Relays MainActivity's life cycle to registered listeners, and runs actions on the activity that
 * is alive.
 */
public class MainLifeCycle {

    public enum Event {ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY}

    public interface Listener {
        void onEvent(MainActivity activity, Event event, Object... data);
    }

    public final Listeners<Listener> listeners = new Listeners<>(MainLifeCycle.class);

    public final Handler handler = new Handler(Looper.getMainLooper());

    public MainActivity activity;

    public void add(Listener listener) {
        listeners.add(listener);
    }

    public void remove(Listener listener) {
        listeners.remove(listener);
    }

    public void onEvent(MainActivity activity, Event event, Object... data) {
        if (event == Event.ON_CREATE)
            this.activity = activity;
        listeners.dispatch(listener -> listener.onEvent(activity, event, data));
        if (event == Event.ON_DESTROY && this.activity == activity)
            this.activity = null;
    }

    /**
     * Runs the action on the main thread after the event being dispatched now.
     */
    public void post(Runnable action) {
        handler.post(action);
    }

    /**
     * Starts the activity from MainActivity; does nothing while no MainActivity is alive.
     */
    public void start(Class<? extends Activity> activityClass) {
        if (activity != null)
            activity.startActivity(new Intent(activity, activityClass));
    }
}
