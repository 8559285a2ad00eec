package extension.config;

import androidx.annotation.Keep;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Map whose lookups only accept String keys; other keys are treated as absent.
 */
@Keep
public class HashMapAppConfig extends java.util.HashMap<java.lang.String, java.lang.Object> {
    /**
     * Non-String keys, including null, report absent without consulting the map, even if put
     * stored a null key.
     */
    @Override
    public final boolean containsKey(Object key) {
        if (key instanceof String) {
            // The cast selects the String overload, so this call does not recurse.
            return containsKey((String) key);
        }
        return false;
    }

    /**
     * The final view methods delegate to the overridable getters, so subclasses change views
     * through those getters.
     */
    @Override
    public final Set<Map.Entry<String, Object>> entrySet() {
        return getEntries();
    }

    @Override
    public final Object get(Object key) {
        if (key instanceof String) {
            return get((String) key);
        }
        return null;
    }

    public Set<Map.Entry<String, Object>> getEntries() {
        return super.entrySet();
    }

    public Set<String> getKeys() {
        return super.keySet();
    }

    @Override
    public final Object getOrDefault(Object key, Object defaultValue) {
        if (key instanceof String) {
            return getOrDefault((String) key, defaultValue);
        }
        return defaultValue;
    }

    public int getSize() {
        return super.size();
    }

    public Collection<Object> getValues() {
        return super.values();
    }

    @Override
    public final Set<String> keySet() {
        return getKeys();
    }

    @Override
    public final Object remove(Object key) {
        if (key instanceof String) {
            return remove((String) key);
        }
        return null;
    }

    @Override
    public final int size() {
        return getSize();
    }

    @Override
    public final Collection<Object> values() {
        return getValues();
    }

    public boolean containsKey(String key) {
        return super.containsKey(key);
    }

    public Object get(String key) {
        return super.get(key);
    }

    public Object getOrDefault(String key, Object defaultValue) {
        return super.getOrDefault(key, defaultValue);
    }

    public Object remove(String key) {
        return super.remove(key);
    }

    @Override
    public final boolean remove(Object key, Object value) {
        // A null value always yields false, even when the key is mapped to null.
        if (key instanceof String && value != null) {
            return remove((String) key, value);
        }
        return false;
    }

    public boolean remove(String key, Object value) {
        return super.remove(key, value);
    }
}
