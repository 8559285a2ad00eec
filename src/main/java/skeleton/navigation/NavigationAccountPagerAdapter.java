package skeleton.navigation;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import kotlin.collections.CollectionsKt;

import extension.shop.ExtShopFragment;

import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import main.Main;

import pager.factory.AccountFragmentFactory;
import pager.factory.AccountPageFactory;

import skeleton.config.AppConfig;
import skeleton.lib.R;
import skeleton.shop.ShopLogic;
import skeleton.system.ResourceData;

@Metadata(
    d1 = {"\0\\\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\r\n\u0002\b\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001:\u0001!B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\u0010\u0010\u0014\u001a\n \t*\u0004\u0018\u00010\u00100\u0010H\u0002J\b\u0010\u0015\u001a\u00020\u0016H\u0016J\u0010\u0010\u0017\u001a\u00020\u00182\u0006\u0010\u0019\u001a\u00020\u0016H\u0016J\u0010\u0010\u001a\u001a\u00020\u001b2\u0006\u0010\u001c\u001a\u00020\u0016H\u0016J\u0018\u0010\u001d\u001a\u00020\u001e2\u0006\u0010\u001f\u001a\u00020 2\u0006\u0010\u001c\u001a\u00020\u0016H\u0016R\u0016\u0010\u0007\u001a\n \t*\u0004\u0018\u00010\b0\bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\n\u001a\b\u0012\u0004\u0012\u00020\f0\u000bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0016\u0010\r\u001a\n \t*\u0004\u0018\u00010\u000e0\u000eX\u0082\u0004\u00a2\u0006\u0002\n\0R\"\u0010\u0011\u001a\u0004\u0018\u00010\u00102\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010@BX\u0086\u000e\u00a2\u0006\b\n\0\u001a\u0004\b\u0012\u0010\u0013R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\""},
    d2 = {"Lskeleton/navigation/NavigationAccountPagerAdapter;",
    "Landroidx/fragment/app/FragmentStatePagerAdapter;",
    "fragmentManager",
    "Landroidx/fragment/app/FragmentManager;",
    "shopLogic",
    "Lskeleton/shop/ShopLogic;",
    "(Landroidx/fragment/app/FragmentManager;Lskeleton/shop/ShopLogic;)V",
    "appConfig",
    "Lskeleton/config/AppConfig;",
    "kotlin.jvm.PlatformType",
    "pages",
    "",
    "Lskeleton/navigation/NavigationAccountPagerAdapter$PageViewData;",
    "resourceData",
    "Lskeleton/system/ResourceData;",
    "<set-?>",
    "Lextension/shop/ExtShopFragment;",
    "shopFragment",
    "getShopFragment",
    "()Lextension/shop/ExtShopFragment;",
    "createAccountFragment",
    "getCount",
    "",
    "getItem",
    "Landroidx/fragment/app/Fragment;",
    "i",
    "getPageTitle",
    "",
    "position",
    "instantiateItem",
    "",
    "container",
    "Landroid/view/ViewGroup;",
    "PageViewData",
    "lib_release"},
    mv = {1, 1, 15}
)
public final class NavigationAccountPagerAdapter extends FragmentStatePagerAdapter {
    public ExtShopFragment shopFragment;
    public final ResourceData resourceData;
    public final AppConfig appConfig;
    public final List<PageViewData> pages;
    public final ShopLogic shopLogic;

    /**
     * Returns the current shop fragment, if one was instantiated.
     */
    public final ExtShopFragment getShopFragment() {
        return this.shopFragment;
    }

    /**
     * Returns the content for the tab at [position].
     */
    @Override
    public Fragment getItem(int position) {
        return this.pages.get(position).getFragment().invoke();
    }

    /**
     * Returns the title or icon to be displayed for the tab at current [position].
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return this.pages.get(position).getTitle();
    }

    /**
     * Creates a new ExtShopFragment for the account tab.
     */
    public final ExtShopFragment createAccountFragment() {
        return new AccountFragmentFactory(this).invoke();
    }

    /**
     * Instantiates the page and remembers it if it is the shop fragment.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (container == null) {
            Intrinsics.checkNotNullParameter(container, "container");
            throw null;
        } else {
            Object item = super.instantiateItem(container, position);
            if (item instanceof ExtShopFragment) {
                this.shopFragment = (ExtShopFragment) item;
            }

            Intrinsics.checkExpressionValueIsNotNull(item, "super.instantiateItem(co\u2026t\n            }\n        }");
            return item;
        }
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }

    public NavigationAccountPagerAdapter(FragmentManager fragmentManager, ShopLogic shopLogic) {
        super(fragmentManager);
        if (fragmentManager == null) {
            Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
            throw null;
        } else if (shopLogic == null) {
            Intrinsics.checkNotNullParameter(shopLogic, "shopLogic");
            throw null;
        } else {
            this.shopLogic = shopLogic;
            this.resourceData = Main.get(ResourceData.class);
            this.appConfig = Main.get(AppConfig.class);
            this.pages = CollectionsKt.listOf(new PageViewData(this.resourceData.getString(R.string.navigation_account_tab_account), new AccountPageFactory(this)), new PageViewData(this.resourceData.getString(R.string.navigation_account_tab_service), () -> new NavigationServiceFragment()));
        }
    }

    public static final class PageViewData {
        public final String title;
        public final Function0<Fragment> fragment;

        public final Function0<Fragment> getFragment() {
            return this.fragment;
        }

        public final String getTitle() {
            return this.title;
        }

        @Override
        public String toString() {
            return "PageViewData(title=" + this.title + ", fragment=" + this.fragment + ")";
        }

        @Override
        public int hashCode() {
            String title = this.title;
            int result = (title != null ? title.hashCode() : 0) * 31;
            Function0<Fragment> fragment = this.fragment;
            return result + (fragment != null ? fragment.hashCode() : 0);
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof NavigationAccountPagerAdapter.PageViewData) {
                    NavigationAccountPagerAdapter.PageViewData page = (NavigationAccountPagerAdapter.PageViewData) other;
                    if (Intrinsics.areEqual(this.title, page.title) && Intrinsics.areEqual(this.fragment, page.fragment)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public PageViewData(String title, Function0<? extends Fragment> fragment) {
            if (title == null) {
                Intrinsics.checkNotNullParameter(title, "title");
                throw null;
            }

            if (fragment == null) {
                Intrinsics.checkNotNullParameter(fragment, "fragment");
                throw null;
            }

            this.title = title;
            this.fragment = (Function0<Fragment>) fragment;
        }
    }
}
