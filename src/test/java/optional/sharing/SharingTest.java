/*
 * Robolectric tests of the share button on MainActivity and its options. Bridge events named
 * sharing carry JSON with a title and a link. With the Shoes payload the button shows, and it
 * hides while the shop scrolls and while a pop-up is visible. Clicking it opens the link and
 * screenshot options over a background, tracked as menu_opened. The link option starts a chooser
 * for the link; the screenshot option stores the shop view as a JPEG and shares its content URI,
 * with or without the link depending on config. A screenshot that cannot be written is reported to
 * ScreenshotSharingLogic listeners as failed.
 */
package optional.sharing;

import static extension.network.NetworkTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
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
        // Records every dispatched URL, not only tracking ones, so the list shows everything
        // ContentLogic handled.
        Main.get(ContentLogic.class).add(url -> tracked.add(String.valueOf(url.data)));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        button = activity.findViewById(R.id.sharing_button);
    }

    /**
     * One second of main-looper time lets posted work and the button's transitions run to their
     * end.
     */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void bridge(String data) {
        Main.get(ShopEvents.class).dispatchBridgeEvent("https://shop.example.com/p/1", "sharing", data);
        settle();
    }

    @Test
    public void theShareButtonShowsExactlyWhileSharingDataMayBeShared() {
        // After a blank title and then the text undefined, the end state is a gone button.
        bridge("{\"title\":\"\",\"link\":\"https://shop.example.com/p/1\"}");
        bridge("undefined");
        assertEquals(View.GONE, button.getVisibility());

        bridge("{\"title\":\"Shoes\",\"link\":\"https://shop.example.com/p/1\"}");
        assertTrue(button.isShown());
        // A scale of exactly 1 shows that the button has fully come in.
        assertEquals(1.0F, button.getScaleX(), 0.0F);

        // scrolling the shop hides it until 250 ms after the last scroll: the logic's decisions,
        // on a clock that animation frames, held, do not move on
        OptSharingLogic sharingLogic = Main.get(OptSharingLogic.class);
        List<String> decided = new ArrayList<>();
        sharingLogic.addPresentation(new OptSharingLogic.Presentation() {
            public void hide() { decided.add("hide"); }
            public void show() { decided.add("show"); }
        });
        // With frames paused the views stay where they are, so only the Presentation calls show
        // the timing.
        ShadowChoreographer.setPaused(true);
        Main.get(ShopUi.class).notifyListeners();
        // Worked case: scrolls come at 0 and 200 ms. At 300 ms, 100 ms after the last scroll, the
        // decision is still hide. At 500 ms, 300 ms after the last scroll and past the 250 ms
        // wait, it is show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Main.get(ShopUi.class).notifyListeners();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("hide", decided.get(decided.size() - 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("show", decided.get(decided.size() - 1));
        ShadowChoreographer.setPaused(false);
        settle();
        assertTrue(button.isShown());

        // A visible pop-up hides the button, and the button comes back once the pop-up goes.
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
        // The list takes every URL, so this also shows that only menu_opened went through
        // ContentLogic since setUp.
        assertEquals(List.of("track://sharing/menu_opened"), tracked);

        long now = SystemClock.uptimeMillis();
        // A down event at (20, 300), outside the options. The decor view consumes it and closes
        // them, which also clears the overlay background.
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
        // The content URI resolves to a row whose first column is a name of the form Shop_
        // followed by digits and .jpg, and whose second column is a positive number.
        try (Cursor file = activity.getContentResolver().query(image, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertTrue(file.getString(0).matches("Shop_\\d+\\.jpg") && file.getLong(1) > 0);
        }
        // In without_link mode the image is still attached, but no text goes with it.
        Main.get(ExtAppConfigProvider.class).setOverrides(Map.of("sharing.screenshot_mode", "without_link"));
        send = sharedScreenshot(screenshot);
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertNull(send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aScreenshotThatCannotBeStoredIsReportedAsFailed() throws Exception {
        // external storage that is not there, as when it is unmounted
        ShadowEnvironment.setExternalStorageDirectory(Files.createTempDirectory("storage").resolve("unmounted"));
        ScreenshotSharingLogic screenshots = Main.get(ScreenshotSharingLogic.class);
        List<String> heard = new ArrayList<>();
        screenshots.add(new ScreenshotSharingLogic.ScreenshotListener() {
            public void onScreenshotSaved(File screenshotFile) { heard.add("saved"); }
            public void onScreenshotFailed() { heard.add("failed"); }
            public void onScreenshotRequested() { }
        });
        screenshots.storeScreenshot(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // The outcome arrives asynchronously, so the test waits for the first listener call; only
        // failed is heard.
        await(() -> !heard.isEmpty());
        assertEquals(List.of("failed"), heard);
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
        // The chooser is started asynchronously after the click. The test waits for it by peeking,
        // then takes it off the list.
        await(() -> app.peekNextStartedActivity() != null);
        Intent chooser = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
