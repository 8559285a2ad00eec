package extension.settings

import android.content.Context
import android.util.AttributeSet

import androidx.preference.Preference

/**
 * androidx's ListPreference, taking its entries and values as lists and a change listener that gets
 * the chosen value.
 */
class ListPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    androidx.preference.ListPreference(context, attrs) {

    fun setEntries(entries: List<String>) = setEntries(entries.toTypedArray<CharSequence>())

    fun setEntryValues(values: List<String>) = setEntryValues(values.toTypedArray<CharSequence>())

    /**
     * The listener's answer decides whether the chosen value is stored by the preference.
     */
    fun setOnValueChangeListener(listener: (String) -> Boolean) {
        onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, value -> listener(value as String) }
    }
}
