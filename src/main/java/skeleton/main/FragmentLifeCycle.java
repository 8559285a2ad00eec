/*
 * Relays fragment pause and resume events: dispatch hands the fragment and event to the registered
 * listeners through Listeners.
 */
package skeleton.main;

import androidx.fragment.app.Fragment;

import skeleton.util.Listeners;

public class FragmentLifeCycle {

    public enum Event {ON_PAUSE, ON_RESUME}

    public interface LifeCycleListener {
        void onLifeCycle(Fragment fragment, Event event);
    }

    /**
     * Listener registry tagged with this class; add and remove only forward to it.
     */
    public final Listeners<LifeCycleListener> listeners = new Listeners<>(FragmentLifeCycle.class);

    public void dispatch(Fragment fragment, Event event) {
        listeners.dispatch(listener -> listener.onLifeCycle(fragment, event));
    }

    public void add(LifeCycleListener lifeCycleListener) {
        listeners.add(lifeCycleListener);
    }

    public void remove(FragmentLifeCycle.LifeCycleListener lifeCycleListener) {
        listeners.remove(lifeCycleListener);
    }
}
