/*
 * Robolectric tests of how the app config is fetched, stored and applied, with a MockWebServer
 * standing in for every config URL. setUp sends the app start fetch to the test's server and lets
 * it fail, so the bundled config is what applies. Then one test checks that a later start restores
 * the stored config under the overrides, and the other checks which URL Configurations picks: a
 * custom URL, an entry of the configurations list chosen by the configurations id, or the
 * bootstrap URL. The provider, storage and Configurations come from Main.get and are shared within
 * the process.
 */
package extension.config;

import static extension.network.NetworkTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import common.util.Urls;
import main.Main;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import skeleton.config.AppConfig;
import skeleton.config.AppConfigProvider;
import skeleton.config.AppConfigStorage;
import skeleton.config.Configurations;
import skeleton.config.ConfigurationsIdLogic;
import skeleton.lib.BuildConfig;
import skeleton.lib.R;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    final MockWebServer server = new MockWebServer();
    final ExtAppConfigProvider provider = (ExtAppConfigProvider) Main.get(AppConfigProvider.class);
    final AppConfigStorage storage = Main.get(AppConfigStorage.class);
    final Configurations configurations = Main.get(Configurations.class);
    final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // the fetch of the app start goes to this test's server, not to a stand-in that may run
        configurations.overrideWithCustomConfigUrl(server.url("/start.json").toString());
        // The 404 fails the single fetch; waiting for that request and taking it keeps it out of
        // the request counts and takeRequest calls of the tests.
        server.enqueue(new MockResponse().setResponseCode(404));
        await(() -> server.getRequestCount() == 1);
        assertEquals("/start.json", server.takeRequest().getPath());
        // Records the start page of each config the provider hands to listeners, so a test can see
        // which config was applied and in what order.
        provider.add(config -> heard.add(config.getString("shop.start_page")));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void theBundledConfigIsAppliedStoredAndHeardThenTheStoredOneIsRestored() throws Exception {
        // A single entry: the bundled config, heard once.
        assertEquals(List.of("https://shop.example.com/"), heard);
        assertEquals(30000, provider.getInt("shop.timeout_in_millis"));
        assertTrue(provider.getFeature("push"));
        assertNull(Main.get(ConfigurationsIdLogic.class).format);
        // Besides being applied, the bundled config was stored, since storage.restore gives its
        // start page back.
        assertEquals("https://shop.example.com/", storage.restore().getString("shop.start_page"));

        // a later start: the stored config, not the bundled one
        storage.store(Map.of("shop.start_page", "https://stored.example.com/"));
        // The override of feature.push goes over the stored config, as the assertion on getFeature
        // shows.
        provider.setOverrides(Map.of("feature.push", false));
        server.enqueue(new MockResponse().setResponseCode(404));
        provider.start(null);
        assertEquals("https://stored.example.com/", heard.get(heard.size() - 1));
        assertFalse(provider.getFeature("push"));
        // The timeout is gone because the stored map holds only the start page, so the restored
        // config does not fall back to bundled values.
        assertNull(provider.getValue("shop.timeout_in_millis"));
        // the failed fetch leaves it so
        await(() -> server.getRequestCount() == 2);
        // Idling the main looper runs whatever the failed second fetch posted; the stored start
        // page must still be in place afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://stored.example.com/", provider.getString("shop.start_page"));
    }

    @Test
    public void theConfigIsFetchedFromTheCustomTheConfigurationsOrTheBootstrapUrl() throws Exception {
        ConfigurationsIdLogic idLogic = Main.get(ConfigurationsIdLogic.class);
        // With this provider and the format "android-{version}" the configurations id is
        // "android-2.5", which selects the entry whose URL is two rather than one.json.
        idLogic.add(new ConfigurationsIdLogic.Provider() {
            @Override
            public String getKey() {
                return "version";
            }

            @Override
            public String getValue() {
                return "2.5";
            }
        });
        String custom = server.url("/custom/app_config.json").toString();
        String two = server.url("/two/app_config.json").toString();
        server.enqueue(new MockResponse().setBody("{\"shop.start_page\":\"https://custom.example.com/\","
            + "\"configurations.format\":\"android-{version}\",\"configurations\":[{\"android-1*\":\"one.json\"},"
            + "{\"android-2*\":\"" + two + "\"}]}"));
        // The custom URL takes precedence over the configurations list, and the config fetched
        // from it is both heard and stored.
        configurations.overrideWithCustomConfigUrl(custom);
        provider.fetch();
        await(() -> heard.contains("https://custom.example.com/"));
        assertEquals("/custom/app_config.json", server.takeRequest().getPath());
        assertEquals("https://custom.example.com/", storage.restore().getString("shop.start_page"));
        assertEquals(custom, configurations.appConfigUrl());

        // a blank custom URL turns it off: the URL for the configuration id
        configurations.overrideWithCustomConfigUrl(" ");
        // A blank custom URL no longer counts, so the configurations entry chosen by the id gives
        // the URL.
        assertEquals(two, configurations.appConfigUrl());
        server.enqueue(new MockResponse().setBody("{\"shop.start_page\":\"https://two.example.com/\"}"));
        provider.fetch();
        await(() -> heard.contains("https://two.example.com/"));
        assertEquals("/two/app_config.json", server.takeRequest().getPath());

        // no configurations any more: the bootstrap URL, with the version name
        String bootstrap = RuntimeEnvironment.getApplication().getString(R.string.configurations_bootstrap_url)
            .replace("${versionName}", BuildConfig.VERSION_NAME);
        // The config from two has no configurations key, so the URL falls back to the bootstrap
        // string with its version name placeholder filled in.
        assertEquals(bootstrap, configurations.appConfigUrl());
        assertTrue(bootstrap.contains(BuildConfig.VERSION_NAME));

        // configurations relative to the bootstrap URL
        provider.setOverrides(Map.of("configurations", List.of(Map.of("android-2.*", "v2/app_config.json")),
            "configurations.format", "android-{version}"));
        // A relative entry from the overrides is resolved against the bootstrap URL.
        assertEquals(Urls.resolve(bootstrap, "v2/app_config.json"), configurations.appConfigUrl());
    }
}
