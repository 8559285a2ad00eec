package optional.i18n;

import android.net.Uri;

import java.util.List;

/**
 * Finds a country of CountryConfig by its code, or by a URL whose host is the country's host or a
 * subdomain of it.
 */
public class CountryLookup {

    public final CountryConfig countryConfig;

    public CountryLookup(CountryConfig countryConfig) {
        this.countryConfig = countryConfig;
    }

    /**
     * -1 when no country has the code.
     */
    public int indexOfCode(String code) {
        List<CountryEntry> entries = countryConfig.countryEntries();
        for (int i = 0; i < entries.size(); i++) {
            if (code != null && code.equals(entries.get(i).getCode()))
                return i;
        }
        return -1;
    }

    public String nameForUrl(String url) {
        int index = indexOfUrl(url);
        return index == -1 ? null : countryConfig.countryEntries().get(index).getName();
    }

    /**
     * The locale code of the URL's country.
     */
    public String codeForUrl(String url) {
        int index = indexOfUrl(url);
        return index == -1 ? null : countryConfig.countryLocales().get(index);
    }

    public String hostForUrl(String url) {
        int index = indexOfUrl(url);
        return index == -1 ? null : countryConfig.countryHosts().get(index);
    }

    private int indexOfUrl(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null)
            return -1;
        List<String> hosts = countryConfig.countryHosts();
        for (int i = 0; i < hosts.size(); i++) {
            String countryHost = hosts.get(i);
            if (host.equalsIgnoreCase(countryHost) || host.toLowerCase().endsWith("." + countryHost.toLowerCase()))
                return i;
        }
        return -1;
    }
}
