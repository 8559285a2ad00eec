/*
 * Tests how the A4S push provider mirrors three things into the A4S object: the app's push switch,
 * the activity lifecycle and the shop country. The A4S object exposes fields for push state, token
 * refreshes, message locks, the started activity, the last intent and the device info, and each
 * test reads them after a call.
 */
package optional.a4s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ad4screen.sdk.A4S;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import main.Main;
import main.MainActivity;
import main.WelcomeActivity;
import optional.push.OptPushManager;
import skeleton.lib.R;
import skeleton.main.ContentLogic;

@RunWith(RobolectricTestRunner.class)
public class OptA4SPushProviderTest {

    /**
     * JUnit creates a new test instance for each test, so each test fetches its own application,
     * A4S object and provider.
     */
    final Application app = RuntimeEnvironment.getApplication();
    final A4S a4s = A4S.get(app);
    final OptA4SPushProvider provider = Main.get(OptA4SPushProvider.class);

    @Test
    public void enablingTurnsA4sPushOnAndStoresItsIdDisablingTurnsItOff() {
        OptPushManager manager = Main.get(OptPushManager.class);
        manager.enable();
        assertTrue(a4s.pushEnabled);
        // Enabling requests exactly one token refresh and copies the A4S id into the provider.
        assertEquals(1, a4s.pushTokenRefreshes);
        assertEquals(a4s.a4sId, provider.getA4sId());
        provider.start();
        // Starting the provider while push is already on does not refresh again, so the count
        // stays at 1.
        assertEquals(1, a4s.pushTokenRefreshes);

        manager.disable();
        assertFalse(a4s.pushEnabled);
        assertNull(provider.getA4sId());
        manager.enable();
        // Each switch from off to on refreshes once more, so the count goes from 1 to 2.
        assertEquals(2, a4s.pushTokenRefreshes);
    }

    @Test
    public void activitiesLockMessagesOnWelcomeAndPauseAndUnlockElsewhere() {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // While WelcomeActivity is up, both push notifications and in-app messages are locked, and
        // it is registered as the started activity.
        assertTrue(a4s.pushNotificationLocked);
        assertTrue(a4s.inAppDisplayLocked);
        assertSame(welcome.get(), a4s.startedActivity);
        welcome.pause();

        // Only create() runs here, yet both locks are already released.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();
        assertFalse(a4s.pushNotificationLocked);
        assertFalse(a4s.inAppDisplayLocked);
        main.start().resume().pause();
        assertTrue(a4s.pushNotificationLocked);
        assertTrue(a4s.inAppDisplayLocked);
        // Pausing locks both again and clears the started activity to null.
        assertNull(a4s.startedActivity);
        main.resume();
        assertFalse(a4s.pushNotificationLocked);
        assertFalse(a4s.inAppDisplayLocked);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example.com/p/2"));
        main.newIntent(intent);
        // assertSame shows the provider forwards the very Intent object it received.
        assertSame(intent, a4s.intent);
    }

    @Test
    public void theShopCountryGoesOutAsDeviceInfoInOneBundle() {
        // The country key is read from a string resource, so the test follows whatever that
        // resource holds.
        String countryKey = app.getString(R.string.push_device_info_shop_country);
        ContentLogic contentLogic = Main.get(ContentLogic.class);
        // This value must survive every country update, because all device info goes out in one
        // bundle.
        provider.updateDeviceInfo("customer", "guest");

        contentLogic.handleUrl("country://changed/de");
        Bundle sent = a4s.deviceInfo;
        assertEquals("de", sent.getString(countryKey));
        assertEquals("guest", sent.getString("customer"));
        contentLogic.handleUrl("country://set/de");
        // Repeating the same country still sends an update: "changed/de" and then "set/de" count
        // as 2.
        assertEquals(2, a4s.deviceInfoUpdates);
        contentLogic.handleUrl("country://set/at");
        assertEquals("at", a4s.deviceInfo.getString(countryKey));

        contentLogic.handleUrl("country://set/");
        // An empty country removes only its own key and keeps "customer"; that makes the fourth
        // update.
        assertFalse(a4s.deviceInfo.containsKey(countryKey));
        assertEquals("guest", a4s.deviceInfo.getString("customer"));
        assertEquals(4, a4s.deviceInfoUpdates);
    }
}
