/*
 * Robolectric tests of the push module, driven through MainActivity starts, stored switch values,
 * config overrides and shop bridge events. Push counts as enabled only after MainActivity comes
 * up, and only while both the push feature and the stored switch are on. Each change is reported
 * as an OptPushEvents ID and reaches the registered PushProvider as start or stop. A pre-push
 * dialog appears on certain app starts and on purchase events, and its choices both act and are
 * recorded as tracking URLs.
 */
package optional.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.ad4screen.sdk.A4S;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import main.Main;
import main.MainActivity;
import skeleton.config.AppConfigProvider;
import skeleton.di.ComponentPriority;
import skeleton.main.ContentLogic;
import skeleton.main.Event;
import skeleton.shop.ShopEvents;
import skeleton.system.Storage;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    static final String PUSH_KEY = "key_settings_push_notification";
    /**
     * Stored app start count which, together with prepush.delay_interval, decides on which starts
     * the pre-push dialog shows.
     */
    static final String COUNT_KEY = "optional.prepush.APP_START_COUNT";

    final Application app = RuntimeEnvironment.getApplication();
    final Storage storage = Main.get(Storage.class);
    final AppConfigProvider config = Main.get(AppConfigProvider.class);

    /**
     * Runs posted main-looper work, such as dialog button handlers, so its effects can be asserted
     * right after.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    @Test
    public void pushIsOnOnlyWhenAllowedFeatureOnAndSwitchOn() {
        List<OptPushEvents.ID> events = new ArrayList<>();
        Main.get(OptPushEvents.class).add((id, data) -> events.add(id));
        List<String> calls = new ArrayList<>();
        OptPushManager manager = Main.get(OptPushManager.class);
        // This provider throws from start. The later assertions show that enabling still goes
        // ahead, events are still reported, and stop and start keep being called on it.
        manager.add(new OptPushManager.PushProvider() {
            public void start() {
                calls.add("start");
                throw new IllegalStateException("provider down");
            }

            public void stop() {
                calls.add("stop");
            }
        });
        A4S a4s = A4S.get(app);
        // not allowed before MainActivity resumes
        assertFalse(manager.enabled);

        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // A single PUSH_ENABLED event arrives once the activity is set up and the looper has
        // idled.
        assertEquals(List.of(OptPushEvents.ID.PUSH_ENABLED), events);
        assertEquals(List.of("start"), calls);
        assertTrue(a4s.pushEnabled);

        storage.putBoolean(PUSH_KEY, false);
        // A write to an unrelated key must not turn push back on, and the event list below shows
        // it raises no event either.
        storage.putBoolean("some_other_key", true);
        assertFalse(a4s.pushEnabled);
        storage.putBoolean(PUSH_KEY, true);
        assertTrue(a4s.pushEnabled);
        // Turning the feature flag off disables push even though the stored switch is still on.
        config.setOverrides(Map.of("feature.push", false));
        assertFalse(a4s.pushEnabled);
        // The four events pair with the four provider calls: on at start, off by the switch, on by
        // the switch, off by the feature.
        assertEquals(List.of(OptPushEvents.ID.PUSH_ENABLED, OptPushEvents.ID.PUSH_DISABLED,
            OptPushEvents.ID.PUSH_ENABLED, OptPushEvents.ID.PUSH_DISABLED), events);
        assertEquals(List.of("start", "stop", "start", "stop"), calls);
    }

    @ComponentPriority(ComponentPriority.Value.BOOT)
    static class Tracked extends ArrayList<String> implements ContentLogic.Dispatch {
        @Override
        public void dispatch(Event<?> url) {
            if (String.valueOf(url.data).startsWith("track://"))
                add(String.valueOf(url.data));
        }
    }

    @Test
    public void theDialogsChoicesActAndAreTracked() {
        Tracked tracked = new Tracked();
        Main.get(ContentLogic.class).add(tracked);
        ShopEvents shopEvents = Main.get(ShopEvents.class);
        // The switch is stored as off before the first start; the positive button of that start's
        // dialog turns it on.
        storage.putBoolean(PUSH_KEY, false);

        // first start
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog start = ShadowDialog.getLatestDialog();
        assertTrue(start.isShowing());
        click(start, DialogInterface.BUTTON_POSITIVE);
        assertTrue(storage.getBoolean(PUSH_KEY, false));

        // A cart event brings no new dialog. Purchase with a capital P does, and the later
        // lowercase purchase events do too, so the event name is matched without regard to case.
        shopEvents.dispatchBridgeEvent("https://shop.example.com/", "cart", "");
        assertSame(start, ShadowDialog.getLatestDialog());
        shopEvents.dispatchBridgeEvent("https://shop.example.com/", "Purchase", "");
        Dialog purchase = ShadowDialog.getLatestDialog();
        assertNotSame(start, purchase);
        // The neutral button opens the app's notification settings page for this package; the
        // intent is read from the application's shadow.
        click(purchase, DialogInterface.BUTTON_NEUTRAL);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        // The dialog still comes on a purchase even though the switch is now on. Its negative
        // button, tracked as dont_ask_again, stops the next purchase from showing any new dialog.
        shopEvents.dispatchBridgeEvent("https://shop.example.com/", "purchase", "");
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        Dialog last = ShadowDialog.getLatestDialog();
        shopEvents.dispatchBridgeEvent("https://shop.example.com/", "purchase", "");
        assertSame(last, ShadowDialog.getLatestDialog());

        assertEquals(List.of("track://prepush_choice/start/switch_on",
            "track://prepush_choice/purchase/open_settings",
            "track://prepush_choice/purchase/dont_ask_again"), tracked);
    }

    @Test
    public void theDialogComesOnTriggerStartsOnly() {
        // With an interval of 5, a stored count of 7 gives a start without a dialog, while a count
        // of 10 gives one.
        config.setOverrides(Map.of("prepush.delay_interval", 5));
        storage.putInt(COUNT_KEY, 7);
        // The first activity is taken through destroy before the count is raised, so the second
        // setup is a start of its own.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        assertNull(ShadowDialog.getLatestDialog());
        storage.putInt(COUNT_KEY, 10);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // a config change brings a trigger count back to the interval and leaves other counts
        storage.putInt(COUNT_KEY, 15);
        config.setOverrides(Map.of("prepush.delay_interval", 5, "feature.rating", false));
        assertEquals(5, storage.getInt(COUNT_KEY, 0));
        storage.putInt(COUNT_KEY, 7);
        config.setOverrides(Map.of("prepush.delay_interval", 5));
        assertEquals(7, storage.getInt(COUNT_KEY, 0));
    }

    @Test
    public void noDialogWhileThePushFeatureIsOff() {
        // With the feature off, neither the start nor a purchase event shows any dialog.
        config.setOverrides(Map.of("feature.push", false));
        Robolectric.buildActivity(MainActivity.class).setup();
        Main.get(ShopEvents.class).dispatchBridgeEvent("https://shop.example.com/", "purchase", "");
        assertNull(ShadowDialog.getLatestDialog());
    }
}
