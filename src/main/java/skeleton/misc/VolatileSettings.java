package skeleton.misc;

import java.util.HashMap;
import java.util.Map;

/** Volatile settings during the lifetime of the application. Use this class to store values that you want to preserve between activities, but don't need to
 * persist. */
public class VolatileSettings {
    public final Map<String, Object> data = new HashMap<>();

    /**
     * The cast is unchecked, so a wrong T fails at the caller.
     */
    public <T> T get(String key, T default_) {
        Object ret = data.get(key);
        // A key stored with a null value also returns default_.
        if (ret == null) return default_;
        //noinspection unchecked
        return (T) ret;
    }

    public <T> void put(String key, T value) {
        data.put(key, value);
    }

    public void remove(String key) {
        data.remove(key);
    }
}
