package optional.sharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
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

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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

        // the shop view's screenshot (ExtShopView is the shop area's; a presentation stands in)
        Bitmap shop = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
        Main.get(ShopUi.class).attachPresentation(new ShopUi.Presentation() {
            public void show() { }
            public void hide() { }
            public Bitmap captureScreenshot() { return shop; }
        });
        List<File> saved = new ArrayList<>();
        Main.get(ScreenshotSharingLogic.class).add(new ScreenshotSharingLogic.ScreenshotListener() {
            public void onScreenshotSaved(File file) { saved.add(file); }
            public void onScreenshotFailed() { }
            public void onScreenshotRequested() { }
        });
        ((FabView) screenshot).fab.performClick();
        for (int i = 0; i < 200 && saved.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, saved.size());
        assertTrue(saved.get(0).getName().endsWith(".jpg") && saved.get(0).length() > 0);
    }
}
