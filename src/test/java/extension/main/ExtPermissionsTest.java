/*
 * Checks that Permissions checks and requests permissions through the current activity and hands
 * request results to its listeners. Before any activity exists a granted permission reads as
 * missing, and a request is held until MainActivity is set up, which then asks for it. Results fed
 * to the activity reach every listener, each permission as granted or denied by its result code,
 * even when an earlier listener throws.
 */
package extension.main;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import main.Main;
import main.MainActivity;
import skeleton.main.Permissions;

@RunWith(RobolectricTestRunner.class)
public class ExtPermissionsTest {

    private static final String[] LOCATION = {ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION};

    @Test
    public void permissionsAreCheckedAndRequestedThroughTheCurrentActivityAndResultsReachListeners() {
        Permissions permissions = Main.get(Permissions.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION);
        // No activity exists yet, so the check fails although the application has been granted the
        // permission.
        assertFalse(permissions.hasPermission(ACCESS_COARSE_LOCATION));
        permissions.requestPermissions(LOCATION);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(permissions.hasPermission(ACCESS_COARSE_LOCATION));
        // Fine location was never granted, so the pair is not held as a whole.
        assertFalse(permissions.hasPermissions(LOCATION));
        // The request made before the activity existed was passed on to it once it was set up,
        // with both permissions in order.
        assertArrayEquals(LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        List<String> heard = new ArrayList<>();
        permissions.add(new Permissions.PermissionListener() {
            @Override
            public void onPermissionGranted(String permission) {
                // Registered first, so the results must get past its exception to reach the
                // recording listener.
                throw new IllegalStateException("a failing listener does not stop the results");
            }

            @Override
            public void onPermissionDenied(String permission) {
                throw new IllegalStateException("a failing listener does not stop the results");
            }
        });
        permissions.add(new Permissions.PermissionListener() {
            @Override
            public void onPermissionGranted(String permission) {
                heard.add("granted " + permission);
            }

            @Override
            public void onPermissionDenied(String permission) {
                heard.add("denied " + permission);
            }
        });
        // Each permission is paired with the result at its index: coarse granted, fine denied.
        activity.onRequestPermissionsResult(0, LOCATION, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        // An empty result, such as a cancelled request, must add nothing to heard.
        activity.onRequestPermissionsResult(0, new String[0], new int[0]);

        assertEquals(List.of("granted " + ACCESS_COARSE_LOCATION, "denied " + ACCESS_FINE_LOCATION), heard);
    }
}
