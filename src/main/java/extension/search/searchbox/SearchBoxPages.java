/*
 * Decides, from the app config, which shop URLs get a search box: the feature flag must be on, and
 * the URL must be the shop's start page or match a configured pattern.
 */
package extension.search.searchbox;

import kotlin.jvm.internal.Intrinsics;

import common.di.Glue;

import skeleton.config.AppConfig;
import skeleton.config.AppConfigProvider;
import skeleton.shop.ShopLogic;
import skeleton.util.RegExList;

@Glue(AppConfigProvider.class)
public final class SearchBoxPages implements  AppConfigProvider.ConfigListener {
    /**
     * False until the first config arrives, so hasSearchBox returns false before then.
     */
    public boolean isSearchBoxEnabled;
    public RegExList searchBoxUrls;
    public final ShopLogic shopLogic;

    public SearchBoxPages(ShopLogic shopLogic) {
        if (shopLogic == null) {
            Intrinsics.checkNotNullParameter(shopLogic, "shopLogic");
            throw null;
        }

        this.shopLogic = shopLogic;
        searchBoxUrls = new RegExList();
    }

    /** Checks whether the given [url] should have a search box above. */
    public final boolean hasSearchBox(String url) {
        return isSearchBoxEnabled && (shopLogic.isStartPage(url) || searchBoxUrls.matches(url));
    }

    @Override
    public void onConfigChanged(AppConfig appConfig) {
        if (appConfig != null) {
            isSearchBoxEnabled = appConfig.getBoolean("feature.search_box");
            // A fresh list replaces the old one instead of adding to it, so patterns dropped from
            // the config stop matching.
            RegExList regExList = new RegExList();
            regExList.addPatterns(appConfig.getStringList("urls.search_box"));
            searchBoxUrls = regExList;
        } else {
            Intrinsics.checkNotNullParameter(appConfig, "appConfig");
            throw null;
        }
    }
}
