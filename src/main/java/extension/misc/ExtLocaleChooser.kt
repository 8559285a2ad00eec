/*
 * Keeps a user-chosen locale tag in storage and applies it to the system locale wrapper, to
 * contexts and to resources. At creation it remembers the current locale as the default and
 * reapplies any stored tag other than "default". Each time a tag is applied, listeners are
 * notified with the raw tag. On destroy, the remembered default locale is restored.
 */
package extension.misc

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources

import java.util.Locale

import javax.inject.Inject

import skeleton.di.Component
import skeleton.di.ComponentPriority
import skeleton.di.Dependencies
import skeleton.log.Log
import skeleton.misc.LocaleChooser
import skeleton.system.Storage
import skeleton.util.Listeners

@ComponentPriority(ComponentPriority.Value.FIRST) class ExtLocaleChooser : Component, LocaleChooser {

    companion object {
        private val SKELETON_MISC_LANGUAGE_TAG = "SKELETON_MISC_LANGUAGE_TAG"
    }

    private var chosenLocale: Locale? = null
    private var defaultLocale: Locale? = null

    @Inject lateinit var locale: skeleton.system.Locale
    @Inject lateinit var storage: Storage

    val listeners = Listeners<LocaleChooser.Listener>(LocaleChooser::class.java)

    override fun onCreate(dependencies: Dependencies) {
        defaultLocale = locale.getLocale().also {
            Log.debug("storing default chosen locale: %s", it)
        }
        // With the stored "default" tag, nothing is applied, chosenLocale stays null and wrap
        // returns contexts unchanged.
        if ("default".equals(other = getLocale(), ignoreCase = true)) return
        updateLocale(getLocale())
    }

    override fun add(listener: LocaleChooser.Listener) {
        listeners.add(listener)
    }

    /**
     * "de" gives Locale("de"), while "de-AT" and "de_AT" both give Locale("de", "AT"). Any parts
     * after the second are ignored.
     */
    private fun getSafeLocale(localeTag: String): Locale? {
        return when {
            "default".equals(localeTag, ignoreCase = true) -> {
                Log.debug("returning default locale")
                defaultLocale
            }
            !localeTag.contains("-") && !localeTag.contains("_") -> Locale(localeTag)
            else -> localeTag.split(Regex("[\\-\\_]")).let {
                Locale(it[0], it[1])
            }
        }
    }

    private fun updateLocale(localeTag: String) {
        val previous = chosenLocale

        // A failed parse, such as an index error from the split, falls back to the remembered
        // default locale.
        chosenLocale = try {
            getSafeLocale(localeTag)
        } catch (t: Throwable) {
            Log.error(t, "failed setting chosen locale from %s - setting default locale", localeTag)
            defaultLocale
        }

        Log.debug("update chosen locale: %s => %s", previous, chosenLocale)

        // A null locale, for example "default" before onCreate has run, leaves the system locale
        // as it is.
        chosenLocale?.let(locale::setLocale)

        // Listeners always get the tag as given, even when the fallback locale was used.
        listeners.dispatch { it.onLocaleChanged(localeTag) }
    }

    override fun remove(listener: LocaleChooser.Listener) {
        listeners.remove(listener)
    }

    override fun getLocale() = storage.getString(SKELETON_MISC_LANGUAGE_TAG, "default")!!

    override fun setLocale(localeTag: String) {
        // The tag is stored before it is applied, so it is reapplied at the next onCreate even if
        // parsing fails.
        storage.putString(SKELETON_MISC_LANGUAGE_TAG, localeTag)
        updateLocale(localeTag)
    }

    /**
     * The configuration is copied so that the context's own configuration is not changed.
     */
    override fun wrap(context: Context) = chosenLocale?.let { locale ->
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        context.createConfigurationContext(config)
    } ?: context

    override fun onDestroy(dependencies: Dependencies) {
        defaultLocale?.let(locale::setLocale)
        defaultLocale = null
    }

    /**
     * Applies the same locale override as wrap but returns only the resources.
     */
    override fun getResources(context: Context) = chosenLocale?.let { locale ->
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        context.createConfigurationContext(config).resources
    } ?: context.resources
}
