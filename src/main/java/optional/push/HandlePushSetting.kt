/*
 * Adjusts the push notification switch on the settings screen when the settings fragment applies
 * its handlers. The switch is shown only while the push feature is on. When push is tied to the
 * system setting, the switch's checked state comes from shared preferences, and tapping it opens a
 * dialog instead of toggling it.
 */
package optional.push

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import skeleton.config.AppConfig
import common.di.Glue
import skeleton.settings.Settings

@Glue(Settings::class)
class HandlePushSetting(
        private val appConfig: AppConfig,
        private val dialog: PushSystemSettingDialog
) : Settings.SettingsHandler {

    companion object {

        private const val PREFERENCE_KEY = "key_settings_push_notification"
    }

    override fun onApply(fragment: PreferenceFragmentCompat) {
        // The cast throws if the fragment has no preference with this key, so the key must exist
        // in the preference layout.
        with(
                fragment.findPreference<SwitchPreference>(PREFERENCE_KEY) as SwitchPreference
        ) {
            isVisible = appConfig.getFeature("push")

            if (appConfig.getFeature("push_toggle_tied_to_system_setting")) {
                val defaultValue = true
                isChecked = this.sharedPreferences!!.getBoolean(PREFERENCE_KEY, defaultValue)

                /**
                 * Since the [isChecked] state can only be controlled by the
                 * [dialog], we don't want any changes
                 */
                onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, _ -> false }

                // Returning true marks the click as handled.
                onPreferenceClickListener = Preference.OnPreferenceClickListener {
                    showDialog()
                    true
                }
            }
        }
    }

    private fun showDialog() {
        dialog.show()
    }
}
