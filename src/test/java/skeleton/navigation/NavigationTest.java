package skeleton.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import extension.navigation.AssortmentNavigationCallback;
import extension.navigation.AssortmentNavigationData;
import extension.navigation.NavigationAssortmentLoader;
import extension.navigation.NavigationBadges;
import main.Main;
import main.MainActivity;
import skeleton.config.AppConfig;
import skeleton.config.AppConfigProvider;
import skeleton.lib.R;
import skeleton.main.ContentLogic;
import skeleton.main.RecordedUrls;
import skeleton.util.Json;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    static final String ASSORTMENT = "{\"entries\": ["
        + "{\"label\": \"Women\", \"url\": \"https://shop.example.com/women\", \"icon\": \"https://img.example.com/w.png\","
        + " \"children\": [{\"label\": \"Shoes\", \"url\": \"https://shop.example.com/women/shoes\"}]},"
        + "{\"label\": \"Brands\", \"type\": \"section\","
        + " \"children\": [{\"label\": \"Acme\", \"url\": \"https://shop.example.com/acme\"}]}]}";

    /** The root level as the drawer's navigation view gets it. */
    static class Level implements AssortmentNavigationLevel {
        final List<NavigationHeaderType> headers = new ArrayList<>();
        List<NavigationEntryViewData> entries;

        @Override public void showHeaderType(NavigationHeaderType headerType) { headers.add(headerType); }
        @Override public void createMenuItems(List<NavigationEntryViewData> entries) { this.entries = entries; }
        @Override public void clear() { entries = null; }
    }

    static List<String> labels(List<NavigationEntryViewData> entries) {
        List<String> labels = new ArrayList<>();
        for (NavigationEntryViewData entry : entries)
            labels.add(entry instanceof NavigationSectionHeaderViewData ?
                "#" + ((NavigationSectionHeaderViewData) entry).title : ((NavigationNodeViewData) entry).label);
        return labels;
    }

    static void receive(String json) throws Exception {
        NavigationAssortmentLoader loader = new NavigationAssortmentLoader();
        loader.converter = Main.get(NavigationModelConverter.class);
        loader.navigationVersion = Main.get(NavigationVersion.class);
        new AssortmentNavigationCallback(loader, Main.get(NavigationAssortmentLogic.class))
            .onSuccess(Main.get(Json.class).fromJson(json, AssortmentNavigationData.class));
    }

    @Test
    public void theDrawerOpensClosesAndTogglesAndListenersHearIt() {
        Robolectric.buildActivity(MainActivity.class).setup();
        NavigationDrawerLogic drawer = Main.get(NavigationDrawerLogic.class);
        List<String> heard = new ArrayList<>();
        drawer.add(new NavigationDrawerLogic.DrawerListener() {
            @Override public void onDrawerOpened() { heard.add("opened"); }
            @Override public void onDrawerClosed() { heard.add("closed"); }
        });

        drawer.toggleDrawer();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen());
        drawer.toggleDrawer();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen());
        assertEquals(List.of("opened", "closed"), heard);
    }

    @Test
    public void theAssortmentNavigationShowsWithStaticEntriesNumbersAndBadges() throws Exception {
        NavigationAssortmentLogic logic = Main.get(NavigationAssortmentLogic.class);
        Main.get(NavigationBadges.class).badges.put("https://shop.example.com/women", 150);
        Level level = new Level();
        logic.register(level);
        receive(ASSORTMENT);

        // the bundled config adds the start page; the section stays a header outside legacy mode;
        // top-level entries are numbered first, then the nested ones
        assertEquals(List.of("Start page", "Women", "#Brands"), labels(level.entries));
        NavigationNodeViewData women = (NavigationNodeViewData) level.entries.get(1);
        assertEquals("∞", women.badge);
        assertEquals(new UrlIconSource("https://img.example.com/w.png"), women.icon);
        assertEquals("https://shop.example.com/women/shoes", logic.findById$lib_release(3).url);
        assertEquals("Acme", logic.findById$lib_release(4).label);
        assertEquals(List.of(new NavigationHeaderType.LoggedOut(NavigationHeaderLoggedOutViewMode.LOGIN_BUTTON)), level.headers);

        logic.unregister(level);
        assertNull(level.entries);
    }

    @Test
    public void serviceStaticEntriesFollowFeaturesAndMoveWhenCombined() throws Exception {
        NavigationServiceLogic service = Main.get(NavigationServiceLogic.class);
        Level serviceLevel = new Level();
        service.attach(serviceLevel);
        assertEquals(List.of("#Service & settings", "Settings", "Rate the app", "Recommend the app"), labels(serviceLevel.entries));
        assertEquals("app://openSettings", ((NavigationNodeViewData) serviceLevel.entries.get(1)).url);

        Level level = new Level();
        Main.get(NavigationAssortmentLogic.class).register(level);
        Main.get(AppConfigProvider.class).setOverrides(Map.of("navigation.version", "combined",
            "feature.rating", false, "feature.inbox", true));
        receive(ASSORTMENT);
        assertEquals(List.of("Inbox", "Start page", "Women", "#Brands", "#Service & settings", "Settings", "Recommend the app"),
            labels(level.entries));
    }

    @Test
    public void legacyModeLoadsTheLegacyUrlFlattensSectionsAndShowsTheLegacyHeader() throws Exception {
        Main.get(AppConfigProvider.class).setOverrides(Map.of("navigation.version", "legacy", "navigation.add_start_page", false));
        NavigationAssortmentLoader loader = new NavigationAssortmentLoader();
        loader.navigationVersion = Main.get(NavigationVersion.class);
        assertEquals("url.api_navigation", loader.getNavigationUrlKey());

        Level level = new Level();
        Main.get(NavigationAssortmentLogic.class).register(level);
        receive(ASSORTMENT);
        assertEquals(List.of("Women", "#Brands", "Acme"), labels(level.entries));
        assertEquals(List.of(NavigationHeaderType.Legacy.INSTANCE), level.headers);
    }

    @Test
    public void selectingAnEntryOpensItsUrlAndClosesTheDrawer() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        NavigationDrawerLogic drawer = Main.get(NavigationDrawerLogic.class);
        drawer.toggleDrawer();
        RecordedUrls urls = new RecordedUrls();
        Main.get(ContentLogic.class).add(urls);
        List<NavigationType> types = new ArrayList<>();
        NavigationAssortmentLogic logic = Main.get(NavigationAssortmentLogic.class);
        logic.add((entry, isRoot, type) -> types.add(type));
        logic.register(new Level());
        receive(ASSORTMENT);

        logic.select(logic.findById$lib_release(1), true);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("https://shop.example.com/women"), urls);
        assertEquals(List.of(NavigationType.ASSORTMENT), types);
        assertFalse(drawer.isDrawerOpen());
    }

    @Test
    public void headerModesFollowTheConfigAndTheLoginButtonReachesItsListeners() {
        NavigationHeaderConfigTypes types = Main.get(NavigationHeaderConfigTypes.class);
        assertEquals(NavigationHeaderLoggedInViewMode.LOGOUT_BUTTON, types.getLoggedInViewMode());
        assertEquals(NavigationHeaderLoggedOutViewMode.LOGIN_BUTTON, types.getLoggedOutViewMode());

        List<String> clicks = new ArrayList<>();
        Main.get(NavigationLoggedOutHeaderLogic.class).add(() -> clicks.add("login"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FrameLayout header = (FrameLayout) LayoutInflater.from(activity)
            .inflate(R.layout.navigation_header_logged_out_with_login, null);
        header.findViewById(R.id.navigation_header_login).performClick();
        assertEquals(List.of("login"), clicks);
    }
}
