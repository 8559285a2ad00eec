package extension.search.searchbox;

import common.di.Glue;

import skeleton.shop.ShopEvents;

/**
 * The shop shows all its pages in one ExtShopFragment, without a back-stack change: each page it
 * starts shows the search box or hides it, as SearchBoxPages says for that page's URL.
 */
@Glue(ShopEvents.class)
public class UpdateSearchBoxOnPageStart implements ShopEvents.PageEventListener {

    public final SearchBoxLogic searchBoxLogic;
    public final SearchBoxPages searchBoxPages;

    public UpdateSearchBoxOnPageStart(SearchBoxLogic searchBoxLogic, SearchBoxPages searchBoxPages) {
        this.searchBoxLogic = searchBoxLogic;
        this.searchBoxPages = searchBoxPages;
    }

    @Override
    public void onPageEvent(String url, ShopEvents.PageEvent event) {
        if (event == ShopEvents.PageEvent.STARTED)
            searchBoxLogic.setVisible(searchBoxPages.hasSearchBox(url));
    }
}
