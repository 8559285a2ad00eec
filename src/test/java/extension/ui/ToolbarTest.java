/*
 * Robolectric tests for the toolbar, its menu actions, badges, display mode, title modes, app bar
 * parallax, tab bar and overlays in MainActivity. Most tests register state or listeners with
 * Main-provided logic objects before start builds the activity. This checks both the values
 * replayed once the views attach and the live updates made afterwards. Changes are driven through
 * the logic classes or ShopEvents bridge events, and the test checks the resulting view state. The
 * main looper is idled or advanced by fixed durations so posted work and animations can finish.
 * TestAction is a counting ToolbarActions.Action, used to observe menu order, selection and
 * expansion.
 */
package extension.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import extension.config.ExtAppConfigProvider;
import extension.main.ActivityDisplayMode;
import extension.main.SetActivityDisplayMode;
import main.Main;
import main.MainActivity;
import skeleton.lib.R;
import skeleton.main.Overlays;
import skeleton.navigation.ExtAssortmentNavigationToolbarLogic;
import skeleton.navigation.NavigationDrawerLogic;
import skeleton.shop.ShopEvents;
import skeleton.shop.ShopTitle;
import skeleton.ui.AppBarLogic;
import skeleton.ui.AppBarParallaxLogic;
import skeleton.ui.TabBarLogic;
import skeleton.ui.ToolbarActions;
import skeleton.ui.ToolbarLogic;

@RunWith(RobolectricTestRunner.class)
public class ToolbarTest {

    /**
     * Only the main looper is idled here; none of these tests waits on background work.
     */
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns the first ImageButton child, which the tests treat as the navigation button, or null
     * when none is present.
     */
    private static ImageButton navigationButton(ViewGroup toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton)
                return (ImageButton) toolbar.getChildAt(i);
        return null;
    }

    /**
     * A menu action whose item has the given id and the title "action <id>". performed counts each
     * performAction call, and position decides the item's place in the menu.
     */
    static class TestAction implements ToolbarActions.Action {
        final int id;
        final int position;
        final View actionView;
        int performed;

        TestAction(int id, int position, View actionView) {
            this.id = id;
            this.position = position;
            this.actionView = actionView;
        }

        @Override
        public MenuItem createMenuItem(Menu menu, boolean isLandscape) {
            MenuItem item = menu.add(0, id, 0, "action " + id);
            // Only an action with its own view becomes a collapsible action view that is always
            // shown, which is what expand and findMenuItem need.
            if (actionView != null) {
                item.setActionView(actionView);
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
            }
            return item;
        }

        @Override
        public void performAction() {
            performed++;
        }

        @Override
        public int position() {
            return position;
        }
    }

    @Test
    public void toolbarLogicDrivesMainActivitysToolbarAndItsNavigationTogglesTheDrawer() {
        ToolbarLogic logic = Main.get(ToolbarLogic.class);
        // The title and the ready listener are given before any toolbar exists, to check they are
        // applied once it attaches.
        logic.setTitle("Before attach");
        List<String> ready = new ArrayList<>();
        logic.add(() -> ready.add("ready"));
        MainActivity activity = start();
        ExtToolbarView toolbar = activity.findViewById(R.id.toolbar);

        assertNotNull(activity.getSupportActionBar());
        assertEquals(List.of("ready"), ready);
        assertEquals("Before attach", toolbar.getTitle().toString());
        assertSame(toolbar, Main.get(ToolbarActions.class).presentation);

        logic.setTitle("Shoes");
        logic.setLogoVisible(true);
        logic.setNavigationIconTintColor(Color.RED);
        // The five values map, in order, to title margin start, top, end, bottom and the content
        // inset start with navigation.
        logic.setMargins(1, 2, 3, 4, 5);
        assertEquals("Shoes", toolbar.getTitle().toString());
        assertNotNull(toolbar.getLogo());
        assertNotNull(toolbar.navigationIcon.getPaint().getColorFilter());
        assertEquals(List.of(1, 2, 3, 4, 5), List.of(toolbar.getTitleMarginStart(), toolbar.getTitleMarginTop(),
            toolbar.getTitleMarginEnd(), toolbar.getTitleMarginBottom(), toolbar.getContentInsetStartWithNavigation()));

        logic.setNavigationVisible(false);
        assertNull(toolbar.getNavigationIcon());
        logic.hideToolbar();
        assertEquals(View.GONE, toolbar.getVisibility());
        // clear resets title, logo and tint, restores the navigation icon and shows the toolbar
        // again.
        logic.clear();
        assertNull(toolbar.getTitle());
        assertNull(toolbar.getLogo());
        assertNull(toolbar.navigationIcon.getPaint().getColorFilter());
        assertSame(toolbar.navigationIcon, toolbar.getNavigationIcon());
        assertEquals(View.VISIBLE, toolbar.getVisibility());

        List<String> drawer = new ArrayList<>();
        // isOpen is worked out from the number of recorded calls: after "open" the size is 1,
        // which is odd, so the second click closes the drawer.
        Main.get(NavigationDrawerLogic.class).setPresentation(new NavigationDrawerLogic.Presentation() {
            public void closeDrawer() { drawer.add("close"); }
            public boolean isOpen() { return drawer.size() % 2 == 1; }
            public void openDrawer() { drawer.add("open"); }
        });
        navigationButton(toolbar).performClick();
        navigationButton(toolbar).performClick();
        assertEquals(List.of("open", "close"), drawer);
    }

    @Test
    public void toolbarActionsFillTheMenuInPositionOrderRunAndHideActionsAndExpandLateItems() {
        ToolbarActions actions = Main.get(ToolbarActions.class);
        // The app's own actions are removed so that the menu holds only the test's actions.
        actions.remove(Main.get(extension.search.SearchToolbarAction.class)); // the app's own action
        actions.remove(Main.get(optional.account.AddAccountToolbarAction.class)); // the app's own action
        // This action has position 1 and is added only after the menu was built, to check that
        // populate reorders the items.
        TestAction late = new TestAction(3, 1, null);
        TestAction first = new TestAction(1, 5, null);
        actions.add(new TestAction(2, 20, null));
        actions.add(first);
        MainActivity activity = start();
        Menu menu = actions.menu;

        // Items follow position, not insertion order: 5 comes before 20.
        assertEquals(2, menu.size());
        assertEquals(1, menu.getItem(0).getItemId());
        assertEquals(2, menu.getItem(1).getItemId());
        // Selecting an item runs the performAction of the action with that id.
        activity.onOptionsItemSelected(menu.getItem(0));
        assertEquals(1, first.performed);

        View searchView = new FrameLayout(activity);
        TestAction search = new TestAction(42, 30, searchView);
        // The action does not exist yet, so the id is kept as pending.
        actions.expand(42);
        assertEquals(Integer.valueOf(42), actions.pendingExpandId);
        actions.add(search);
        actions.add(late);
        // populate rebuilds the menu: the pending id expands its new item and is then cleared. The
        // position-1 action now comes first.
        actions.populate();
        MenuItem searchItem = actions.findMenuItem(42);
        assertTrue(searchItem.isActionViewExpanded());
        assertNull(actions.pendingExpandId);
        assertEquals(3, menu.getItem(0).getItemId());

        // Every item except the one owning the given view is hidden, then shown again.
        actions.hideOtherActions(searchView);
        assertFalse(menu.findItem(1).isVisible());
        assertTrue(searchItem.isVisible());
        actions.showOtherActions(searchView);
        assertTrue(menu.findItem(1).isVisible());
    }

    @Test
    public void bridgeEventsSetTheBadgeCountOfTheirKey() {
        MainActivity activity = start();
        ExtBadgeLogic badges = Main.get(ExtBadgeLogic.class);
        // The badge registers for its bridge key once it is added to the window, and its count
        // stays INVISIBLE until an event arrives.
        ExtBadgeView badge = (ExtBadgeView) LayoutInflater.from(activity).inflate(R.layout.toolbar_badge_icon_view, null);
        badge.setBridgeKey("voucher");
        ((ViewGroup) activity.findViewById(R.id.main_overlays)).addView(badge);
        TextView count = badge.findViewById(R.id.toolbar_action_badge);
        assertTrue(badges.hasPresentation("voucher"));
        assertEquals(View.INVISIBLE, count.getVisibility());

        ShopEvents shopEvents = Main.get(ShopEvents.class);
        shopEvents.dispatchBridgeEvent("https://shop.example.com/", "voucher", "3");
        // The "basket" key has no badge, so no count is stored for it.
        shopEvents.dispatchBridgeEvent("https://shop.example.com/", "basket", "5");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("3", count.getText().toString());
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals(Integer.valueOf(3), badges.badgeCounts.get("voucher"));
        assertNull(badges.badgeCounts.get("basket"));

        // from one count to another the badge disappears, then appears with the new count
        shopEvents.dispatchBridgeEvent("https://shop.example.com/", "voucher", "7");
        // One second lets the hide-then-show animation finish, ending at full scale with the new
        // count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("7", count.getText().toString());
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals(1.0F, count.getScaleX(), 0.0F);

        // a badge removed while it animates towards a newer count stops there, at full size
        shopEvents.dispatchBridgeEvent("https://shop.example.com/", "voucher", "8");
        shopEvents.dispatchBridgeEvent("https://shop.example.com/", "voucher", "9");
        ((ViewGroup) activity.findViewById(R.id.main_overlays)).removeView(badge);
        // After removal mid-animation, the count's scale is left at 1.0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1.0F, count.getScaleX(), 0.0F);
    }

    @Test
    public void aDisplayModeSetBeforeTheViewsExistHidesTheToolbarOnceTheyDo() {
        // The mode is set before the activity exists; once laid out, the toolbar is moved up by
        // its full height.
        Main.get(SetActivityDisplayMode.class).setDisplayMode(ActivityDisplayMode.NO_ACTION_BAR, false);
        View toolbar = start().findViewById(R.id.toolbar);
        assertTrue(toolbar.getHeight() > 0);
        assertEquals(-toolbar.getHeight(), toolbar.getTranslationY(), 0.0F);
    }

    @Test
    public void theToolbarTitleFollowsTheTitleMode() {
        MainActivity activity = start();
        ExtToolbarView toolbar = activity.findViewById(R.id.toolbar);
        ExtAppConfigProvider config = Main.get(ExtAppConfigProvider.class);
        ShopEvents shopEvents = Main.get(ShopEvents.class);
        ShopTitle shopTitle = Main.get(ShopTitle.class);
        ExtAssortmentNavigationToolbarLogic navigation = Main.get(ExtAssortmentNavigationToolbarLogic.class);

        // Under the default mode, the bridge title wins over both the HTML and the navigation
        // title.
        shopTitle.setTitle("Html title");
        navigation.setTitle("Navigation title");
        shopEvents.dispatchBridgeEvent("https://shop.example.com/", "title", "{\"title\":\"Bridge title\"}");
        assertEquals("Bridge title", toolbar.getTitle().toString());

        // The mode value "HTML" is matched despite its case; bridge titles are then ignored, and
        // the string "null" clears the title.
        config.put("toolbar.title_mode", "HTML");
        shopEvents.dispatchBridgeEvent("https://shop.example.com/", "title", "{\"title\":\"Other\"}");
        shopTitle.setTitle("Html title");
        assertEquals("Html title", toolbar.getTitle().toString());
        shopTitle.setTitle("null");
        assertNull(toolbar.getTitle());

        // In navigation mode only the navigation title reaches the toolbar.
        config.put("toolbar.title_mode", "navigation");
        shopTitle.setTitle("Html title");
        navigation.setTitle("Navigation title");
        assertEquals("Navigation title", toolbar.getTitle().toString());

        // An unknown mode leaves the title as it was, whichever source changes.
        config.put("toolbar.title_mode", "something else");
        navigation.setTitle("Ignored");
        shopTitle.setTitle("Ignored");
        assertEquals("Navigation title", toolbar.getTitle().toString());
    }

    @Test
    public void theAppBarRatioReachesParallaxAndTabBarShowsAndClearsTabs() {
        MainActivity activity = start();
        ExtToolbarView toolbar = activity.findViewById(R.id.toolbar);
        ExtAppBarLayout appBar = activity.findViewById(R.id.app_bar);
        assertSame(appBar, Main.get(AppBarLogic.class).presentation);

        // An array gives the anonymous class a slot it can write to.
        float[] heard = {-1f};
        View header = new View(activity);
        AppBarParallaxLogic.Presentation presentation = new AppBarParallaxLogic.Presentation() {
            public float getMultiplier() { return 0.5f; }
            public View getView() { return header; }
            public void onExpandedRatioChanged(float ratio) { heard[0] = ratio; }
        };
        // Slot 0 holds the multiplier and slot 1 the parallax view, standing in for a real
        // presenter's fields.
        Object[] presenterState = new Object[2];
        AppBarParallaxLogic.Presenter presenter = new AppBarParallaxLogic.Presenter() {
            public float getParallaxMultiplier() { return (Float) presenterState[0]; }
            public void setParallaxMultiplier(float value) { presenterState[0] = value; }
            public View getParallaxView() { return (View) presenterState[1]; }
            public void setParallaxView(View view) { presenterState[1] = view; }
        };
        AppBarParallaxLogic parallax = Main.get(AppBarParallaxLogic.class);
        // Attaching the presentation pushes its 0.5 multiplier and header view into the presenter
        // and shows the logo.
        parallax.attach(presenter);
        parallax.attach(presentation);
        assertEquals(0.5f, presenterState[0]);
        assertSame(header, presenterState[1]);
        assertNotNull(toolbar.getLogo());

        // After an offset of 0 the presentation hears ratio 0 and the navigation icon stays; a
        // ratio of 1 sent straight to AppBarLogic removes it.
        appBar.onOffsetChanged(appBar, 0);
        assertEquals(0f, heard[0], 0f);
        assertSame(toolbar.navigationIcon, toolbar.getNavigationIcon());
        Main.get(AppBarLogic.class).onExpandedRatioChanged(1f);
        assertEquals(1f, heard[0], 0f);
        assertNull(toolbar.getNavigationIcon());

        // Detaching resets the multiplier to 1.0 and clears the view, tint and logo.
        parallax.detach(presentation);
        assertEquals(1.0f, presenterState[0]);
        assertNull(presenterState[1]);
        assertNull(toolbar.navigationIcon.getPaint().getColorFilter());
        assertNull(toolbar.getLogo());

        TabBarView tabs = activity.findViewById(R.id.tab_bar);
        ViewPager pager = new ViewPager(activity);
        // Two pages titled "tab 0" and "tab 1" give the tab bar two tabs to show.
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return 2; }
            public boolean isViewFromObject(View view, Object object) { return view == object; }
            public CharSequence getPageTitle(int position) { return "tab " + position; }
        });
        Main.get(TabBarLogic.class).showTabs(new TabBarLogic.TabBarContent(pager));
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(2, tabs.getTabCount());
        // clearTabs removes every tab and hides the bar.
        Main.get(TabBarLogic.class).clearTabs();
        assertEquals(View.GONE, tabs.getVisibility());
        assertEquals(0, tabs.getTabCount());
    }

    @Test
    public void overlaysAndInterceptorsAppearInTheOverlayContainerWithTheTint() {
        Overlays overlays = Main.get(Overlays.class);
        // The app's own overlay is removed so the container starts empty.
        overlays.remove(Main.get(skeleton.search.SearchSuggestionOverlayLogic.class)); // the app's own overlay
        MainActivity activity = start();
        ViewGroup container = activity.findViewById(R.id.main_overlays);
        View shown = new View(activity);
        // The container tags the view it adds with the overlay that supplied it.
        Overlays.Overlay overlay = (context, parent) -> shown;
        Overlays.Interceptor interceptor = () -> true;

        overlays.add(overlay);
        assertSame(overlay, container.getChildAt(0).getTag());
        // An interceptor gives the container a tint background.
        overlays.add(interceptor);
        assertNotNull(container.getBackground());
        overlays.remove(interceptor);
        // The tint is removed over time, so one second passes before checking that it is gone.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertNull(container.getBackground());
        overlays.remove(overlay);
        assertEquals(0, container.getChildCount());
    }
}
