package skeleton.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import main.Main;
import skeleton.lib.R;
import skeleton.shop.ShopLogic;
import skeleton.ui.TabBarLogic;

/**
 * The account navigation that app://openAccount opens: NavigationAccountPagerAdapter's account and
 * service pages in a pager, with their titles as tabs in the tab bar.
 */
public class NavigationAccountFragment extends Fragment {

    public final TabBarLogic tabBarLogic = Main.get(TabBarLogic.class);

    public ViewPager pager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pager = new ViewPager(inflater.getContext());
        pager.setId(R.id.navigation_account_pager);
        pager.setAdapter(new NavigationAccountPagerAdapter(getChildFragmentManager(), Main.get(ShopLogic.class)));
        tabBarLogic.showTabs(new TabBarLogic.TabBarContent(pager));
        return pager;
    }

    @Override
    public void onDestroyView() {
        tabBarLogic.clearTabs();
        super.onDestroyView();
    }
}
