/*
 * Tests when MainActivity, on resuming, opens the location prompt and requests the location
 * permissions. This happens only with "feature.tracking_location" on, only while the permissions
 * are not granted, and only once.
 */
package optional.location;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import main.Main;
import main.MainActivity;
import skeleton.config.AppConfigProvider;

@RunWith(RobolectricTestRunner.class)
public class LocationPromptTest {

    /**
     * The permission request must list coarse and then fine, in this order, because
     * assertArrayEquals compares by position.
     */
    private static final String[] LOCATION = {ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION};

    /** What the activity started on resuming: activity class names, or actions without a class. */
    private static Set<String> resume(ActivityController<MainActivity> controller) {
        // Pausing and resuming runs the resume path again on the same activity. The loop then
        // drains the whole queue, so each call sees only what this resume started.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        Set<String> started = new HashSet<>();
        for (Intent intent; (intent = shadowOf(controller.get()).getNextStartedActivity()) != null; )
            started.add(intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction());
        return started;
    }

    @Test
    public void thePromptShowsOnceOnResumeWithTheFeatureWhileLocationIsNotGranted() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // With the feature off by default, resuming starts nothing.
        assertEquals(Set.of(), resume(controller));

        Main.get(AppConfigProvider.class).setOverrides(Map.of("feature.tracking_location", true));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        // With the feature on but both permissions granted, still nothing starts.
        assertEquals(Set.of(), resume(controller));

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(LOCATION);
        // Once the permissions are denied, a single resume opens both the prompt activity and the
        // permission request.
        assertEquals(Set.of(OptLocationPromptActivity.class.getName(), PackageManager.ACTION_REQUEST_PERMISSIONS),
            resume(controller));
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        assertArrayEquals(LOCATION, request.requestedPermissions);
        // The next resume starts nothing even though the permissions are still denied, so the
        // prompt shows only once.
        assertEquals(Set.of(), resume(controller));

        OptLocationPromptActivity shown = Robolectric.buildActivity(OptLocationPromptActivity.class).setup().get();
        // The message is the first child of the prompt's content view.
        TextView message = (TextView) ((android.view.ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(shown.getString(skeleton.lib.R.string.location_prompt_message), message.getText().toString());
    }
}
