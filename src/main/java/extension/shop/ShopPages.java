/*
 * Each interface it implements is one path: config changes feed StartPageLogic and ShopLogic, the
 * first MainActivity creation shows the shop, ContentLogic's network URLs go into the shop, and
 * page events send URLs either out to ContentLogic or back into ShopLogic. It keeps no state of
 * its own beyond the four components it is given.
 */
package extension.shop;

import android.webkit.URLUtil;

import common.di.Glue;

import main.MainActivity;

import skeleton.config.AppConfig;
import skeleton.config.AppConfigProvider;
import skeleton.main.ContentLogic;
import skeleton.main.Event;
import skeleton.main.FragmentLogic;
import skeleton.main.MainLifeCycle;
import skeleton.shop.ShopEvents;
import skeleton.shop.ShopLogic;
import skeleton.shop.StartPageLogic;
import skeleton.util.RegExList;

/**
 * Joins the shop to the app: the start page from the config ("shop.start_page", and the
 * "urls.start_page" patterns), ExtShopFragment with the start page when MainActivity is created,
 * web URLs from ContentLogic loaded in the shop, a FORWARD page event handed to ContentLogic and a
 * REDIRECT loaded in the shop.
 */
@Glue({AppConfigProvider.class, MainLifeCycle.class, ContentLogic.class, ShopEvents.class})
public class ShopPages implements AppConfigProvider.ConfigListener, MainLifeCycle.Listener, ContentLogic.Dispatch,
    ShopEvents.PageEventListener {

    public final ShopLogic shopLogic;
    public final StartPageLogic startPageLogic;
    public final FragmentLogic fragmentLogic;
    public final ContentLogic contentLogic;

    public ShopPages(ShopLogic shopLogic, StartPageLogic startPageLogic, FragmentLogic fragmentLogic,
                     ContentLogic contentLogic) {
        this.shopLogic = shopLogic;
        this.startPageLogic = startPageLogic;
        this.fragmentLogic = fragmentLogic;
        this.contentLogic = contentLogic;
    }

    @Override
    public void onConfigChanged(AppConfig appConfig) {
        startPageLogic.setStartPageUrl(appConfig.getValue("shop.start_page"));
        // A fresh RegExList is built on each config change, so patterns from an earlier config do
        // not linger.
        RegExList startPageUrls = new RegExList();
        startPageUrls.set(appConfig.getStringList("urls.start_page"));
        shopLogic.setStartPageUrls(startPageUrls);
    }

    @Override
    public void onEvent(MainActivity activity, MainLifeCycle.Event event, Object... data) {
        // An activity created again while ExtShopFragment is already showing keeps that fragment.
        // The start page is loaded only right after a new fragment is shown.
        if (event != MainLifeCycle.Event.ON_CREATE || fragmentLogic.isShowing(ExtShopFragment.class))
            return;
        fragmentLogic.show(new ExtShopFragment());
        startPageLogic.loadStartPage();
    }

    @Override
    public void dispatch(Event<?> url) {
        // Only string data that URLUtil takes as an http or https URL is consumed. Anything else,
        // null included, is left for other dispatches.
        if (!(url.data instanceof String) || !URLUtil.isNetworkUrl((String) url.data))
            return;
        url.consume();
        shopLogic.loadPage((String) url.data);
    }

    @Override
    public void onPageEvent(String url, ShopEvents.PageEvent event) {
        // All other events are ignored here, since ExtShopFragment and UpdateSearchBoxOnPageStart
        // handle the start and finish events.
        if (event == ShopEvents.PageEvent.FORWARD)
            contentLogic.handleUrl(url);
        else if (event == ShopEvents.PageEvent.REDIRECT)
            shopLogic.loadPage(url);
    }
}
