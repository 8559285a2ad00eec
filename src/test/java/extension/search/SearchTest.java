/*
 * Drives search through MainActivity: the suggestion overlay fed by url.api_suggest, submitting a
 * query or choosing a suggestion, the search history, the voice button, custom buttons in the
 * search view, and the search and suggest URL templates. startAndExpandSearch points the suggest
 * URL at a MockWebServer whose dispatcher builds four suggestions from the query, registers a
 * RecordedUrls so every URL ContentLogic is asked to load is kept, then starts the activity and
 * expands the search action. type() sets the text and waits both for the expected number of server
 * queries and for delayed main-thread work before reading the overlay's rows.
 */
package extension.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import extension.config.ExtAppConfigProvider;
import main.Main;
import main.MainActivity;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import skeleton.lib.R;
import skeleton.main.ContentLogic;
import skeleton.main.RecordedUrls;
import skeleton.search.CustomSearchButtons;
import skeleton.search.SearchHistory;
import skeleton.search.SearchItem;
import skeleton.search.SearchSuggestionOverlayLogic;
import skeleton.search.SearchSuggestionViewData;
import skeleton.ui.ToolbarActions;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    final MockWebServer server = new MockWebServer();
    /**
     * Queries in the order the server received them; type() watches its size to know how many have
     * arrived.
     */
    final List<String> requests = new ArrayList<>();
    /**
     * Added to ContentLogic in startAndExpandSearch, it collects each URL the app is asked to
     * load.
     */
    final RecordedUrls urls = new RecordedUrls();
    MainActivity activity;

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** The app with url.api_suggest at the MockWebServer, which suggests a category and two products. */
    private ExtAutoSuggestSearchView startAndExpandSearch() throws Exception {
        // The dispatcher answers any number of requests: two product labels built from the query,
        // a category labelled with the query alone, and a blank product label that the overlay
        // should drop.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String q = request.getRequestUrl().queryParameter("q");
                requests.add(q);
                return new MockResponse().setBody("[{\"label\":\"" + q + " shoes\",\"url\":\"/p/1\",\"sectionId\":\"PRODUCTS\"},"
                    + "{\"label\":\"" + q + "\",\"sectionId\":\"CATEGORIES\"},{\"label\":\" \",\"sectionId\":\"PRODUCTS\"},"
                    + "{\"label\":\"" + q + " socks\",\"sectionId\":\"PRODUCTS\"}]");
            }
        });
        server.start();
        // The %s in the template takes the encoded query.
        Main.get(ExtAppConfigProvider.class).setOverrides(Map.of("url.api_suggest", server.url("/suggest") + "?q=%s"));
        Main.get(ContentLogic.class).add(urls);
        // The activity is built after the override and the URL listener are in place, so it starts
        // with both.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Main.get(ToolbarActions.class).expand(R.id.action_search);
        idle();
        return (ExtAutoSuggestSearchView) Main.get(ToolbarActions.class).findMenuItem(R.id.action_search).getActionView();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Finds the suggestion overlay among the children of main_overlays, or returns null if none is
     * there.
     */
    private SearchSuggestionOverlayView overlay() {
        ViewGroup overlays = activity.findViewById(R.id.main_overlays);
        for (int i = 0; i < overlays.getChildCount(); i++)
            if (overlays.getChildAt(i) instanceof SearchSuggestionOverlayView)
                return (SearchSuggestionOverlayView) overlays.getChildAt(i);
        return null;
    }

    /**
     * Reads each row's text in list order, section headers included.
     */
    private static List<String> rows(SearchSuggestionOverlayView overlay) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < overlay.list.getChildCount(); i++)
            rows.add(((TextView) overlay.list.getChildAt(i)).getText().toString());
        return rows;
    }

    /** Types the text and waits for the suggestions of the query it gives. */
    private List<String> type(ExtAutoSuggestSearchView view, String text, int answers) throws Exception {
        view.getSearchAutoComplete().setText(text);
        // Waits up to 300 rounds of 10 ms until the server has received answers queries in total;
        // the count is cumulative across calls within a test, not per call.
        for (int i = 0; i < 300 && requests.size() < answers; i++)
            Thread.sleep(10);
        // Then advances the looper 20 times by 10 ms, 200 ms of looper time, so delayed UI updates
        // reach the overlay.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        return rows(overlay());
    }

    @Test
    public void typingShowsSectionedSuggestionsFromApiSuggestAndBelowTheThresholdTheHistoryOrAHint() throws Exception {
        ExtAutoSuggestSearchView view = startAndExpandSearch();
        SearchSuggestionOverlayView overlay = overlay();
        assertTrue(view.isAttachedToWindow());
        assertEquals(View.VISIBLE, overlay.getVisibility());

        // trimmed, encoded; a header per section, in order of appearance, blank labels left out
        assertEquals(Arrays.asList("Products", "red boots shoes", "red boots socks", "Categories", "red boots"),
            type(view, "  red boots ", 1));
        // A single request carrying the trimmed query, even though the text was entered with
        // spaces around it.
        assertEquals(List.of("red boots"), requests);

        // below search_trigger_threshold (2): the hint while the history is empty, else the history
        assertEquals(List.of(), type(view, "r", 2));
        assertEquals(View.VISIBLE, overlay.hint.getVisibility());
        Main.get(SearchHistory.class).add(new SearchItem("boots", null, SearchItem.SectionId.NONE));
        // Adding to the history refreshes the overlay at once, without typing again.
        assertEquals(List.of("boots"), rows(overlay));
        assertEquals(View.GONE, overlay.hint.getVisibility());

        // an empty query fetches nothing
        type(view, "   ", 2);
        assertEquals(2, requests.size());
        Main.get(ToolbarActions.class).collapse(R.id.action_search);
        // Collapsing the search action hides the overlay.
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void submittingOrChoosingSearchesInTheShopAndFillsTheHistoryNewestFirst() throws Exception {
        ExtAutoSuggestSearchView view = startAndExpandSearch();
        List<SearchItem> history = new ArrayList<>();
        // Each notification appends the list it carries, so after several changes only the tail
        // shows the latest state.
        Main.get(SearchHistory.class).add(history::addAll);

        // Submitting trims the query and encodes the space as a plus; the search view is then no
        // longer attached.
        view.setQuery(" red shoes ", true);
        idle();
        assertEquals(List.of("https://shop.example.com/search?q=red+shoes"), urls);
        assertFalse(view.isAttachedToWindow());

        // a chosen suggestion loads its own URL, resolved against the shop; one without the label
        Main.get(ToolbarActions.class).expand(R.id.action_search);
        idle();
        type(view, "tie", 1);
        SearchSuggestionOverlayView overlay = overlay();
        // Child 0 is the Products header, so child 1 is the first product, whose relative url is
        // resolved against the shop.
        overlay.list.getChildAt(1).performClick();
        Main.get(ToolbarActions.class).expand(R.id.action_search);
        idle();
        // answers is 2 because requests counts across the test: "tie" was the first query.
        type(view, "hat", 2);
        // Rows are Products, two products, Categories, then the category labelled with the query
        // alone; that last one has no url, so the shop's search URL for its label is loaded.
        overlay.list.getChildAt(4).performClick();
        idle();
        assertEquals(List.of("https://shop.example.com/search?q=red+shoes", "https://shop.example.com/p/1",
            "https://shop.example.com/search?q=hat"), urls);

        SearchHistory searchHistory = Main.get(SearchHistory.class);
        history.clear();
        // Twelve terms and then a repeat of "term 5": the history is cut to 10, and the repeat
        // comes first as the newest, followed by term 11 and term 10.
        for (int i = 0; i < 12; i++)
            searchHistory.add(new SearchItem("term " + i, null, SearchItem.SectionId.NONE));
        searchHistory.add(new SearchItem("term 5", null, SearchItem.SectionId.NONE));
        List<SearchItem> last = history.subList(history.size() - 10, history.size());
        assertEquals(10, last.size()); // search_max_history_count
        assertEquals(Arrays.asList("term 5", "term 11", "term 10"), Arrays.asList(last.get(0).label, last.get(1).label, last.get(2).label));

        // the history shows below the threshold; clearing it empties the list
        Main.get(ToolbarActions.class).expand(R.id.action_search);
        idle();
        // Empty text is below the threshold, so the history rows show instead of suggestions.
        type(view, "", 2);
        assertEquals(10, rows(overlay).size());
        // Clearing the history reaches the overlay, which empties its list and shows the hint
        // again.
        searchHistory.clear();
        assertEquals(List.of(), rows(overlay));
        assertEquals(View.VISIBLE, overlay.hint.getVisibility());
    }

    /** A speech recognizer on the device. */
    public static void addSpeechRecognizer() {
        // Registers an activity for the speech recognition intent, so looking up a recognizer
        // finds one.
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "com.example.speech";
        recognizer.activityInfo.name = "com.example.speech.Recognize";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
            .addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
    }

    @Test
    public void theVoiceButtonStartsTheRecognizerAndItsTextIsSearched() throws Exception {
        ExtAutoSuggestSearchView view = startAndExpandSearch();
        assertNull(view.findViewById(R.id.search_voice_button)); // no recognizer on the device

        addSpeechRecognizer();
        // Invalidating the menu rebuilds the search view, and the new view sees the recognizer;
        // that is why the view is fetched again below.
        activity.invalidateOptionsMenu();
        idle();
        Main.get(ToolbarActions.class).expand(R.id.action_search);
        idle();
        view = (ExtAutoSuggestSearchView) Main.get(ToolbarActions.class).findMenuItem(R.id.action_search).getActionView();
        View button = view.findViewById(R.id.search_voice_button);
        assertNotNull(button);
        // The voice button is placed in the search view's submit area.
        assertEquals(view.findViewById(R.id.submit_area), button.getParent());

        ShadowActivity shadow = shadowOf(activity);
        button.performClick();
        // The click starts the recognizer for a result and sets the language extra.
        Intent request = shadow.getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
        assertNotNull(request.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        // a cancelled recognition and results for other requesters search nothing
        shadow.receiveResult(request, Activity.RESULT_CANCELED, null);
        Intent other = new Intent(activity, MainActivity.class);
        activity.startActivityForResult(other, 99);
        shadow.receiveResult(other, Activity.RESULT_OK, new Intent());
        assertEquals(List.of(), urls);

        button.performClick();
        request = shadow.getNextStartedActivityForResult().intent;
        // With two candidates the first is searched, and it also becomes the newest entry in the
        // overlay's history.
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent()
            .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("red shoes", "bed shoes"))));
        idle();
        assertTrue(urls.toString(), urls.contains("https://shop.example.com/search?q=red+shoes"));
        assertEquals("red shoes", Main.get(SearchSuggestionOverlayLogic.class).historyItems.get(0).label);
    }

    @Test
    public void customSearchButtonsComeBeforeTheSearchViewsOwnInPositionOrderReversed() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CustomSearchButtons buttons = Main.get(CustomSearchButtons.class);
        // Providers are added out of position order, so the order of the buttons comes from the
        // positions, not from the order of adding.
        for (int position : new int[]{2, 1, 3}) {
            buttons.add(new CustomSearchButtons.Provider() {
                @Override
                public View createButton(ViewGroup container) {
                    TextView button = new TextView(container.getContext());
                    button.setText("b" + position);
                    return button;
                }

                @Override
                public int getPosition() {
                    return position;
                }
            });
        }
        // A provider that returns null adds no view, as the child count checked at the end
        // confirms.
        buttons.add(new CustomSearchButtons.Provider() {
            @Override
            public View createButton(ViewGroup container) {
                return null;
            }

            @Override
            public int getPosition() {
                return 0;
            }
        });
        // A new view is built after the providers are registered, so its set-up places their
        // buttons in the submit area.
        ViewGroup submitArea = new ExtAutoSuggestSearchView(activity).findViewById(R.id.submit_area);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 3; i++)
            texts.add(((TextView) submitArea.getChildAt(i)).getText().toString());
        assertEquals(List.of("b3", "b2", "b1"), texts);
        assertEquals(5, submitArea.getChildCount()); // the submit and voice buttons of SearchView follow
    }

    @Test
    public void searchUrlsFollowTheTemplatesAndSectionsWithoutHeaderComeLast() {
        ExtSearchUrls searchUrls = Main.get(ExtSearchUrls.class);
        ExtAppConfigProvider config = Main.get(ExtAppConfigProvider.class);
        // The label is trimmed and percent-encoded as UTF-8, with spaces turned into plus signs.
        assertEquals("https://shop.example.com/search?q=caf%C3%A9+au+lait",
            searchUrls.getSearchUrlFor(new SearchItem(" café au lait ", null, SearchItem.SectionId.NONE)));
        // An item that brings its own url is returned as it is, whatever its label.
        assertEquals("https://other.example.com/x",
            searchUrls.getSearchUrlFor(new SearchItem("x", "https://other.example.com/x", SearchItem.SectionId.NONE)));
        // The ampersand is encoded as %26 so it stays part of the query value.
        assertEquals("http://127.0.0.1:8765/suggest?q=a%26b", searchUrls.getSuggestUrlFor("a&b"));

        // Neither template here has a %s, and the encoded term is expected at the end of each.
        config.setOverrides(Map.of("url.api_search", "https://shop.example.com/find/", "url.api_suggest", "https://s.example.com/?term="));
        assertEquals("https://shop.example.com/find/a+b", searchUrls.getSearchUrlFor(new SearchItem("a b", null, SearchItem.SectionId.NONE)));
        assertEquals("https://s.example.com/?term=a+b", searchUrls.getSuggestUrlFor("a b"));

        // Products and Categories each get a header before their items, while items with section
        // NONE have no header and come after them.
        List<SearchSuggestionViewData> data = SearchSuggestionViewData.Companion.toSectionedViewDataList(List.of(
            new SearchItem("n", null, SearchItem.SectionId.NONE), new SearchItem("p", null, SearchItem.SectionId.PRODUCTS),
            new SearchItem("c", null, SearchItem.SectionId.CATEGORIES)), RuntimeEnvironment.getApplication());
        List<String> labels = new ArrayList<>();
        for (SearchSuggestionViewData entry : data)
            labels.add(entry instanceof SearchSuggestionViewData.Header ? "#" + ((SearchSuggestionViewData.Header) entry).getLabel()
                : ((SearchSuggestionViewData.Item) entry).getLabel());
        assertEquals(List.of("#Products", "p", "#Categories", "c", "n"), labels);
        // Entry 3 is the category item "c", which is expected to carry the category suggestion
        // icon.
        assertEquals(R.drawable.search_icon_suggestion_category, ((SearchSuggestionViewData.Item) data.get(3)).getImageResId());
    }
}
