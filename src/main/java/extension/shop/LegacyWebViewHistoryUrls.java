/*
 * Holds the URL patterns from urls.legacy_web_view_history, reloaded on each config change;
 * ExtShopView lets the WebView load these URLs itself.
 */
package extension.shop;

import common.di.Glue;

import skeleton.config.AppConfig;
import skeleton.config.AppConfigProvider;
import skeleton.log.Log;
import skeleton.util.RegExList;

@Glue(AppConfigProvider.class)
public class LegacyWebViewHistoryUrls implements AppConfigProvider.ConfigListener {

    public final RegExList urls = new RegExList();

    public boolean isLegacyWebViewUrl(String url) {
        return urls.matches(url);
    }

    @Override
    public void onConfigChanged(AppConfig appConfig) {
        // The whole list is replaced on each change.
        urls.set(appConfig.getStringList("urls.legacy_web_view_history"));
        Log.d("urls.legacy_web_view_history %s", urls);
    }

}
