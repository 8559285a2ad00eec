package skeleton.system;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import skeleton.util.Json;
import skeleton.util.Listeners;

/**
 * Key-value storage over the app's default shared preferences, which the settings screen writes
 * too. Listeners are told the key of every change, whoever made it.
 */
public class Storage {

    public interface Listener {
        void onChanged(String key);
    }

    public final SharedPreferences preferences;
    public final Json json = new Json();
    public final Listeners<Listener> listeners = new Listeners<>(Storage.class);

    // Held in a field: shared preferences keep their listeners only weakly.
    public final SharedPreferences.OnSharedPreferenceChangeListener changeListener = (preferences, key) -> {
        // A clear() reports a null key, which names no change of a key.
        if (key != null)
            listeners.dispatch(listener -> listener.onChanged(key));
    };

    public Storage(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.preferences.registerOnSharedPreferenceChangeListener(changeListener);
    }

    public void add(Listener listener) {
        listeners.add(listener);
    }

    public void remove(Listener listener) {
        listeners.remove(listener);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * A null value removes the key.
     */
    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * The object stored as JSON under the key, read as the default's class; the default when
     * nothing is stored.
     */
    @SuppressWarnings("unchecked")
    public <T> T getObject(String key, T defaultValue) {
        String value = preferences.getString(key, null);
        if (value == null)
            return defaultValue;
        return json.fromJson(value, (Class<T>) defaultValue.getClass());
    }

    public <T> void putObject(String key, T value) {
        putString(key, json.toJson(value));
    }
}
