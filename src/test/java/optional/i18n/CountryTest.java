/*
 * Tests country support built from the "i18n.countries" config list. It covers the settings list
 * preference that offers the countries, the lookups by stored country and by URL, and the radio
 * group that draws the country options with dividers and elevation.
 */
package optional.i18n;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import extension.settings.ListPreference;
import main.Main;
import skeleton.config.AppConfigProvider;
import skeleton.lib.R;
import skeleton.settings.SettingsActivity;
import skeleton.settings.SettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class CountryTest {

    /**
     * The order of this list sets each country's index, so "de" is 0 and "at" is 1. The hosts feed
     * the URL lookups.
     */
    private static final List<Map<String, Object>> COUNTRIES = List.of(
        Map.of("code", "de", "name", "Germany", "host", "shop.example.de", "locale", "de_DE"),
        Map.of("code", "at", "name", "Austria", "host", "shop.example.at", "locale", "de_AT"));

    /**
     * Each change notification appends the country code that is current at that moment.
     */
    private final List<String> changes = new ArrayList<>();

    private OptCountrySupport countrySupport() {
        // The override is set before the component is fetched and the listener is added.
        Main.get(AppConfigProvider.class).setOverrides(Map.of("i18n.countries", COUNTRIES));
        OptCountrySupport countrySupport = Main.get(OptCountrySupport.class);
        countrySupport.add(() -> changes.add(countrySupport.getCountryCode()));
        return countrySupport;
    }

    @Test
    public void theCountryListComesFromTheConfigAndAChoiceSetsTheCountry() {
        OptCountrySupport countrySupport = countrySupport();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsFragment fragment = (SettingsFragment) activity.getSupportFragmentManager()
            .findFragmentById(R.id.settings_fragment);
        ListPreference countries = fragment.findPreference("APP_COUNTRY_CONFIG");

        assertTrue(countries.isVisible());
        // Entries show the names and values hold the codes, both in config order.
        assertArrayEquals(new CharSequence[]{"Germany", "Austria"}, countries.getEntries());
        assertArrayEquals(new CharSequence[]{"de", "at"}, countries.getEntryValues());
        // Before any choice, the code is "default".
        assertEquals("default", countrySupport.getCountryCode());

        // The change listener returns false, so the preference does not store the value itself.
        // The country still becomes "at", the user choice is marked, and exactly one change is
        // recorded.
        assertFalse(countries.callChangeListener("at"));
        assertEquals("at", countrySupport.getCountryCode());
        assertTrue(countrySupport.isUserChoiceMade());
        assertEquals(List.of("at"), changes);
    }

    @Test
    public void countrySupportAnswersForTheStoredCountryAndForUrls() {
        OptCountrySupport countrySupport = countrySupport();
        // With the country still "default", the index is -1, name, locale and entry are null, and
        // every host matches.
        assertEquals(-1, countrySupport.getCountryIndex());
        assertNull(countrySupport.getCountryName());
        assertNull(countrySupport.getLocale());
        assertNull(countrySupport.getCountryEntry());
        assertTrue(countrySupport.matchesHost("any.example.com"));

        // Setting "default" again and repeating "at" notify nobody; only the real change to "at"
        // is logged.
        countrySupport.setCountry("default");
        countrySupport.setCountry("at");
        countrySupport.setCountry("at");
        assertEquals(List.of("at"), changes);
        assertEquals(1, countrySupport.getCountryIndex());
        assertEquals("Austria", countrySupport.getCountryName());
        assertEquals("de_AT", countrySupport.getLocale());
        assertEquals("at", countrySupport.getCountryEntry().getCode());
        // Once a country is set, only that entry's host matches.
        assertTrue(countrySupport.matchesHost("shop.example.at"));
        assertFalse(countrySupport.matchesHost("shop.example.de"));

        // URL lookups do not use the stored country: m.shop.example.de finds Germany through the
        // entry host shop.example.de while "at" is stored.
        assertEquals("Germany", countrySupport.findEntryName("https://m.shop.example.de/p/1"));
        assertEquals("de_DE", countrySupport.findLocale("https://m.shop.example.de/p/1"));
        assertEquals("shop.example.at", countrySupport.findHost("https://shop.example.at/"));
        // A host that belongs to no entry gives null.
        assertNull(countrySupport.findHost("https://shop.example.com/"));
    }

    @Test
    public void theRadioGroupDraws1dpDividersButNoneNextToTheCheckedOptionAndRaisesIt() {
        Context context = RuntimeEnvironment.getApplication();
        CountryRadioGroup group = new CountryRadioGroup(context);
        for (int i = 0; i < 3; i++) {
            RadioButton button = new RadioButton(context);
            button.setId(100 + i);
            group.addView(button);
        }
        group.setDividerDrawable(new ColorDrawable(Color.RED));
        // The middle of three options is checked (ids 100, 101 and 102).
        group.check(101);
        // An exact 100 by 300 measure and layout fixes the children's bounds before drawing.
        group.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        group.layout(0, 0, 100, 300);
        List<String> dividers = new ArrayList<>();
        // onDraw is called directly with a canvas that records each drawRect as "top to bottom",
        // adding " red" when the divider colour is used.
        group.onDraw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                dividers.add((int) top + " to " + (int) bottom + (paint.getColor() == Color.RED ? " red" : ""));
            }
        });

        // 1dp lines above the first option and below the last, none around the checked middle one
        int end = group.getChildAt(2).getBottom();
        // Only two 1-pixel lines are expected: from -1 to 0 above the first option, and from its
        // bottom to bottom + 1 below the last. The two lines that would border the checked middle
        // option are left out.
        assertEquals(List.of("-1 to 0 red", end + " to " + (end + 1) + " red"), dividers);
        // The checked option is raised to elevation 10, and the others stay at 0.
        assertEquals(10f, group.getChildAt(1).getElevation(), 0f);
        assertEquals(0f, group.getChildAt(0).getElevation(), 0f);
    }
}
