/*
 * Robolectric tests of the navigation drawer and its two navigations, the shop's assortment and
 * the service section. Components come from Main.get, and config is changed at run time through
 * AppConfigProvider.setOverrides. The Level helper records what a navigation level is given and on
 * which thread. receive feeds assortment JSON to the loader's success callback as a network
 * response would. A MockWebServer test follows data from the file cache and then the network
 * through to the NavigationView. The other tests cover drawer toggling, ids and badges,
 * feature-driven service entries, combined and legacy modes, selection, the session header and the
 * account page.
 */
package skeleton.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import extension.navigation.AssortmentNavigationCallback;
import extension.navigation.AssortmentNavigationData;
import extension.navigation.NavigationAssortmentLoader;
import extension.navigation.NavigationBadges;
import extension.navigation.NavigationIconSourceDisplayer;
import extension.navigation.NavigationTextImageNodeView;
import main.Main;
import main.MainActivity;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import skeleton.config.AppConfig;
import skeleton.config.AppConfigProvider;
import skeleton.lib.R;
import skeleton.main.ContentLogic;
import skeleton.main.RecordedUrls;
import skeleton.shop.ShopEvents;
import skeleton.shop.ShopLogic;
import skeleton.system.FileCache;
import skeleton.util.Json;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Two top-level entries: the node "Women" with an icon and a child "Shoes", and a section
     * "Brands" with a child "Acme". With the start page first, ids run Start page 0, Women 1,
     * Brands 2, Shoes 3, Acme 4.
     */
    static final String ASSORTMENT = "{\"entries\": ["
        + "{\"label\": \"Women\", \"url\": \"https://shop.example.com/women\", \"icon\": \"https://img.example.com/w.png\","
        + " \"children\": [{\"label\": \"Shoes\", \"url\": \"https://shop.example.com/women/shoes\"}]},"
        + "{\"label\": \"Brands\", \"type\": \"section\","
        + " \"children\": [{\"label\": \"Acme\", \"url\": \"https://shop.example.com/acme\"}]}]}";

    /** The root level as the drawer's navigation view gets it. */
    static class Level implements AssortmentNavigationLevel {
        /**
         * Every header type shown, in order, so a test can assert exactly one was set.
         */
        final List<NavigationHeaderType> headers = new ArrayList<>();
        List<NavigationEntryViewData> entries;
        /**
         * Kept with &= so a single createMenuItems call off the main looper leaves it false.
         */
        boolean onMainThread = true;

        @Override public void showHeaderType(NavigationHeaderType headerType) { headers.add(headerType); }
        @Override public void createMenuItems(List<NavigationEntryViewData> entries) {
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
            this.entries = entries;
        }
        /**
         * Sets entries to null so a test can see that unregistering cleared the level.
         */
        @Override public void clear() { entries = null; }
    }

    /**
     * Gives a section header as "#" plus its title and a node as its label, the same form shown
     * uses for the real view, so both can be compared to the same lists.
     */
    static List<String> labels(List<NavigationEntryViewData> entries) {
        List<String> labels = new ArrayList<>();
        for (NavigationEntryViewData entry : entries)
            labels.add(entry instanceof NavigationSectionHeaderViewData ?
                "#" + ((NavigationSectionHeaderViewData) entry).title : ((NavigationNodeViewData) entry).label);
        return labels;
    }

    /** What the drawer's navigation view shows, "#" before a section header's title. */
    static List<String> shown(NavigationView view) {
        List<String> shown = new ArrayList<>();
        // Each menu item's action view is the entry's view: node views are
        // NavigationTextImageNodeView, and anything else is read as a section header's TextView.
        for (int i = 0; i < view.getMenu().size(); i++) {
            View entry = view.getMenu().getItem(i).getActionView();
            shown.add(entry instanceof NavigationTextImageNodeView ?
                ((NavigationTextImageNodeView) entry).label.getText().toString() : "#" + ((TextView) entry).getText());
        }
        return shown;
    }

    /**
     * Polls for up to 10 seconds: each round runs 10 ms of the paused main looper so posted UI
     * work happens, then sleeps 10 ms of real time so background loads can progress.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /**
     * Wires a fresh loader to the app's converter and version, then passes the parsed data to the
     * callback's onSuccess, as if the assortment had been loaded.
     */
    static void receive(String json) throws Exception {
        NavigationAssortmentLoader loader = new NavigationAssortmentLoader();
        loader.converter = Main.get(NavigationModelConverter.class);
        loader.navigationVersion = Main.get(NavigationVersion.class);
        new AssortmentNavigationCallback(loader, Main.get(NavigationAssortmentLogic.class))
            .onSuccess(Main.get(Json.class).fromJson(json, AssortmentNavigationData.class));
    }

    @Test
    public void theDrawerOpensClosesAndTogglesAndListenersHearIt() {
        // Setting up the activity creates the drawer that NavigationDrawerLogic drives.
        Robolectric.buildActivity(MainActivity.class).setup();
        NavigationDrawerLogic drawer = Main.get(NavigationDrawerLogic.class);
        List<String> heard = new ArrayList<>();
        drawer.add(new NavigationDrawerLogic.DrawerListener() {
            @Override public void onDrawerOpened() { heard.add("opened"); }
            @Override public void onDrawerClosed() { heard.add("closed"); }
        });

        // Each toggle is followed by idling the main looper so the drawer settles and the listener
        // hears it before the next check.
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
        // Shoes is id 3 because the three top-level entries take ids 0 to 2 before the nested
        // ones.
        assertEquals("https://shop.example.com/women/shoes", logic.findById(3).url);
        assertEquals("Acme", logic.findById(4).label);
        // Without a session the header is the logged-out one with a login button.
        assertEquals(List.of(new NavigationHeaderType.LoggedOut(NavigationHeaderLoggedOutViewMode.LOGIN_BUTTON)), level.headers);

        logic.unregister(level);
        assertNull(level.entries);
    }

    @Test
    public void bothNavigationsLoadCachedThenFromTheNetworkIntoTheDrawersLevelView() throws Exception {
        // Serves the assortment after a 300 ms delay so the cached copy can be seen first, serves
        // a one-entry service navigation, and answers every other path with an 8×8 PNG for the
        // icon.
        MockWebServer server = new MockWebServer();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The icon URL in the assortment is swapped for the server's, so the icon is loaded from
        // the PNG response.
        String icon = server.url("/w.png").toString();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/assortment.json"))
                    return new MockResponse().setBody(ASSORTMENT.replace("https://img.example.com/w.png", icon))
                        .setBodyDelay(300, TimeUnit.MILLISECONDS);
                if (request.getPath().equals("/service.json"))
                    return new MockResponse().setBody("{\"entries\": [{\"label\": \"Help\", \"url\": \"https://shop.example.com/help\"}]}");
                return new MockResponse().setBody(new Buffer().write(png.toByteArray()));
            }
        });
        try {
            Main.get(NavigationBadges.class).badges.put("https://shop.example.com/women", 3);
            // Seeds the file cache with a one-entry assortment that should show before the network
            // copy arrives.
            Main.get(FileCache.class).put(AssortmentNavigationData.class, Main.get(Json.class).fromJson(
                "{\"entries\": [{\"label\": \"Cached\", \"url\": \"https://shop.example.com/cached\"}]}", AssortmentNavigationData.class));
            NavigationView view = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.navigation_view);
            Level serviceLevel = new Level();
            Main.get(NavigationServiceLogic.class).attach(serviceLevel);
            // Before the config points at the server, only the start page from the bundled config
            // is shown.
            assertEquals(List.of("Start page"), shown(view));

            // a config change (re)loads both navigations: the cached copy shows first, then the network's
            Main.get(AppConfigProvider.class).setOverrides(Map.of(
                "url.api_navigation.assortment", server.url("/assortment.json").toString(),
                "url.api_navigation.service", server.url("/service.json").toString()));
            // Two entries mean start page plus the cached one; three, on the next wait, mean the
            // network copy has replaced it.
            await(() -> shown(view).size() == 2);
            assertEquals(List.of("Start page", "Cached"), shown(view));
            await(() -> shown(view).size() == 3);
            assertEquals(List.of("Start page", "Women", "#Brands"), shown(view));
            await(() -> labels(serviceLevel.entries).get(0).equals("Help"));
            // The service data comes from a network load, so this checks it was delivered to the
            // level on the main looper.
            assertTrue(serviceLevel.onMainThread);

            NavigationTextImageNodeView start = (NavigationTextImageNodeView) view.getMenu().getItem(0).getActionView();
            NavigationTextImageNodeView women = (NavigationTextImageNodeView) view.getMenu().getItem(1).getActionView();
            // The start page has neither icon nor badge, so both views are hidden; Women's badge
            // count 3 shows as "3".
            assertEquals(View.GONE, start.icon.getVisibility());
            assertEquals(View.GONE, start.badge.getVisibility());
            assertEquals("3", women.badge.getText().toString());
            // Waits for the PNG from the server to be decoded and set as Women's icon.
            await(() -> women.icon.getDrawable() != null);
            // the node view that showed no icon shows the next one it is given
            Main.get(NavigationIconSourceDisplayer.class).showIcon(start.icon, new ResourceIconSource(android.R.drawable.ic_menu_search));
            assertEquals(View.VISIBLE, start.icon.getVisibility());

            // a section header selects nothing; a node opens its URL
            List<String> urls = new ArrayList<>();
            Main.get(NavigationAssortmentLogic.class).add((entry, isRoot, type) -> urls.add(entry.url));
            // Id 2 is the section header Brands and selects nothing; id 1 is Women, and clicking
            // its view selects it again, giving two identical URLs.
            view.getMenu().performIdentifierAction(2, 0);
            view.getMenu().performIdentifierAction(1, 0);
            women.performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of("https://shop.example.com/women", "https://shop.example.com/women"), urls);
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void serviceStaticEntriesFollowFeaturesAndMoveWhenCombined() throws Exception {
        NavigationServiceLogic service = Main.get(NavigationServiceLogic.class);
        Level serviceLevel = new Level();
        service.attach(serviceLevel);
        // With default features the service section is a header then Settings, Rate the app and
        // Recommend the app; Settings opens the openSettings URL.
        assertEquals(List.of("#Service & settings", "Settings", "Rate the app", "Recommend the app"), labels(serviceLevel.entries));
        assertEquals("app://openSettings", ((NavigationNodeViewData) serviceLevel.entries.get(1)).url);

        Level level = new Level();
        Main.get(NavigationAssortmentLogic.class).register(level);
        // Combined mode with rating off and inbox on: Inbox comes before the start page, the
        // service section is appended after the assortment, and Rate the app is dropped.
        Main.get(AppConfigProvider.class).setOverrides(Map.of("navigation.version", "combined",
            "feature.rating", false, "feature.inbox", true));
        receive(ASSORTMENT);
        assertEquals(List.of("Inbox", "Start page", "Women", "#Brands", "#Service & settings", "Settings", "Recommend the app"),
            labels(level.entries));
    }

    @Test
    public void legacyModeLoadsTheLegacyUrlFlattensSectionsAndShowsTheLegacyHeader() throws Exception {
        // Legacy mode with the start page switched off loads from the "url.api_navigation" key and
        // uses the legacy header.
        Main.get(AppConfigProvider.class).setOverrides(Map.of("navigation.version", "legacy", "navigation.add_start_page", false));
        NavigationAssortmentLoader loader = new NavigationAssortmentLoader();
        loader.navigationVersion = Main.get(NavigationVersion.class);
        assertEquals("url.api_navigation", loader.getNavigationUrlKey());

        Level level = new Level();
        Main.get(NavigationAssortmentLogic.class).register(level);
        receive(ASSORTMENT);
        // The section's child Acme is lifted onto the root level after "#Brands", while Women's
        // child stays nested.
        assertEquals(List.of("Women", "#Brands", "Acme"), labels(level.entries));
        assertEquals(List.of(NavigationHeaderType.Legacy.INSTANCE), level.headers);
    }

    @Test
    public void selectingAnEntryOpensItsUrlAndClosesTheDrawer() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        NavigationDrawerLogic drawer = Main.get(NavigationDrawerLogic.class);
        // The drawer is opened first so the test can see selection close it.
        drawer.toggleDrawer();
        List<NavigationType> types = new ArrayList<>();
        NavigationAssortmentLogic logic = Main.get(NavigationAssortmentLogic.class);
        logic.add((entry, isRoot, type) -> types.add(type));
        logic.register(new Level());
        receive(ASSORTMENT);

        // Id 1 is Women: selecting it loads its URL in ShopLogic, tells the listener the type is
        // ASSORTMENT, and closes the drawer.
        logic.select(logic.findById(1), true);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://shop.example.com/women", Main.get(ShopLogic.class).loadedUrl);
        assertEquals(List.of(NavigationType.ASSORTMENT), types);
        assertFalse(drawer.isDrawerOpen());
    }

    static String text(View header, int id) {
        return ((TextView) header.findViewById(id)).getText().toString();
    }

    @Test
    public void theHeaderFollowsTheVersionAndTheSessionAndItsButtonsOpenTheAccountAndLogoutPages() {
        NavigationView view = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.navigation_view);
        NavigationDrawerLogic drawer = Main.get(NavigationDrawerLogic.class);
        drawer.toggleDrawer();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The logged-out header's login button loads the account page and closes the drawer.
        view.getHeaderView(0).findViewById(R.id.navigation_header_login).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://shop.example.com/account", Main.get(ShopLogic.class).loadedUrl);
        assertFalse(drawer.isDrawerOpen());

        // RecordedUrls has BOOT priority, so it records URLs before other dispatches can consume
        // them.
        RecordedUrls urls = new RecordedUrls();
        Main.get(ContentLogic.class).add(urls);
        ShopEvents shop = Main.get(ShopEvents.class);
        String ann = "{\"loggedIn\": true, \"userInfo\": {\"name\": \"Ann\"}}";
        // A session bridge event for a logged-in Ann replaces the header (the count stays 1) with
        // a greeting.
        shop.dispatchBridgeEvent("https://shop.example.com/", "session", ann);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, view.getHeaderCount());
        assertEquals("Welcome, Ann", text(view.getHeaderView(0), R.id.navigation_header_text));
        view.getHeaderView(0).findViewById(R.id.navigation_header_logout).performClick();
        assertEquals("https://shop.example.com/logout", Main.get(ShopLogic.class).loadedUrl);

        // legacy: the logout button only with the config's switch and a user logged in
        Main.get(AppConfigProvider.class).setOverrides(Map.of("navigation.version", "legacy", "navigation.legacy.logout_button", true));
        shop.dispatchBridgeEvent("https://shop.example.com/", "session", "{\"loggedIn\": false}");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View header = view.getHeaderView(0);
        assertEquals(1, view.getHeaderCount());
        assertEquals("Please log in", text(header, R.id.navigation_header_text));
        assertEquals(View.GONE, header.findViewById(R.id.navigation_header_logout).getVisibility());
        shop.dispatchBridgeEvent("https://shop.example.com/", "session", ann);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        header = view.getHeaderView(0);
        assertEquals("Logged in as Ann", text(header, R.id.navigation_header_text));
        header.findViewById(R.id.navigation_header_logout).performClick();
        header.performClick();
        assertEquals(List.of("https://shop.example.com/logout", "https://shop.example.com/logout", "app://openAccount"), urls);
    }

    @Test
    public void openAccountShowsTheAccountPageAndTheServiceNavigationPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // openAccount shows a pager with Account and Service tabs, adds the shop fragment and
        // loads the account page.
        Main.get(ContentLogic.class).handleUrl("app://openAccount");
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = activity.findViewById(R.id.navigation_account_pager);
        NavigationAccountPagerAdapter adapter = (NavigationAccountPagerAdapter) pager.getAdapter();
        TabLayout tabs = activity.findViewById(R.id.tab_bar);
        assertTrue(tabs.isShown());
        assertEquals(List.of("Account", "Service"), List.of(tabs.getTabAt(0).getText().toString(), tabs.getTabAt(1).getText().toString()));
        assertTrue(adapter.getShopFragment().isAdded());
        assertEquals("https://shop.example.com/account", Main.get(ShopLogic.class).loadedUrl);

        List<String> selected = new ArrayList<>();
        Main.get(NavigationServiceLogic.class).add((entry, isRoot, type) -> selected.add(entry.url + " " + type));
        LinearLayout list = null;
        // The service page is one of the child fragments of the main container's fragment; its
        // list holds the section title as a TextView, then node views.
        for (Fragment page : activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container)
                .getChildFragmentManager().getFragments())
            if (page instanceof NavigationServiceFragment)
                list = ((NavigationServiceFragment) page).list;
        assertEquals("Service & settings", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Settings", ((NavigationTextImageNodeView) list.getChildAt(1)).label.getText().toString());
        // Clicking Settings selects its URL with type SERVICE.
        list.getChildAt(1).performClick();
        assertEquals(List.of("app://openSettings SERVICE"), selected);

        // back to the shop, the tab bar goes
        activity.onBackPressed();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, tabs.getVisibility());
    }
}
