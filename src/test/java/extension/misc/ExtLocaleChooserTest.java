/*
 * Checks that choosing a locale through LocaleChooser updates the stored choice, the JVM default
 * locale, the configuration of newly built activities and of the resources it hands out, and that
 * its listeners hear each choice in order. The value "default" is expected to return to the locale
 * in force before the test changed anything.
 */
package extension.misc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import main.Main;
import main.MainActivity;
import skeleton.misc.LocaleChooser;
import skeleton.settings.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class ExtLocaleChooserTest {

    /**
     * Reads the primary locale, the first entry of the activity's configuration, which resources
     * are resolved with.
     */
    private static Locale localeOf(Activity activity) {
        return activity.getResources().getConfiguration().getLocales().get(0);
    }

    @Test
    public void aChosenLocaleIsStoredAppliedToldAndFollowedByEveryActivity() {
        // Captured before any change, so that after choosing "default" the result can be compared
        // with the device locale.
        Locale device = Locale.getDefault();
        LocaleChooser chooser = Main.get(LocaleChooser.class);
        List<String> told = new ArrayList<>();
        chooser.add(told::add);

        chooser.setLocale("de");
        assertEquals("de", chooser.getLocale());
        assertEquals(new Locale("de"), Locale.getDefault());
        assertEquals(new Locale("de"), localeOf(Robolectric.buildActivity(MainActivity.class).setup().get()));
        assertEquals(new Locale("de"), localeOf(Robolectric.buildActivity(SettingsActivity.class).setup().get()));
        assertEquals(new Locale("de"),
            chooser.getResources(RuntimeEnvironment.getApplication()).getConfiguration().getLocales().get(0));

        // The underscore splits the value into language and country, so "fr_CA" is expected to
        // become language fr with country CA.
        chooser.setLocale("fr_CA");
        assertEquals(new Locale("fr", "CA"), Locale.getDefault());
        chooser.setLocale("default");
        assertEquals(device, Locale.getDefault());
        assertEquals(device, localeOf(Robolectric.buildActivity(SettingsActivity.class).setup().get()));
        assertEquals(List.of("de", "fr_CA", "default"), told);
    }
}
