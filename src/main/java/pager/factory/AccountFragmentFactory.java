package pager.factory;

import extension.shop.ExtShopFragment;

import kotlin.jvm.functions.Function0;

import skeleton.navigation.NavigationAccountPagerAdapter;

/**
 * A shop fragment for the account page; the shop loads the account URL (`url.action_account`)
 * when one is configured.
 */
public final class AccountFragmentFactory implements Function0<ExtShopFragment> {

    public final NavigationAccountPagerAdapter adapter;

    public AccountFragmentFactory(NavigationAccountPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public ExtShopFragment invoke() {
        String url = adapter.appConfig.getValue("url.action_account", null);
        if (url != null)
            adapter.shopLogic.loadPage(url);
        return new ExtShopFragment();
    }
}
