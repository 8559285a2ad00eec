package pager.factory;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

import skeleton.navigation.NavigationAccountPagerAdapter;

/**
 * The account page of the account navigation: the adapter's account fragment.
 */
public final class AccountPageFactory implements Function0<Fragment> {

    public final NavigationAccountPagerAdapter adapter;

    public AccountPageFactory(NavigationAccountPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Fragment invoke() {
        return adapter.createAccountFragment();
    }
}
