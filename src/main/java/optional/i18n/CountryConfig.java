package optional.i18n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import skeleton.config.AppConfig;

/**
 * The shop's countries from the app config: "i18n.countries" is a list of objects with "code",
 * "name", "host" and "locale". Every list answered here is in that order, so one index names one
 * country in all of them.
 */
public class CountryConfig {

    public final AppConfig appConfig;

    public CountryConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    public List<CountryEntry> countryEntries() {
        List<CountryEntry> entries = new ArrayList<>();
        for (AppConfig country : countries())
            entries.add(new CountryEntry(country.getString("code"), country.getString("name")));
        return entries;
    }

    public List<String> countryHosts() {
        return values("host");
    }

    public List<String> countryLocales() {
        return values("locale");
    }

    private List<String> values(String key) {
        List<String> values = new ArrayList<>();
        for (AppConfig country : countries())
            values.add(country.getString(key));
        return values;
    }

    private List<AppConfig> countries() {
        return appConfig.getList("i18n.countries", Collections.<AppConfig>emptyList());
    }
}
