package optional.sharing;

import static extension.network.NetworkTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import extension.config.ExtAppConfigProvider;
import internal.sharing.FabView;
import main.Main;
import main.MainActivity;
import skeleton.lib.R;
import skeleton.main.ContentLogic;
import skeleton.shop.ShopEvents;
import skeleton.shop.ShopUi;

@RunWith(RobolectricTestRunner.class)
public class SharingTest {

    MainActivity activity;
    OptSharingView button;
    final List<String> tracked = new ArrayList<>();

    @Before
    public void setUp() {
        Main.get(ContentLogic.class).add(url -> tracked.add(String.valueOf(url.data)));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        button = activity.findViewById(R.id.sharing_button);
    }

    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void bridge(String data) {
        Main.get(ShopEvents.class).dispatchBridgeEvent("https://shop.example.com/p/1", "sharing", data);
        settle();
    }

    @Test
    public void theShareButtonShowsExactlyWhileSharingDataMayBeShared() {
        bridge("{\"title\":\"\",\"link\":\"https://shop.example.com/p/1\"}");
        bridge("undefined");
        assertEquals(View.GONE, button.getVisibility());

        bridge("{\"title\":\"Shoes\",\"link\":\"https://shop.example.com/p/1\"}");
        assertTrue(button.isShown());
        assertEquals(1.0F, button.getScaleX(), 0.0F);

        // scrolling the shop hides it until the scrolling is over
        Main.get(ShopUi.class).notifyListeners();
        assertFalse(button.showing);
        settle();
        assertTrue(button.isShown());

        OptSharingLogic sharingLogic = Main.get(OptSharingLogic.class);
        sharingLogic.setPopUpVisible(true);
        settle();
        assertEquals(View.GONE, button.getVisibility());
        sharingLogic.setPopUpVisible(false);
        settle();
        assertTrue(button.isShown());
    }

    @Test
    public void theOptionsShareTheLinkOrAStoredScreenshotAndATouchOutsideClosesThem() throws Exception {
        bridge("{\"title\":\"Shoes\",\"link\":\"https://shop.example.com/p/1\"}");
        View link = activity.findViewById(R.id.sharing_link_button);
        View screenshot = activity.findViewById(R.id.sharing_screenshot_button);
        ViewGroup overlays = activity.findViewById(R.id.main_overlays);

        button.performClick();
        settle();
        assertTrue(link.isShown() && screenshot.isShown());
        assertNotNull(overlays.getBackground());
        assertEquals(List.of("track://sharing/menu_opened"), tracked);

        long now = SystemClock.uptimeMillis();
        MotionEvent touch = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 300, 0);
        assertTrue(activity.getWindow().getDecorView().dispatchTouchEvent(touch));
        settle();
        assertEquals(View.GONE, link.getVisibility());
        assertEquals(View.GONE, screenshot.getVisibility());
        assertNull(overlays.getBackground());

        ((FabView) link).fab.performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("Shoes", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        assertEquals("https://shop.example.com/p/1",
            ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // the shop view's stored screenshot, readable by other apps, with the link unless without_link
        Intent send = sharedScreenshot(screenshot);
        assertEquals("image/jpeg", send.getType());
        assertEquals("https://shop.example.com/p/1", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        try (Cursor file = activity.getContentResolver().query(image, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertTrue(file.getString(0).matches("Shop_\\d+\\.jpg") && file.getLong(1) > 0);
        }
        Main.get(ExtAppConfigProvider.class).setOverrides(Map.of("sharing.screenshot_mode", "without_link"));
        send = sharedScreenshot(screenshot);
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertNull(send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** What the screenshot option shares, the shop view sized as the WebView sizes itself. */
    Intent sharedScreenshot(View screenshot) throws InterruptedException {
        // Robolectric's WebView measures itself 0x0 and takes no layout: it gets its area's size here
        View shop = activity.findViewById(R.id.shop_view);
        View area = (View) shop.getParent();
        shop.setRight(area.getWidth());
        shop.setBottom(area.getHeight());
        ((FabView) screenshot).fab.performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        await(() -> app.peekNextStartedActivity() != null);
        Intent chooser = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
