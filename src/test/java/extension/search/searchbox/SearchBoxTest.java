package extension.search.searchbox;

import static extension.shop.ShopTest.settle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import extension.shop.ExtShopView;
import main.Main;
import main.MainActivity;
import skeleton.config.AppConfigProvider;
import skeleton.lib.R;
import skeleton.main.BackLogic;
import skeleton.main.BackStackLogic;
import skeleton.ui.ToolbarActions;

@RunWith(RobolectricTestRunner.class)
public class SearchBoxTest {

    static final String START = "https://shop.example.com/";

    MainActivity activity;
    ExtShopView shop;
    SearchBoxView box;

    void start(Map<String, Object> config) {
        Main.get(AppConfigProvider.class).setOverrides(config);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        box = activity.findViewById(R.id.search_box);
    }

    /** The shop's web view starts the page, as the WebView would. */
    void pageStarted(String url) {
        shop = activity.findViewById(R.id.shop_view);
        shop.loadUrl(url);
        shadowOf(shop).getWebViewClient().onPageStarted(shop, url, null);
        settle();
    }

    void session(String data) {
        ((ExtShopView) shadowOf(shop).getJavascriptInterface("OGWebBridge")).update("session", data);
        settle();
    }

    @Test
    public void theBoxShowsAboveStartAndSearchPagesNamesTheUserAndExpandsTheSearchAction() {
        start(Map.of());
        pageStarted(START);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals("Search the shop", box.getHint().toString());

        session("{\"loggedIn\":true,\"userInfo\":{\"name\":\"Jane Doe\",\"userName\":\"jane\"}}");
        assertEquals("jane, what are you looking for?", box.getHint().toString());

        box.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Main.get(ToolbarActions.class).findMenuItem(R.id.action_search).isActionViewExpanded());

        pageStarted(START + "p/1");
        assertEquals(View.GONE, box.getVisibility());
        pageStarted(START + "search?q=shoes");
        assertEquals(View.VISIBLE, box.getVisibility());
    }

    @Test
    public void otherFragmentsTheFeatureFlagAndABlankUserNameRuleTheBox() {
        start(Map.of());
        pageStarted(START);
        session("{\"loggedIn\":true,\"userInfo\":{\"name\":\"Jane Doe\",\"userName\":\" \"}}");
        assertEquals("What are you looking for?", box.getHint().toString());

        // another fragment on the back stack hides the box; back on the shop's start page it shows
        Main.get(BackStackLogic.class).push(new Fragment());
        assertEquals(View.GONE, box.getVisibility());
        Main.get(BackLogic.class).goBack();
        assertEquals(View.VISIBLE, box.getVisibility());

        // with feature.search_box off, no page has the box
        Main.get(AppConfigProvider.class).setOverrides(Map.of("feature.search_box", false));
        pageStarted(START + "search?q=shoes");
        assertEquals(View.GONE, box.getVisibility());
    }
}
