/*
 * Robolectric tests for the shop web view: page loading, page events, timeouts, HTTP auth,
 * JavaScript dialogs, the OGWebBridge bridge, screenshots, session data and legacy history. start
 * applies config overrides and registers an events listener before the activity is built. It then
 * clears events so each test begins with an empty list. Tests fire the WebViewClient and
 * WebChromeClient callbacks by hand on the clients that Robolectric's ShadowWebView captured, then
 * call settle. Every observation goes through the shadow, the events list, or the Main-provided
 * logic objects. settle is public and static, so SearchBoxTest reuses it.
 */
package extension.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import main.Main;
import main.MainActivity;

import skeleton.config.AppConfigProvider;
import skeleton.lib.R;
import skeleton.main.ContentLogic;
import skeleton.shop.CustomShopHeaders;
import skeleton.shop.ShopEvents;
import skeleton.shop.ShopLogic;
import skeleton.shop.ShopTitle;
import skeleton.shop.ShopUi;
import skeleton.shop.ShopUserAgent;
import skeleton.shop.StartPageLogic;
import skeleton.system.Scheduling;
import skeleton.system.Storage;
import skeleton.ui.StateView;
import skeleton.user.SessionDataLogic;
import skeleton.user.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    static final String START = "https://shop.example.com/";

    final List<String> events = new ArrayList<>();

    MainActivity activity;
    ExtShopView view;

    /**
     * The listener is added before the build so it exists from the first load. events is cleared
     * only after settle, so the startup load's events are dropped.
     */
    void start(Map<String, Object> config) {
        Main.get(AppConfigProvider.class).setOverrides(config);
        Main.get(ShopEvents.class).add((ShopEvents.PageEventListener) (url, event) -> events.add(event + " " + url));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        view = activity.findViewById(R.id.shop_view);
        events.clear();
    }

    /** Lets ShopScheduling's background queue and then the main looper run dry. */
    public static void settle() {
        // Waiting on get() for an empty task makes this thread wait until the background executor
        // reaches it; the main looper is idled afterwards so results posted back from that work
        // run too.
        try {
            Main.get(Scheduling.class).background.submit(() -> { }).get();
        } catch (Exception err) {
            // Any failure or interruption in the wait becomes an AssertionError, so the test fails
            // with the cause attached.
            throw new AssertionError(err);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The helpers below read the shadow's recorded clients; they are only meaningful after start
     * has found the view.
     */
    ShadowWebView web() {
        return shadowOf(view);
    }

    WebViewClient client() {
        return web().getWebViewClient();
    }

    WebChromeClient chrome() {
        return web().getWebChromeClient();
    }

    @Test
    public void theDeferredThenTheConfiguredStartPageLoadsWithUserAgentAndHeaders() {
        ((ExtStartPageLogic) Main.get(StartPageLogic.class)).deferAsStartPage(START + "deferred");
        // An enabled provider's value is appended in brackets to the user agent, as the assertion
        // on "[app/1]" checks.
        Main.get(ShopUserAgent.class).add(new ShopUserAgent.Provider() {
            public boolean isEnabled() { return true; }
            public String get() { return "app/1"; }
        });
        Main.get(CustomShopHeaders.class).add(() -> Map.of("X-App", "shop"));
        // The auth credentials in config make an Authorization header join the custom X-App header
        // on the shop's loads.
        start(Map.of("shop.auth_user", "user", "shop.auth_password", "secret"));

        assertTrue(Main.get(ShopLogic.class).presentation instanceof ExtShopFragment);
        assertEquals(START + "deferred", web().getLastLoadedUrl());
        assertEquals(Map.of("X-App", "shop", "Authorization", "Basic dXNlcjpzZWNyZXQ="), web().getLastAdditionalHttpHeaders());
        assertTrue(view.getSettings().getUserAgentString().endsWith("[app/1]"));

        // the deferral is used once: the next start page load takes shop.start_page
        Main.get(ShopLogic.class).reloadStartPage();
        // The second start page load falls back to START.
        assertEquals(START, web().getLastLoadedUrl());
    }

    @Test
    public void shopLogicAndContentLogicUrlsLoadInTheShopView() {
        start(Map.of("urls.start_page", List.of(".*/home")));
        ShopLogic shopLogic = Main.get(ShopLogic.class);
        ContentLogic contentLogic = Main.get(ContentLogic.class);

        // A relative path resolves against START before it is loaded.
        contentLogic.handleUrl("/p/1");
        assertEquals(START + "p/1", web().getLastLoadedUrl());
        contentLogic.handleUrl("app://openCart");
        assertEquals(START + "p/1", web().getLastLoadedUrl());

        // loadPage sets loadedUrl right away, and isLoadedUrlStartPage matches it against
        // urls.start_page.
        shopLogic.loadPage(START + "home");
        assertEquals(START + "home", shopLogic.loadedUrl);
        assertTrue(shopLogic.isLoadedUrlStartPage());

        shopLogic.loadPage(START + "p/2");
        settle();
        assertEquals(List.of("MAY_HAVE_STARTED " + START + "p/1", "MAY_HAVE_STARTED " + START + "home",
            "MAY_HAVE_STARTED " + START + "p/2"), events);
        events.clear();
        // reload emits MAY_HAVE_STARTED again for the current URL, p/2.
        shopLogic.reload();
        settle();
        assertEquals(List.of("MAY_HAVE_STARTED " + START + "p/2"), events);
    }

    @Test
    public void pageCallbacksBecomePageEventsWithTitleProgressRedirectAndForward() {
        start(Map.of());
        String url = START;
        // A start callback yields two events, MAY_HAVE_STARTED then STARTED, and shows the
        // progress view.
        client().onPageStarted(view, url, null);
        settle();
        assertEquals(List.of("MAY_HAVE_STARTED " + url, "STARTED " + url), events);
        View progress = activity.findViewById(R.id.shop_progress);
        assertTrue(progress.isShown());

        // a link followed before the page finished is a redirect and loads in the shop
        events.clear();
        // Returning true means the app took the navigation and loaded the URL into the shop view
        // itself.
        assertTrue(client().shouldOverrideUrlLoading(view, START + "r"));
        settle();
        assertEquals("REDIRECT " + START + "r", events.get(0));
        assertEquals(START + "r", web().getLastLoadedUrl());

        client().onPageStarted(view, START + "r", null);
        // Finishing the page hides progress and copies the web view's title into ShopTitle.
        client().onPageFinished(view, START + "r");
        settle();
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(view.getTitle(), Main.get(ShopTitle.class).title);

        // a link after the user touched the page goes forward through ContentLogic
        events.clear();
        // An ACTION_DOWN through onInterceptTouchEvent marks user interaction, which turns the
        // next link into FORWARD instead of REDIRECT.
        view.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(client().shouldOverrideUrlLoading(view, START + "f"));
        settle();
        assertEquals("FORWARD " + START + "f", events.get(0));
        assertEquals(START + "f", web().getLastLoadedUrl());

        // a page other than the loaded one may have finished
        client().onPageStarted(view, START + "f", null);
        settle();
        events.clear();
        // The finished URL differs from the started one, so only MAY_HAVE_FINISHED is reported.
        client().onPageFinished(view, START + "other");
        settle();
        assertEquals(List.of("MAY_HAVE_FINISHED " + START + "other"), events);
    }

    @Test
    public void aStalledLoadEndsAsErrorAfterTheConfiguredTimeoutAndStateViewShowsIt() {
        start(Map.of("shop.timeout_in_millis", 5000));
        StateView stateView = activity.findViewById(R.id.shop_state_view);
        client().onPageStarted(view, START, null);
        // The fake clock does not advance between the start and the progress callback, so a 5000
        // ms timeout has not passed at 4900 ms but has at 5100 ms.
        chrome().onProgressChanged(view, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertFalse(view.error);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(view.error);

        // the web view ends the stopped load with onPageFinished
        client().onPageFinished(view, START);
        // Only this finish callback, after the error flag is set, yields FINISHED_WITH_ERROR and
        // shows the error state.
        settle();
        assertTrue(events.contains("FINISHED_WITH_ERROR " + START));
        assertEquals(View.VISIBLE, stateView.getVisibility());
        assertEquals(activity.getString(R.string.shop_error_title),
            ((TextView) stateView.findViewById(R.id.state_title)).getText().toString());

        // its button reloads the page, and the next start hides it again
        stateView.findViewById(R.id.state_button).performClick();
        settle();
        assertEquals("MAY_HAVE_STARTED " + START, events.get(events.size() - 1));
        client().onPageStarted(view, START, null);
        settle();
        assertEquals(View.GONE, stateView.getVisibility());

        // a timeout of 1000 ms or less is too low: the resource's 30 s hold
        Main.get(AppConfigProvider.class).setOverrides(Map.of("shop.timeout_in_millis", 500));
        // A progress change with the 500 ms override in force leaves no error after 29 s.
        chrome().onProgressChanged(view, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(29000));
        assertFalse(view.error);
    }

    @Test
    public void httpAuthAnswersTheShopsHostAloneWithTheShopCredentialsAndAJavaScriptAlertShowsAsDialog() {
        start(Map.of("shop.auth_user", "user", "shop.auth_password", "secret"));
        List<String> credentials = new ArrayList<>();
        // Only proceed is overridden; the host equals the start page's host, so the configured
        // user and password are passed.
        client().onReceivedHttpAuthRequest(view, new HttpAuthHandler() {
            @Override
            public void proceed(String username, String password) {
                credentials.add(username + ":" + password);
            }
        }, "shop.example.com", "shop");
        assertEquals(List.of("user:secret"), credentials);

        // another host gets neither an answer nor the Authorization header
        client().onReceivedHttpAuthRequest(view, new HttpAuthHandler() {
            @Override
            public void proceed(String username, String password) {
                credentials.add(username + ":" + password);
            }

            @Override
            public void cancel() {
                credentials.add("cancelled");
            }
        }, "other.example.com", "shop");
        assertEquals(List.of("user:secret", "cancelled"), credentials);
        // A load of the foreign host likewise carries no Authorization header.
        Main.get(ShopLogic.class).loadPage("https://other.example.com/");
        settle();
        assertEquals("https://other.example.com/", web().getLastLoadedUrl());
        assertFalse(web().getLastAdditionalHttpHeaders().containsKey("Authorization"));

        List<Boolean> confirmed = new ArrayList<>();
        // The receiver records the JsResult's outcome once it is confirmed or cancelled.
        JsResult result = new JsResult(jsResult -> confirmed.add(jsResult.getResult()));
        // Returning true means the app shows its own dialog instead of the web view's.
        assertTrue(chrome().onJsAlert(view, START, "Added to cart", result));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Added to cart", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Dismissing the alert confirms the result, so true is recorded.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true), confirmed);
    }

    @Test
    public void bridgeUpdatesReachEveryBridgeListenerWithThePageUrl() {
        start(Map.of());
        List<String> calls = new ArrayList<>();
        // Two listeners are added so the test can check that each one receives the same event.
        Main.get(ShopEvents.class).add((ShopEvents.BridgeEventListener) (pageUrl, type, data) -> calls.add(pageUrl + " " + type + " " + data));
        Main.get(ShopEvents.class).add((ShopEvents.BridgeEventListener) (pageUrl, type, data) -> calls.add("second " + type));
        client().onPageStarted(view, START + "p/1", null);
        ExtShopView bridge = (ExtShopView) web().getJavascriptInterface("OGWebBridge");
        bridge.update("purchase", "{\"id\":1}");
        // An update with a null type reaches no listener, so only the purchase update is heard.
        bridge.update(null, "{}");
        settle();
        assertEquals(List.of(START + "p/1 purchase {\"id\":1}", "second purchase"), calls);
    }

    @Test
    public void shopUiGivesAScreenshotOfTheViewAndHidesIt() {
        start(Map.of());
        ShopUi shopUi = Main.get(ShopUi.class);
        // Before the view has any size there is no screenshot.
        assertNull(shopUi.getScreenshot());
        // Robolectric's WebView measures itself 0x0 and takes no layout: it gets a size here
        view.setRight(320);
        view.setBottom(400);
        // The bitmap matches the 320x400 size just set.
        Bitmap screenshot = shopUi.getScreenshot();
        assertEquals(view.getWidth(), screenshot.getWidth());
        assertEquals(view.getHeight(), screenshot.getHeight());
        shopUi.hide();
        // hide leaves the view INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, view.getVisibility());
    }

    @Test
    public void sessionDataFromTheShopReachesListenersAndIsStoredWhenPersisting() {
        start(Map.of("user.persist_state", true));
        Storage storage = Main.get(Storage.class);
        List<String> heard = new ArrayList<>();
        // The listener notes login changes and the user's name, or null.
        Main.get(SessionDataLogic.class).add(new SessionDataLogic.Listener() {
            public void onLoginChange(boolean loggedIn) { heard.add("login " + loggedIn); }
            public void onUserDataChanged(UserInfo userInfo) { heard.add("user " + (userInfo != null ? userInfo.getName() : null)); }
        });
        client().onPageStarted(view, START, null);
        ExtShopView bridge = (ExtShopView) web().getJavascriptInterface("OGWebBridge");
        bridge.update("session", "{\"loggedIn\":true,\"userInfo\":{\"name\":\"Jane Doe\",\"userName\":\"jane\"}}");
        // A repeated identical session update and the "undefined" payload add no notifications.
        bridge.update("session", "{\"loggedIn\":true,\"userInfo\":{\"name\":\"Jane Doe\",\"userName\":\"jane\"}}");
        bridge.update("session", "undefined");
        settle();
        assertEquals(List.of("login true", "user Jane Doe"), heard);
        assertEquals("jane", Main.get(SessionDataLogic.class).getUserInfo().getUserName());
        // With persisting on, login state and user info are written under these Storage keys.
        assertTrue(storage.getBoolean("extension.user.LOGIN_INFO", false));
        assertTrue(storage.getString("extension.user.USER_INFO", "").contains("\"userName\":\"jane\""));

        // logging out removes the stored user; with persisting off nothing is written
        bridge.update("session", "{\"loggedIn\":false}");
        settle();
        // The null default coming back shows the user key was removed.
        assertNull(storage.getString("extension.user.USER_INFO", null));
        Main.get(AppConfigProvider.class).setOverrides(Map.of("user.persist_state", false));
        bridge.update("session", "{\"loggedIn\":true}");
        settle();
        // Listeners still hear the login with persisting off, but the login flag is not written.
        assertEquals("login true", heard.get(heard.size() - 1));
        assertFalse(storage.getBoolean("extension.user.LOGIN_INFO", false));
    }

    @Test
    public void legacyHistoryUrlsAreLeftToTheWebView() {
        // A mutable map is used because the same config is extended and applied again later.
        Map<String, Object> config = new HashMap<>();
        config.put("shop.support_legacy_web_view_history", true);
        config.put("urls.legacy_web_view_history", List.of(".*/checkout.*"));
        start(config);
        client().onPageStarted(view, START, null);
        client().onPageFinished(view, START);
        // A URL matching the legacy pattern returns false, so the web view keeps the navigation in
        // its own history.
        assertFalse(client().shouldOverrideUrlLoading(view, START + "checkout/1"));
        assertTrue(client().shouldOverrideUrlLoading(view, START + "p/1"));

        config.put("shop.force_legacy_web_view_history", true);
        Main.get(AppConfigProvider.class).setOverrides(config);
        assertFalse(client().shouldOverrideUrlLoading(view, START + "p/1"));
        assertTrue(client().shouldOverrideUrlLoading(view, "app://openCart"));
    }
}
