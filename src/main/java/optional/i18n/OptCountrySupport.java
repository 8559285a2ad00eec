/*
 * Keeps the app's chosen country in Storage as a code string and derives the locale, display name,
 * host and entry from it through CountryLookup and CountryConfig. Most getters read the stored
 * code, turn it into an index with the lookup and use that index in the config's lists, treating
 * -1 as no country. setCountry writes the code and notifies registered CountryChangeListener
 * instances, except on a first silent default setting. A separate stored flag records whether the
 * user has made a choice.
 */
package optional.i18n;

import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import skeleton.log.Log;
import skeleton.system.Storage;
import skeleton.util.Listeners;

public class OptCountrySupport {

    /**
     * Storage keys: the first holds the country code, and the second holds the boolean written by
     * markUserChoiceMade.
     */
    public static final String APP_COUNTRY_CODE = "APP_COUNTRY_CONFIG";
    public static final String APP_COUNTRY_USER_CHOICE = "app.COUNTRY_USER_CHOICE";

    @Inject public Storage storage;

    @Inject public CountryLookup countryLookup;

    @Inject public CountryConfig countryConfig;

    public final Listeners<CountryChangeListener> listeners = new Listeners<>(OptCountrySupport.class);

    /**
     * Reads the stored code, which is null if unset, and maps it to a position. Callers treat -1
     * as no country and otherwise index countryHosts, countryLocales and countryEntries with it,
     * so those lists must follow the lookup's ordering.
     */
    public final int getCountryIndex() {
        String countryCode = storage.getString(APP_COUNTRY_CODE, null);
        return countryLookup.indexOfCode(countryCode);
    }

    public String findEntryName(String urlString) {
        return countryLookup.nameForUrl(urlString);
    }

    public String findLocale(String urlString) {
        return countryLookup.codeForUrl(urlString);
    }

    public String findHost(String urlString) {
        return countryLookup.hostForUrl(urlString);
    }

    public interface CountryChangeListener {
        void onCountryChanged();
    }

    public List<CountryEntry> getCountryEntries() {
        return countryConfig.countryEntries();
    }

    public String getCountryCode() {
        return storage.getString(APP_COUNTRY_CODE, null);
    }

    /**
     * The "default" fallback is the same code that setCountry stores without notifying when
     * nothing was set before.
     */
    public String getCountryCodeOrDefault() {
        return storage.getString(APP_COUNTRY_CODE, "default");
    }

    /**
     * Returns true when no country is configured or the configured country
     * has the same host as the provided host parameter.
     */
    public boolean matchesHost(String host) {
        int index = getCountryIndex();
        if (index == -1) {
            return true;
        } else {
            return countryConfig.countryHosts().get(index).equals(host);
        }
    }

    public CountryEntry getCountryEntry() {
        String countryCode = getCountryCode();
        for (CountryEntry countryEntry : getCountryEntries()) {
            // A null stored code never matches, so the method returns null when no country is
            // stored or when no entry has that code.
            if (countryCode != null && countryCode.equals(countryEntry.getCode())) {
                return countryEntry;
            }
        }
        return null;
    }

    public boolean isUserChoiceMade() {
        return storage.getBoolean(APP_COUNTRY_USER_CHOICE, false);
    }

    public String getLocale() {
        int index = getCountryIndex();
        if (index == -1) {
            return null;
        } else {
            return countryConfig.countryLocales().get(index);
        }
    }

    /**
     * Returns the configured country name or null in case no country is configured.
     */
    public String getCountryName() {
        int index = getCountryIndex();
        if (index == -1) {
            return null;
        } else {
            return countryConfig.countryEntries().get(index).getName();
        }
    }

    public void markUserChoiceMade() {
        storage.putBoolean(APP_COUNTRY_USER_CHOICE, true);
    }

    /**
     * Sets the configured country code to the provided value.
     */
    public void setCountry(String countryCode) {
        String currentCountryCode = storage.getString(APP_COUNTRY_CODE, null);
        // Objects.equals handles nulls: setting null when nothing is stored, or repeating the
        // current code, changes nothing and notifies no one.
        if (Objects.equals(currentCountryCode, countryCode)) {
            return;
        }
        Log.debug("country configuration changed: %s => %s", currentCountryCode, countryCode);
        storage.putString(APP_COUNTRY_CODE, countryCode);
        if (currentCountryCode == null && "default".equals(countryCode)) {
            // this is the initial setting of the default country, we allow this and do not
            // send a notification
            return;
        }
        // Fires for every other change, for example null to "de" or "default" to "de".
        listeners.notifyListeners(CountryChangeListener::onCountryChanged);
    }

    public void add(CountryChangeListener countryChangeListener) {
        listeners.add(countryChangeListener);
    }

    public void remove(CountryChangeListener countryChangeListener) {
        listeners.remove(countryChangeListener);
    }
}
