/*
 * Sets up the country list preference when settings are applied. The stored or default country is
 * applied first. The list is then filled from countryConfig, and a pick goes through
 * changeCountryConfiguration.
 */
package optional.i18n

import androidx.preference.PreferenceFragmentCompat

import extension.settings.ListPreference

import javax.inject.Inject

import common.di.Glue

import skeleton.log.Log
import skeleton.settings.Settings

/**
 * Performs required changes when application country is changed.
 */
@Glue(Settings::class)
class HandleCountrySetting : Settings.SettingsHandler {
    /** Injected country configuration */
    @Inject
    lateinit var countryConfig: CountryConfig

    /** Injected country support */
    @Inject
    lateinit var countrySupport: OptCountrySupport

    override fun onApply(fragment: PreferenceFragmentCompat) {
        countrySupport.setCountry(countrySupport.countryCodeOrDefault)

        // The cast throws if no ListPreference has this key.
        val preference = fragment.findPreference<ListPreference>("APP_COUNTRY_CONFIG") as ListPreference
        val entries = countryConfig.countryEntries()
        // The preference is hidden when there are no entries, but it is still filled.
        preference.isVisible = entries.any()

        // Names are the shown labels and codes the stored values, matched by position.
        preference.setEntries(entries.map { it.name })
        preference.setEntryValues(entries.map { it.code })
        preference.setOnValueChangeListener { changeCountryConfiguration(it) }
    }

    private fun changeCountryConfiguration(countryCode: String): Boolean {
        return try {
            // The choice is marked before setCountry, so it stays marked even if setCountry
            // throws.
            countrySupport.markUserChoiceMade()
            countrySupport.setCountry(countryCode)
            // Returns false whether the change succeeds or fails; any Throwable is logged and
            // swallowed.
            false
        } catch (e: Throwable) {
            Log.error(e, "failed changing country configuration - ignored")
            false
        }
    }
}
