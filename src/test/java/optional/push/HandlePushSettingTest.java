/*
 * Robolectric tests of the push switch that SettingsActivity shows under
 * key_settings_push_notification. With the tied-to-system-setting override, a click leaves the
 * switch on and opens a dialog. That dialog's positive button starts the app's details page in
 * system settings for this package. Without the override, a click toggles the switch and no dialog
 * appears, and turning the push feature off hides the switch.
 */
package optional.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.SwitchPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import main.Main;
import skeleton.config.AppConfigProvider;
import skeleton.lib.R;
import skeleton.settings.SettingsActivity;
import skeleton.settings.SettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class HandlePushSettingTest {

    /**
     * Finds the settings fragment by its container id, then the switch by its key; after setup()
     * both are expected to exist.
     */
    private static SwitchPreference pushSwitch(SettingsActivity activity) {
        SettingsFragment fragment = (SettingsFragment) activity.getSupportFragmentManager()
            .findFragmentById(R.id.settings_fragment);
        return fragment.findPreference("key_settings_push_notification");
    }

    @Test
    public void aSwitchTiedToTheSystemSettingOpensTheDialogInsteadOfToggling() {
        Main.get(AppConfigProvider.class).setOverrides(Map.of("feature.push_toggle_tied_to_system_setting", true));
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SwitchPreference push = pushSwitch(activity);
        assertTrue(push.isVisible());

        push.performClick();

        // The switch is still checked: with the override, a click opens the dialog instead of
        // flipping the switch.
        assertTrue(push.isChecked());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's button handler runs through the main looper, so the looper is drained
        // before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + activity.getPackageName(), intent.getDataString());
    }

    @Test
    public void withoutThePushFeatureTheSwitchIsHiddenAndOtherwiseTogglesItself() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SwitchPreference push = pushSwitch(activity);
        push.performClick();
        // The switch is off after one click, so without the override it starts checked and toggles
        // like a plain switch.
        assertFalse(push.isChecked());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNull(dialog);

        Main.get(AppConfigProvider.class).setOverrides(Map.of("feature.push", false));
        assertFalse(pushSwitch(Robolectric.buildActivity(SettingsActivity.class).setup().get()).isVisible());
    }
}
