/*
 * Robolectric tests of two config pieces. ConfigurationsIdLogic fills a format's {name} and
 * {name:fallback} placeholders from registered providers. ConfigurationsData picks a URL for such
 * an id from wildcard entries, taking the first entry that matches.
 */
package skeleton.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import extension.config.ConfigurationsData;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationsTest {

    static ConfigurationsIdLogic.Provider provider(String key, String value) {
        return new ConfigurationsIdLogic.Provider() {
            @Override
            public String getKey() {
                return key;
            }

            @Override
            public String getValue() {
                return value;
            }
        };
    }

    @Test
    public void resolveFillsVariablesAndFallbacksFromProviders() {
        ConfigurationsIdLogic logic = new ConfigurationsIdLogic();
        // With no format set, resolve gives null.
        assertNull(logic.resolve());

        logic.add(provider("country", "de"));
        logic.add(provider("version", null));
        // The version provider gives null, so its fallback 1.0 is used; brand has no provider and
        // takes shop.
        logic.setFormat("android-{country}-{version:1.0}-{brand:shop}");
        assertEquals("android-de-1.0-shop", logic.resolve());

        ConfigurationsIdLogic.Provider at = provider("country", "at");
        // A later provider for country overrides the earlier de. Removing a different object with
        // the same key changes nothing.
        logic.add(at);
        assertEquals("android-at-1.0-shop", logic.resolve());
        logic.remove(provider("country", "ch"));
        assertEquals("android-at-1.0-shop", logic.resolve());
    }

    @Test
    public void urlForMatchesWildcardIdsAndTheFirstEntryWins() {
        ConfigurationsData data = new ConfigurationsData();
        data.update(List.of(
            Map.of("android-de-*", "de/app.json"),
            Map.of("android-*", "https://other.example.com/all.json"),
            Map.of("android-de-2.0", "never.json")),
            "https://config.example.com/base/");

        // android-de-2.0 matches android-de-* first, and that entry's relative path is joined to
        // the base, so the exact android-de-2.0 entry is never reached. android-at-1.0 gets the
        // absolute URL unchanged.
        assertEquals("https://config.example.com/base/de/app.json", data.urlFor("android-de-2.0"));
        assertEquals("https://other.example.com/all.json", data.urlFor("android-at-1.0"));
        assertNull(data.urlFor("ios-de-1.0"));
        assertNull(data.urlFor(null));
    }
}
