package optional.push;

import java.util.HashMap;
import java.util.Map;

import skeleton.util.Listeners;

/**
 * Listeners receive the ID plus a map built from the dispatched key/value arguments.
 */
public class OptPushEvents {
    public enum ID {
        MESSAGE_OPENED,     // a push message was opened
        PUSH_ENABLED,       // push functionality has been enabled and the providers were started
        PUSH_DISABLED,      // push availability has been disabled
        PUSH_INITIALIZED    // push implementation has been initialized
    }

    public interface Listener {
        void onPushEvent(ID event, Map<String, String> data);
    }

    public final Listeners<Listener> listeners = new Listeners<>(OptPushEvents.class);

    public OptPushEvents() {
    }

    // data is given as alternating key / value pairs
    public void dispatch(ID event, String... data) {
        Map<String, String> map = new HashMap<>();
        // An odd number of data arguments throws ArrayIndexOutOfBoundsException on the last key. A
        // repeated key keeps its later value, and no data gives an empty map.
        for (int a = 0; a < data.length; a += 2) map.put(data[a], data[a + 1]);
        listeners.fire(new PushEvent(event, map));
    }

    public void add(Listener listener) {
        listeners.add(listener);
    }

    public void remove(Listener listener) {
        listeners.remove(listener);
    }
}
