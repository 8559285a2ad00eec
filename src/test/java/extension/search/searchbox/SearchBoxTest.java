/*
 * Robolectric tests that build MainActivity and check the search box: when it shows, what its hint
 * says and what its voice icon does. Each test calls start first, which applies config overrides
 * and builds the activity. pageStarted then loads a URL and fires the web view client's start
 * callback, which makes the box react to that page. session reads the bridge from the shop field
 * that pageStarted sets, so a page must have started before session is called. ShopTest.settle
 * drains background work and the main looper after each step, so the assertions see its effects.
 */
package extension.search.searchbox;

import static extension.search.SearchTest.addSpeechRecognizer;
import static extension.shop.ShopTest.settle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import extension.shop.ExtShopView;
import main.Main;
import main.MainActivity;
import skeleton.config.AppConfigProvider;
import skeleton.lib.R;
import skeleton.main.BackLogic;
import skeleton.main.BackStackLogic;
import skeleton.shop.ShopLogic;
import skeleton.ui.AppBarLogic;
import skeleton.ui.ToolbarActions;

@RunWith(RobolectricTestRunner.class)
public class SearchBoxTest {

    /**
     * Used as both the start page and the base of the product and search URLs in the tests.
     */
    static final String START = "https://shop.example.com/";

    MainActivity activity;
    ExtShopView shop;
    SearchBoxView box;

    /**
     * Overrides go in before the activity is built so that setup already reads them; the box is
     * looked up only after settle, once the layout exists.
     */
    void start(Map<String, Object> config) {
        Main.get(AppConfigProvider.class).setOverrides(config);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        box = activity.findViewById(R.id.search_box);
    }

    /** The shop's web view starts the page, as the WebView would. */
    void pageStarted(String url) {
        // The shop field is reassigned on every call, and session depends on it being set.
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
        // An empty override map keeps the default configuration, under which the box is on.
        start(Map.of());
        pageStarted(START);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals("Search the shop", box.hint.getHint().toString());

        session("{\"loggedIn\":true,\"userInfo\":{\"name\":\"Jane Doe\",\"userName\":\"jane\"}}");
        // The hint names the user by userName ("jane"), not by name ("Jane Doe").
        assertEquals("jane, what are you looking for?", box.hint.getHint().toString());

        box.performClick();
        // Idling the looper lets the expand posted by the click run before the menu item is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Main.get(ToolbarActions.class).findMenuItem(R.id.action_search).isActionViewExpanded());

        // A product page hides the box, and a search page brings it back.
        pageStarted(START + "p/1");
        assertEquals(View.GONE, box.getVisibility());
        pageStarted(START + "search?q=shoes");
        assertEquals(View.VISIBLE, box.getVisibility());
    }

    @Test
    public void otherFragmentsTheFeatureFlagAndABlankUserNameRuleTheBox() {
        start(Map.of());
        pageStarted(START);
        // A userName of a single space counts as blank, so the hint falls back to the generic
        // question.
        session("{\"loggedIn\":true,\"userInfo\":{\"name\":\"Jane Doe\",\"userName\":\" \"}}");
        assertEquals("What are you looking for?", box.hint.getHint().toString());

        // another fragment on the back stack hides the box; back on the shop's start page it shows,
        // and the app bar, expanded only on the empty back stack, with it
        List<Boolean> expanded = new ArrayList<>();
        // The listener records each expand flag the app bar receives and ignores the animate flag.
        Main.get(AppBarLogic.class).attach((expand, animate) -> expanded.add(expand));
        Main.get(BackStackLogic.class).push(new Fragment());
        assertEquals(View.GONE, box.getVisibility());
        // Pushing a fragment hides the box but sends the app bar no expand call.
        assertEquals(List.of(), expanded);
        Main.get(BackLogic.class).goBack();
        assertEquals(View.VISIBLE, box.getVisibility());
        // Going back to the empty stack sends exactly one expand(true).
        assertEquals(List.of(true), expanded);

        // with feature.search_box off, no page has the box
        Main.get(AppConfigProvider.class).setOverrides(Map.of("feature.search_box", false));
        pageStarted(START + "search?q=shoes");
        assertEquals(View.GONE, box.getVisibility());
    }

    @Test
    public void theVoiceIconShowsWithARecognizerAndItsResultIsSearched() {
        start(Map.of());
        pageStarted(START);
        // With no speech recognizer installed, the voice icon stays GONE.
        assertEquals(View.GONE, box.voice.getVisibility());

        // The box checks for a recognizer again only on the next page start, so the same page is
        // started once more.
        addSpeechRecognizer();
        pageStarted(START);
        assertTrue(box.voice.isShown());
        box.voice.performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Robolectric records the started activity instead of running it, so the test can answer
        // it by hand.
        Intent request = shadow.getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
        // The first recognized phrase, "red shoes", is the one searched.
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent()
            .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("red shoes"))));
        settle();
        // The space becomes "+" in the query of the search URL built on START.
        assertEquals(START + "search?q=red+shoes", Main.get(ShopLogic.class).loadedUrl);
    }
}
