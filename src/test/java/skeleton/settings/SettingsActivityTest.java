package skeleton.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.ActionBar;
import androidx.preference.SwitchPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import main.Main;
import main.MainActivity;
import skeleton.lib.R;
import skeleton.main.ContentLogic;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void openSettingsShowsThePreferencesThatProvidersThenHandlersApplyToAndListenersHearChanges() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Main.get(ContentLogic.class).handleUrl("app://openSettings");
        // Robolectric records the start instead of launching, so the intent is taken here and
        // reused to build the activity.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

        Settings settings = Main.get(Settings.class);
        List<String> calls = new ArrayList<>();
        // The cast gives each lambda its role among the Settings callback types.
        settings.add((Settings.SettingsHandler) fragment -> calls.add("handler"));
        settings.add((Settings.SettingsProvider) fragment -> {
            throw new IllegalStateException("a failing provider is skipped");
        });
        settings.add((Settings.SettingsProvider) fragment ->
            calls.add("provider " + fragment.findPreference("APP_COUNTRY_CONFIG").getKey()));
        settings.add((Settings.SettingsListener) (key, value) -> calls.add(key + "=" + value));
        // Built after all registrations so the providers, handler and listener see the new
        // fragment.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();

        ActionBar actionBar = activity.getSupportActionBar();
        assertEquals("Settings", actionBar.getTitle());
        // Checks the up button is enabled in the action bar's display options.
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        SettingsFragment fragment = (SettingsFragment) activity.getSupportFragmentManager()
            .findFragmentById(R.id.settings_fragment);
        ((SwitchPreference) fragment.findPreference("key_settings_push_notification")).setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();

        // The failing provider adds nothing, and the working provider's entry comes before the
        // handler's.
        assertEquals(List.of("provider APP_COUNTRY_CONFIG", "handler", "key_settings_push_notification=false"),
            calls);
    }
}
