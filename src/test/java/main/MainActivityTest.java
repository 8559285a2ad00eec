/*
 * Robolectric tests of how the app starts: the container that the application builds, the
 * lifecycle events that MainActivity passes to listeners, URL intents reaching the content logic,
 * and back navigation. Each test drives MainActivity through Robolectric's activity controller,
 * which runs the lifecycle steps in Android's order.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import skeleton.di.DepotDependencies;
import skeleton.main.ContentLogic;
import skeleton.main.MainLifeCycle;
import skeleton.main.RecordedUrls;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void theAppStartsWithItsComponentsAndShowsMainActivity() {
        // The cast only succeeds if the application object that Robolectric creates from the
        // manifest is a Main.
        Main app = (Main) RuntimeEnvironment.getApplication();
        DepotDependencies dependencies = (DepotDependencies) app.dependencies;
        // The lifecycle component must already be in the container's record of created components
        // before any activity is built.
        assertTrue(dependencies.created.containsKey(MainLifeCycle.class));

        List<MainLifeCycle.Event> events = new ArrayList<>();
        // The listener is added before the activity is built, so it sees ON_CREATE; adding it
        // after setup() would record nothing.
        Main.get(MainLifeCycle.class).add((activity, event, data) -> events.add(event));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(List.of(MainLifeCycle.Event.ON_CREATE, MainLifeCycle.Event.ON_START,
            MainLifeCycle.Event.ON_RESUME), events);
        // isShown is true only when the container and all of its ancestors are visible and
        // attached.
        assertTrue(activity.findViewById(skeleton.lib.R.id.main_fragment_container).isShown());
    }

    @Test
    public void urlIntentsReachContentLogicAtCreateAndAsNewIntent() {
        RecordedUrls urls = new RecordedUrls();
        // The recorded URLs are compared with a plain list, so both their order and their count
        // matter.
        Main.get(ContentLogic.class).add(urls);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example.com/p/1"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("app://openSettings")));
        // Idling runs any handling that was posted to the main looper, so the second URL is in
        // place before the check.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("https://shop.example.com/p/1", "app://openSettings"), urls);
    }

    @Test
    public void backWithAnEmptyStackLeavesTheActivity() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        // With nothing to pop, back ends the activity, and isFinishing reports that.
        assertTrue(activity.isFinishing());
    }
}
