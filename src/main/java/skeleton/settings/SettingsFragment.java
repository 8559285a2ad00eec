package skeleton.settings;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import main.Main;

import skeleton.lib.R;

/**
 * SettingsActivity's preference screen, from R.xml.settings: Settings' providers and then its
 * handlers apply to it, and every stored value that changes while it is shown is told to Settings'
 * listeners.
 */
public class SettingsFragment extends PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final Settings settings = Main.get(Settings.class);

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.settings, rootKey);
        settings.applyProviders(this);
        settings.applyHandlers(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // A clear() reports a null key.
        if (key != null)
            settings.notifyListeners(key, preferences.getAll().get(key));
    }
}
