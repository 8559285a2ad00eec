/*
 * A HashMap from String keys to loosely typed values, as JSON parsing produces them, that also
 * acts as the app's AppConfig. The Object-key Map overrides pass String keys to String-typed
 * overloads and treat every other key type as absent. The size, key, value and entry views go
 * through non-final get* methods that return the HashMap's own views. The typed getters read the
 * raw value with get and convert it: booleans from Boolean or text, ints from any Number or
 * trimmed text, and strings with whole Doubles printed without a fraction. Lists are copied, with
 * nested maps wrapped as new instances. Profile and URL lookups fall back to, or resolve against,
 * the "shop.start_page" entry.
 */
package extension.config;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import common.util.Urls;

import skeleton.config.AppConfig;

/**
 * Map whose lookups only accept String keys; other keys are treated as absent.
 */
@Keep
public class HashMapAppConfig extends HashMap<String, Object> implements AppConfig {
    @Override
    public final boolean containsKey(Object key) {
        if (key instanceof String) {
            // The cast selects the containsKey(String) overload, which calls HashMap's version, so
            // this does not recurse.
            return containsKey((String) key);
        }
        return false;
    }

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

    /**
     * The final view overrides delegate here, so a subclass changes entrySet, keySet, values and
     * size by overriding these getters.
     */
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
        // A null value returns false without looking at the map, even when the key is mapped to
        // null.
        if (key instanceof String && value != null) {
            return remove((String) key, value);
        }
        return false;
    }

    public boolean remove(String key, Object value) {
        return super.remove(key, value);
    }

    // AppConfig over the map: keys are flat ("shop.start_page"), values as JSON parsing gives them.

    @Override
    public String getProfile() {
        // Uses "profile" if present, otherwise the start page value, otherwise null.
        return getValue("profile", getValue("shop.start_page"));
    }

    @Override
    public boolean isActive() {
        // True as soon as any key is present, whatever its value.
        return !isEmpty();
    }

    @Override
    public boolean getFeature(String key) {
        // Feature flags live under a "feature." prefix; for example, getFeature("bouncer") reads
        // "feature.bouncer".
        return getBoolean("feature." + key);
    }

    @Override
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = get(key);
        if (value instanceof Boolean)
            return (Boolean) value;
        // parseBoolean is true only for "true", ignoring case. Any other text, such as "yes" or
        // "1", gives false rather than defaultValue, while numbers and other types give
        // defaultValue.
        return value instanceof String ? Boolean.parseBoolean((String) value) : defaultValue;
    }

    @Override
    public String getValue(String key) {
        return getValue(key, null);
    }

    @Override
    public String getValue(String key, String defaultValue) {
        Object value = get(key);
        // JSON numbers arrive as Double, so whole values print without ".0": 3.0 gives "3", while
        // 2.5 gives "2.5".
        if (value instanceof Double && (Double) value == Math.rint((Double) value))
            return String.valueOf(((Double) value).longValue());
        // Any other non-null value, including a list or map, is returned as its String.valueOf
        // text.
        return value != null ? String.valueOf(value) : defaultValue;
    }

    @Override
    public String getString(String key) {
        return getValue(key);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return getValue(key, defaultValue);
    }

    @Override
    public int getInt(String key) {
        return getInt(key, 0);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        Object value = get(key);
        // Numbers are truncated, so 2.9 gives 2. Text is trimmed before parsing, so " 42 " gives
        // 42, while "4.5" fails to parse and gives defaultValue.
        if (value instanceof Number)
            return ((Number) value).intValue();
        try {
            return value != null ? Integer.parseInt(value.toString().trim()) : defaultValue;
        } catch (NumberFormatException err) {
            return defaultValue;
        }
    }

    @Override
    public List<String> getStringList(String key) {
        List<String> strings = new ArrayList<>();
        Object value = get(key);
        // A non-list value, even a single string, yields an empty list. Items go through
        // String.valueOf, so a null item becomes "null" and the Double 1.0 becomes "1.0", unlike
        // getValue.
        if (value instanceof List)
            for (Object item : (List<?>) value)
                strings.add(String.valueOf(item));
        return strings;
    }

    /**
     * A list of JSON objects comes as a list of HashMapAppConfig, so each item is a nested
     * AppConfig and a Map both.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> List<T> getList(String key, List<T> defaultValue) {
        Object value = get(key);
        if (!(value instanceof List))
            return defaultValue;
        List<Object> items = new ArrayList<>();
        for (Object item : (List<?>) value) {
            // Only the top level of each item is converted, and nested keys go through
            // String.valueOf. Deeper maps inside the copied values stay as they were. The
            // unchecked cast means a wrong T fails only where an item is used.
            if (item instanceof Map) {
                HashMapAppConfig nested = new HashMapAppConfig();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) item).entrySet())
                    nested.put(String.valueOf(entry.getKey()), entry.getValue());
                item = nested;
            }
            items.add(item);
        }
        return (List<T>) items;
    }

    @Override
    public boolean isBouncerEnabled() {
        return getFeature("bouncer");
    }

    /**
     * The URL under the key, else the fallback, resolved against the start page.
     */
    @Override
    public String resolveUrlString(String key, String fallback) {
        // The start page is read on every call, so a change to "shop.start_page" affects the next
        // resolution.
        return Urls.resolve(getValue("shop.start_page"), getValue(key, fallback));
    }
}
