package skeleton.navigation;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import main.Main;
import skeleton.lib.R;
import skeleton.shop.ShopLogic;

/**
 * The account navigation that app://openAccount opens: NavigationAccountPagerAdapter's account and
 * service pages in a pager, with their titles as tabs.
 */
public class NavigationAccountFragment extends Fragment {

    public ViewPager pager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pager = new ViewPager(inflater.getContext());
        pager.setId(R.id.navigation_account_pager);
        ViewPager.LayoutParams tabs = new ViewPager.LayoutParams();
        tabs.width = ViewGroup.LayoutParams.MATCH_PARENT;
        tabs.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        tabs.gravity = Gravity.TOP;
        pager.addView(new PagerTabStrip(inflater.getContext()), tabs);
        pager.setAdapter(new NavigationAccountPagerAdapter(getChildFragmentManager(), Main.get(ShopLogic.class)));
        return pager;
    }
}
