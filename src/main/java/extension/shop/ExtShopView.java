/*
 * Wraps a WebView for the shop: it sorts every navigation into page events (started, finished,
 * redirect, forward) and passes them, along with calls from page JavaScript, to ShopScheduling.
 * The two client classes, the touch hook and the progress handler all share the flags error,
 * finished, redirected and userInput, plus startedUrl and finishTimeStamp. onPageStarted resets
 * them for each load. onPageFinished, or progress reaching 100, sets finished. The clients and the
 * bridge are installed in onAttachedToWindow and removed again in onDetachedFromWindow.
 */
package extension.shop;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import java.util.Map;
import java.util.Objects;

import main.Main;

import skeleton.config.AppConfig;
import skeleton.lib.R;
import skeleton.log.Log;
import skeleton.misc.Dialogs;
import skeleton.shop.ShopAuthorization;
import skeleton.shop.ShopEvents;
import skeleton.shop.ShopUi;

public class ExtShopView extends NestedWebView {

    public final AppConfig appConfig;
    public final Dialogs dialogs;
    public final ShopUi shopUi;
    public final ShopScheduling shopScheduling;
    public final ShopAuthorization shopAuthorization;
    public final LegacyWebViewHistoryUrls legacyWebViewHistoryUrls;

    /**
     * Created once per view, installed on attach and replaced by plain clients on detach.
     */
    public final WebViewClient webViewClient;
    public final WebChromeClient webChromeClient;

    /**
     * The same instance is posted and removed, which is what lets removeCallbacks cancel a pending
     * timeout.
     */
    public final StopLoadingAfterTimeout stopLoadingAfterTimeout;
    public String defaultUserAgent;
    /**
     * Set by onReceivedError for the loaded URL or by the timeout, read when a finish is reported,
     * and cleared at each page start and after onPageFinished.
     */
    public boolean error;
    /**
     * Ensures a load is reported as finished only once, whether onPageFinished or progress
     * reaching 100 gets there first.
     */
    public boolean finished;
    /**
     * Zero means no finish since the last page start; shouldOverrideUrlLoading uses it to measure
     * the time since the page finished.
     */
    public long finishTimeStamp;
    /**
     * True when onPageStarted sees a URL other than getUrl(); cleared by touches and by each page
     * start.
     */
    public boolean redirected;
    public String startedUrl;
    /**
     * True only while the last intercepted touch event was ACTION_DOWN.
     */
    public boolean userInput;
    /**
     * When true, navigations classed as REDIRECT are left for the WebView to load and are not
     * reported.
     */
    public boolean followRedirects;

    @SuppressWarnings("unused")
    public ExtShopView(Context context) {
        super(context, null, android.R.attr.webViewStyle);

        // Every constructor must assign all final fields, so a new collaborator has to be added to
        // all five constructors.
        appConfig = Main.get(AppConfig.class);
        shopUi = Main.get(ShopUi.class);
        shopScheduling = Main.get(ShopScheduling.class);
        shopAuthorization = Main.get(ShopAuthorization.class);
        legacyWebViewHistoryUrls = Main.get(LegacyWebViewHistoryUrls.class);
        dialogs = Main.get(Dialogs.class);

        webViewClient = new ShopWebViewClient();
        webChromeClient = new ShopWebChromeClient();

        stopLoadingAfterTimeout = new StopLoadingAfterTimeout();
    }

    @SuppressWarnings("unused")
    public ExtShopView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.webViewStyle);

        appConfig = Main.get(AppConfig.class);
        shopUi = Main.get(ShopUi.class);
        shopScheduling = Main.get(ShopScheduling.class);
        shopAuthorization = Main.get(ShopAuthorization.class);
        legacyWebViewHistoryUrls = Main.get(LegacyWebViewHistoryUrls.class);
        dialogs = Main.get(Dialogs.class);

        webViewClient = new ShopWebViewClient();
        webChromeClient = new ShopWebChromeClient();

        stopLoadingAfterTimeout = new StopLoadingAfterTimeout();
    }

    @SuppressWarnings("unused")
    public ExtShopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        appConfig = Main.get(AppConfig.class);
        shopUi = Main.get(ShopUi.class);
        shopScheduling = Main.get(ShopScheduling.class);
        shopAuthorization = Main.get(ShopAuthorization.class);
        legacyWebViewHistoryUrls = Main.get(LegacyWebViewHistoryUrls.class);
        dialogs = Main.get(Dialogs.class);

        webViewClient = new ShopWebViewClient();
        webChromeClient = new ShopWebChromeClient();

        stopLoadingAfterTimeout = new StopLoadingAfterTimeout();
    }

    @SuppressWarnings("unused")
    public ExtShopView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);

        appConfig = Main.get(AppConfig.class);
        shopUi = Main.get(ShopUi.class);
        shopScheduling = Main.get(ShopScheduling.class);
        shopAuthorization = Main.get(ShopAuthorization.class);
        legacyWebViewHistoryUrls = Main.get(LegacyWebViewHistoryUrls.class);
        dialogs = Main.get(Dialogs.class);

        webViewClient = new ShopWebViewClient();
        webChromeClient = new ShopWebChromeClient();

        stopLoadingAfterTimeout = new StopLoadingAfterTimeout();
    }

    @SuppressWarnings("unused")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExtShopView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        appConfig = Main.get(AppConfig.class);
        shopUi = Main.get(ShopUi.class);
        shopScheduling = Main.get(ShopScheduling.class);
        shopAuthorization = Main.get(ShopAuthorization.class);
        legacyWebViewHistoryUrls = Main.get(LegacyWebViewHistoryUrls.class);
        dialogs = Main.get(Dialogs.class);

        webViewClient = new ShopWebViewClient();
        webChromeClient = new ShopWebChromeClient();

        stopLoadingAfterTimeout = new StopLoadingAfterTimeout();
    }

    @Override
    @SuppressWarnings("RedundantOverride")
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    public void destroy() {
        // Cancels the pending timeout so its runnable cannot call stopLoading on a destroyed view.
        removeCallbacks(stopLoadingAfterTimeout);
        super.destroy();
    }

    //region getter/setter

    public String getDefaultUserAgent() {
        // Read on the first call and cached, so a later setUserAgent does not change the value
        // this returns.
        if (defaultUserAgent == null) {
            defaultUserAgent = getSettings().getUserAgentString();
        }
        return defaultUserAgent;
    }

    public String getLoadedUrl() {
        String originalUrl = getOriginalUrl();
        // Prefers the URL the load began with, which does not follow redirects, and falls back to
        // the current URL when that is null.
        return (originalUrl == null) ? getUrl() : originalUrl;
    }

    /**
     * Whether the host is the shop's own, that of shop.start_page: the shop's credentials go to it
     * alone.
     */
    public boolean isShopHost(String host) {
        // The comparison ignores case, and a null host gives false.
        return host != null && host.equalsIgnoreCase(Uri.parse(appConfig.getValue("shop.start_page")).getHost());
    }

    //endregion

    //region load

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
        // Reported after the load is handed over, so listeners hear of it even before the WebView
        // calls onPageStarted.
        shopScheduling.onPageEvent(url, ShopEvents.PageEvent.MAY_HAVE_STARTED);
    }

    //endregion

    //region lifecycle

    @SuppressLint({"SetJavaScriptEnabled", "ObsoleteSdkInt"})
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Done here and undone on detach, so a view that is detached and attached again gets its
        // clients and bridge back.
        setWebViewClient(webViewClient);
        setWebChromeClient(webChromeClient);
        // Page JavaScript reaches update through this name; only methods marked
        // @JavascriptInterface are exposed.
        addJavascriptInterface(this, "OGWebBridge");
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A config value overrides the resource default, so each shop can switch this without
            // a rebuild.
            if(appConfig.getBoolean("shop.mixed_mode", getResources().getBoolean(R.bool.shop_mixed_mode))){
                getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            boolean allowThirdPartyCookies = appConfig.getBoolean("shop.third_party_cookies", getResources().getBoolean(R.bool.shop_third_party_cookies));
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, allowThirdPartyCookies);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Order on detach: cancel the timeout, drop the bridge, then swap in plain clients so
        // later callbacks no longer touch this view's flags or ShopScheduling.
        removeCallbacks(stopLoadingAfterTimeout);
        removeJavascriptInterface("OGWebBridge");
        setWebChromeClient(new WebChromeClient());
        setWebViewClient(new WebViewClient());
        super.onDetachedFromWindow();
    }

    //endregion

    //region touch

    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Any action other than ACTION_DOWN (move, up) clears this, and every intercepted event
        // clears redirected.
        userInput = (event.getAction() == MotionEvent.ACTION_DOWN);
        redirected = false;
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Every scroll step notifies ShopUi listeners, so their work should be cheap.
        shopUi.notifyListeners();
    }

    //endregion

    //region processing

    private int getTimeoutInMilliseconds() {
        int defaultTimeout = getResources().getInteger(R.integer.shop_timeout_in_millis);
        int timeout = appConfig.getInt("shop.timeout_in_millis", defaultTimeout);
        // Values up to and including 1000 ms are rejected: a config of 500 logs an error and uses
        // the resource default, while 1500 is used as given.
        if (timeout > 1000) {
            return timeout;
        } else {
            Log.e(null, "loading timeout too low: %dms - enforcing default timeout: %dms", timeout, defaultTimeout);
            return defaultTimeout;
        }
    }

    public void setFollowRedirect(boolean followRedirect) {
        this.followRedirects = followRedirect;
    }

    public void setUserAgent(String userAgent) {
        // defaultUserAgent is left unchanged, so it keeps the agent read before any override.
        getSettings().setUserAgentString(userAgent);
    }

    public void useNoCacheMode() {
        Log.d("LOAD_NO_CACHE");
        // Nothing in this class sets the cache mode back.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void update(String action, String parametersAsJson) {
        // Called on the page's JavaScript thread; a null action is dropped, and the JSON is passed
        // on unparsed, tagged with the URL of the last page start.
        if (action == null) {
            return;
        }
        shopScheduling.onBridgeEvent(startedUrl, action, parametersAsJson);
    }

    //endregion

    private void reportPageEvent(String url, ShopEvents.PageEvent event) {
        shopScheduling.onPageEvent(url, event);
    }

    private class ShopWebChromeClient extends WebChromeClient {

        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            super.onConsoleMessage(message, lineNumber, sourceID);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Hands the message to the three-argument overload, which only calls super, and then
            // returns super's result.
            onConsoleMessage(consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId());
            return super.onConsoleMessage(consoleMessage);
        }

        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // A null builder returns false, so the WebView handles the alert itself.
            AlertDialog.Builder builder = dialogs.alertBuilder(null);
            if (builder == null) {
                return false;
            }
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok, null);
            // Confirming on dismiss releases the page script waiting on the alert, whether the
            // dialog closes by OK or some other way.
            builder.setOnDismissListener(dialog -> result.confirm());
            dialogs.show(builder.create(), null);
            return true;
        }

        public void onProgressChanged(final WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress drives both the loading timeout and the fallback finish in handleProgress.
            handleProgress(newProgress);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private class ShopWebViewClient extends WebViewClient {

        public void onPageFinished(final WebView view, final String url) {
            Log.d("onPageFinished %s", url);
            super.onPageFinished(view, url);

            // The timeout is cancelled and the timestamp updated even for a repeated callback;
            // only the event is suppressed.
            removeCallbacks(stopLoadingAfterTimeout);
            finishTimeStamp = System.currentTimeMillis();
            if (finished) {
                return;
            }
            finished = true;

            // The loaded URL gives FINISHED or FINISHED_WITH_ERROR; another URL gives
            // FINISHED_WITH_ERROR if an error was seen, otherwise only MAY_HAVE_FINISHED.
            if (Objects.equals(getLoadedUrl(), url)) {
                reportPageEvent(url, error ? ShopEvents.PageEvent.FINISHED_WITH_ERROR : ShopEvents.PageEvent.FINISHED);
            } else if (error) {
                reportPageEvent(url, ShopEvents.PageEvent.FINISHED_WITH_ERROR);
            } else {
                Log.w("no onPageFinished because %s != %s", getLoadedUrl(), url);
                reportPageEvent(url, ShopEvents.PageEvent.MAY_HAVE_FINISHED);
            }

            error = false;
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("onPageStarted %s", url);
            super.onPageStarted(view, url, favicon);

            redirected = false;
            startedUrl = url;
            finishTimeStamp = 0;

            // MAY_HAVE_STARTED is always reported; STARTED only when the WebView's current URL is
            // this one, otherwise the start counts as a redirect.
            reportPageEvent(url, ShopEvents.PageEvent.MAY_HAVE_STARTED);
            if (Objects.equals(getUrl(), url)) {
                reportPageEvent(url, ShopEvents.PageEvent.STARTED);
            } else {
                Log.d("mark redirected in onPageStarted");
                redirected = true;
            }

            // reset internal states
            error = false;
            finished = false;
        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Errors for URLs other than the loaded page, such as subresources, do not mark the
            // page as failed, and neither does an authentication error.
            if (!Objects.equals(getLoadedUrl(), failingUrl)) {
                return;
            }
            if (ERROR_AUTHENTICATION == errorCode) {
                return;
            }
            Log.e(null, "onReceivedError %d %s %s", errorCode, description, failingUrl);
            error = true;
        }

        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            // Other hosts get the default WebViewClient handling; only the shop host receives
            // credentials.
            if (!isShopHost(host)) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
                return;
            }
            handler.proceed(shopAuthorization.getUsername(), shopAuthorization.getPassword());
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("shouldOverrideUrlLoading %s", url);

            // Returning false lets the WebView load the URL itself. Returning true blocks the
            // load, and the reported event leaves the next step to listeners. The legacy history
            // settings are checked before anything else.
            if(URLUtil.isNetworkUrl(url)){
                if(appConfig.getBoolean("shop.force_legacy_web_view_history", false)) {
                    return false;
                }
            }

            if (appConfig.getBoolean("shop.support_legacy_web_view_history", false)) {
                if (legacyWebViewHistoryUrls.isLegacyWebViewUrl(url)) {
                    return false;
                }
                if (legacyWebViewHistoryUrls.isLegacyWebViewUrl(getLoadedUrl())) {
                    return false;
                }
            }

            //no magic for data nor null urls
            if (url == null || url.startsWith("data:")) {
                return false;
            }

            // -1 when there has been no finish since the last start; a value of -1 fails the
            // interval test below.
            long sinceFinishedInMillis = finishTimeStamp == 0 ? -1 : System.currentTimeMillis() - finishTimeStamp;

            if (appConfig.getBoolean("shop.log_legacy_redirect_detection", false)) {
                Log.d("legacy redirect detection:");
                Log.d("override url: %s", url);
                Log.d("original url: %s", getOriginalUrl());
                Log.d("current url: %s", getUrl());
                Log.d("started url: %s", startedUrl);
                Log.d("finished: %b", finished);
                Log.d("userInput: %b", userInput);
                Log.d("redirected: %b", redirected);
                Log.d("sinceFinishedInMillis: %d", sinceFinishedInMillis);
            }

            ShopEvents.PageEvent event;
            // Checks run in order. A URL equal to the original or current URL, or one following a
            // touch, counts as FORWARD. A redirected or unfinished page gives REDIRECT. Otherwise
            // timing decides: with the default interval of 100, a navigation 60 ms after the
            // finish is REDIRECT, while one after 250 ms is FORWARD.
            if (Objects.equals(getOriginalUrl(), url)) {
                event = ShopEvents.PageEvent.FORWARD;
            } else if (Objects.equals(getUrl(), url)) {
                event = ShopEvents.PageEvent.FORWARD;
            } else if (userInput) {
                event = ShopEvents.PageEvent.FORWARD;
            } else if (redirected) {
                event = ShopEvents.PageEvent.REDIRECT;
            } else if (!finished) {
                event = ShopEvents.PageEvent.REDIRECT;
            } else {
                int redirectInterval = appConfig.getInt("shop.redirect_interval_in_millis", 100);
                if (sinceFinishedInMillis >= 0 && sinceFinishedInMillis <= redirectInterval) {
                    event = ShopEvents.PageEvent.REDIRECT;
                } else {
                    event = ShopEvents.PageEvent.FORWARD;
                }
            }

            // Every reported navigation, FORWARD included, returns true, so the WebView never
            // loads it itself.
            if (followRedirects && event == ShopEvents.PageEvent.REDIRECT) {
                return false;
            } else {
                reportPageEvent(url, event);
                return true;
            }
        }
    }

    //region internal

    private class StopLoadingAfterTimeout implements Runnable {
        @Override
        public void run() {
            Log.w("StopLoadingAfterTimeout %dms => error = true", getTimeoutInMilliseconds());
            // Marks the load as failed, so whichever finish path runs next reports
            // FINISHED_WITH_ERROR.
            error = true;
            stopLoading();
        }
    }

    private void handleProgress(int progress) {
        //reset loading timeout
        removeCallbacks(stopLoadingAfterTimeout);
        if (progress < 80 && !finished) {
            postDelayed(stopLoadingAfterTimeout, getTimeoutInMilliseconds());
        }

        /*
        Finish page in case WebViewClient.onPageFinished(WebView, String) is not called:
        the progress callback goes to 100% but onPageFinished() callback is not sent.
        */
        if (progress == 100 && !finished) {
            Log.d("progress at 100% - finishing page to fix web view quirk");
            ShopEvents.PageEvent event = error ? ShopEvents.PageEvent.FINISHED_WITH_ERROR : ShopEvents.PageEvent.FINISHED;
            // Reports against startedUrl, since this path has no URL of its own.
            shopScheduling.onPageEvent(startedUrl, event);
            finished = true;
            finishTimeStamp = System.currentTimeMillis();
        }
    }

    //endregion

}
