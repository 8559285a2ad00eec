/*
 * Tests the ways an external page can open. In the app's own web view activity, config flags
 * control the toolbar, progress bar, title and menu actions. The page can also be handed to an
 * outside browser in three modes. Robolectric's package manager is filled with fake browsers so
 * that intent resolution can be checked, and started intents are read back from the application
 * shadow's queue.
 */
package optional.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import main.Main;
import main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import skeleton.config.AppConfigProvider;
import skeleton.di.DepotDependencies;
import skeleton.lib.R;
import skeleton.misc.LocaleChooser;

@RunWith(RobolectricTestRunner.class)
public class OptExternalPagesTest {
    private static final String URL = "https://example.org/page";

    private final Application app = RuntimeEnvironment.getApplication();
    private OptExternalPages pages;

    @Before
    public void setUp() {
        // Main.get throws IllegalStateException when no LocaleChooser is registered. In that case
        // a dynamic proxy is added, and any method called on it returns its first argument
        // unchanged.
        try {
            Main.get(LocaleChooser.class);
        } catch (IllegalStateException noneYet) {
            // until the app registers its own
            ((DepotDependencies) ((Main) app).dependencies).depot.add(LocaleChooser.class, (LocaleChooser) Proxy.newProxyInstance(
                    getClass().getClassLoader(), new Class<?>[]{LocaleChooser.class}, (proxy, method, args) -> args[0]));
        }
        // MainActivity is running before each test, and only then is the pages component fetched.
        Robolectric.buildActivity(MainActivity.class).setup();
        pages = Main.get(OptExternalPages.class);
    }

    /**
     * Robolectric records started activities but does not launch them, so the recorded intent is
     * used to build the web view activity by hand.
     */
    private OptExternalWebViewActivity openInActivity() {
        pages.openPage(URL, OptExternalPages.Mode.ACTIVITY);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // getNextStartedActivity removes the intent from the queue, so each call consumes one
        // started activity.
        assertEquals(OptExternalWebViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(OptExternalWebViewActivity.class, intent).setup().get();
    }

    @Test
    public void activityModeShowsThePageWithCloseIconProgressTitleActionsAndHistory() {
        OptExternalWebViewActivity activity = openInActivity();
        assertEquals(URL, shadowOf(activity.webView).getLastLoadedUrl());
        // With the default flags, a navigation icon is set for closing the page.
        assertNotNull(activity.toolbar.getNavigationIcon());

        // The web view callbacks are driven by hand through the shadow. The progress bar shows on
        // page start and becomes GONE, not INVISIBLE, on finish.
        shadowOf(activity.webView).getWebViewClient().onPageStarted(activity.webView, URL, null);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, URL);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        shadowOf(activity.webView).getWebChromeClient().onReceivedTitle(activity.webView, "The page");
        assertEquals("The page", activity.toolbar.getTitle().toString());

        Menu menu = activity.toolbar.getMenu();
        // Each menu action is fired directly; "open with" starts an intent whose data is the page
        // URL.
        activity.onOptionsItemSelected(menu.findItem(R.id.external_open_with));
        assertEquals(URL, shadowOf(app).getNextStartedActivity().getDataString());
        activity.onOptionsItemSelected(menu.findItem(R.id.external_copy_link));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy link puts the URL as the text of the first clip item.
        assertEquals(URL, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        activity.onOptionsItemSelected(menu.findItem(R.id.external_share));
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(URL, share.getStringExtra(Intent.EXTRA_TEXT));

        // While the web view can go back, back steps through its history without finishing the
        // activity. Once it cannot, back finishes the activity.
        shadowOf(activity.webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(activity.webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void activityFlagsGiveTheUpArrowAndHideActionsAndNoUrlFinishes() {
        // All three flags are turned off in a single override map before the activity is built.
        Main.get(AppConfigProvider.class).setOverrides(Map.of("external.show_close_button", false,
                "external.show_open_with_action", false, "external.show_share_action", false));
        OptExternalWebViewActivity activity = openInActivity();
        // Without the close button, the action bar shows the up arrow; the check reads the
        // DISPLAY_HOME_AS_UP bit of the display options.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        Menu menu = activity.toolbar.getMenu();
        // The items remain in the menu but are hidden. Copy link has no flag set here and stays
        // visible.
        assertFalse(menu.findItem(R.id.external_open_with).isVisible());
        assertTrue(menu.findItem(R.id.external_copy_link).isVisible());
        assertFalse(menu.findItem(R.id.external_share).isVisible());

        // An intent without a URL makes the activity finish during setup.
        assertTrue(Robolectric.buildActivity(OptExternalWebViewActivity.class, new Intent()).setup().get().isFinishing());
    }

    /**
     * Registers a fake browser activity with a VIEW filter for https in the DEFAULT and BROWSABLE
     * categories. When customTabs is true, it also registers a service that answers the custom
     * tabs service action.
     */
    private void addBrowser(String packageName, boolean customTabs) throws Exception {
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        ComponentName browser = new ComponentName(packageName, packageName + ".Browser");
        packageManager.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("https");
        packageManager.addIntentFilterForActivity(browser, filter);
        if (customTabs) {
            ComponentName service = new ComponentName(packageName, packageName + ".Tabs");
            packageManager.addServiceIfNotPresent(service);
            packageManager.addIntentFilterForService(service, new IntentFilter("android.support.customtabs.action.CustomTabsService"));
        }
    }

    private Intent open(OptExternalPages.Mode mode) {
        pages.openPage(URL, mode);
        // Returns null when the mode started no activity.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void browserModesHandThePageToABrowserWithThisAppLeftOut() throws Exception {
        addBrowser(OptExternalPages.STABLE_PACKAGE, true);
        Intent chrome = open(OptExternalPages.Mode.CHROME); // not this app's MainActivity
        // CHROME mode pins the intent to STABLE_PACKAGE and carries the URL as its data.
        assertEquals(OptExternalPages.STABLE_PACKAGE, chrome.getPackage());
        assertEquals(URL, chrome.getDataString());

        addBrowser("org.example.browser", false);
        // With two browsers present, this mode wraps a VIEW intent in ACTION_CHOOSER. The excluded
        // components are exactly this app's MainActivity.
        Intent chooser = open(OptExternalPages.Mode.CUSTOM_CHOOSER);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(URL, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        List<Parcelable> excluded = Arrays.asList(chooser.getParcelableArrayExtra(Intent.EXTRA_EXCLUDE_COMPONENTS));
        assertEquals(List.of(new ComponentName(app.getPackageName(), MainActivity.class.getName())), excluded);
        // Once a priority list names an installed browser, the chooser is skipped and the intent
        // goes straight to that package.
        pages.setPriority(List.of("org.example.browser"));
        assertEquals("org.example.browser", open(OptExternalPages.Mode.CUSTOM_CHOOSER).getPackage());

        // custom tabs: the one browser that offers them
        assertEquals(OptExternalPages.STABLE_PACKAGE, open(OptExternalPages.Mode.TABS).getPackage());
    }
}
