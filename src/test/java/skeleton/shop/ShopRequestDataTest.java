/*
 * Tests how shop request data is assembled. ShopUserAgent returns the base user agent unchanged
 * when it has no providers. Otherwise it appends the infix and a bracketed, semicolon-separated
 * list of values from enabled providers with non-null values, in priority order. CustomShopHeaders
 * merges the maps of its providers so that a later provider's value wins for a repeated key.
 */
package skeleton.shop;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import skeleton.di.ComponentPriority;

@RunWith(RobolectricTestRunner.class)
public class ShopRequestDataTest {

    static class Agent implements ShopUserAgent.Provider {
        final boolean enabled;
        final String value;

        Agent(boolean enabled, String value) {
            this.enabled = enabled;
            this.value = value;
        }

        @Override
        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public String get() {
            return value;
        }
    }

    @ComponentPriority(ComponentPriority.Value.FIRST)
    static class FirstAgent extends Agent {
        FirstAgent() {
            super(true, "first");
        }
    }

    @Test
    public void userAgentAppendsEnabledProviderValuesInPriorityOrder() {
        ShopUserAgent userAgent = new ShopUserAgent();
        // With no providers the base string comes back as it is.
        assertEquals("Mozilla/5.0", userAgent.getUserAgent("Mozilla/5.0"));

        // The infix goes between the base string and the bracketed provider values.
        userAgent.infix = " ";
        userAgent.add(new Agent(true, "app/1.0"));
        userAgent.add(new Agent(false, "disabled"));
        userAgent.add(new Agent(true, null));
        userAgent.add(new FirstAgent());
        // FirstAgent is added last but runs first; the disabled provider and the one returning
        // null add nothing, giving "Mozilla/5.0 [first;app/1.0]".
        assertEquals("Mozilla/5.0 [first;app/1.0]", userAgent.getUserAgent("Mozilla/5.0"));
    }

    @Test
    public void headersOfLaterProvidersWin() {
        CustomShopHeaders headers = new CustomShopHeaders();
        headers.add(() -> Map.of("X-App", "shop", "X-Country", "de"));
        headers.add(() -> Map.of("X-Country", "at"));

        // Both providers set X-Country; the later value "at" replaces "de", and X-App is kept.
        assertEquals(Map.of("X-App", "shop", "X-Country", "at"), headers.collectHeaders());
    }
}
