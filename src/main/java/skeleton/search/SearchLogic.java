package skeleton.search;

import extension.search.ExtSearchUrls;

import common.di.Glue;

import skeleton.lib.R;
import skeleton.log.Log;
import skeleton.main.ContentLogic;
import skeleton.main.Event;
import skeleton.ui.ToolbarActions;
import skeleton.util.Listeners;

/**
 * Searches: the item's search URL (ExtSearchUrls) is handed to ContentLogic, which loads it in the
 * shop, the item goes to the front of the history and the search action collapses. Recognized
 * speech arrives as "voiceSearch://<text>" in ContentLogic and is searched here.
 */
@Glue(ContentLogic.class)
public class SearchLogic implements ContentLogic.Dispatch {

    public static final String VOICE_SEARCH = "voiceSearch://";

    public enum SearchType {KEYBOARD, VOICE}

    public interface Listener {
        void onSearchClick();

        void onSearchTriggered(String term, SearchType searchType);
    }

    public final Listeners<Listener> listeners = new Listeners<>(SearchLogic.class);
    public final ExtSearchUrls searchUrls;
    public final SearchHistory searchHistory;
    public final ContentLogic contentLogic;
    public final ToolbarActions toolbarActions;

    public SearchLogic(ExtSearchUrls searchUrls, SearchHistory searchHistory, ContentLogic contentLogic,
                       ToolbarActions toolbarActions) {
        this.searchUrls = searchUrls;
        this.searchHistory = searchHistory;
        this.contentLogic = contentLogic;
        this.toolbarActions = toolbarActions;
    }

    public void add(Listener listener) {
        listeners.add(listener);
    }

    public void remove(Listener listener) {
        listeners.remove(listener);
    }

    /** The search action was clicked. */
    public void onSearchClick() {
        listeners.dispatch(Listener::onSearchClick);
    }

    /** A typed or spoken term. */
    public void search(String term, SearchType searchType) {
        search(new SearchItem(term.trim(), null, SearchItem.SectionId.NONE), searchType);
    }

    public void search(SearchItem item, SearchType searchType) {
        String url = searchUrls.getSearchUrlFor(item);
        if (url == null) {
            Log.warn(null, "no search url for %s - ignored", item);
            return;
        }
        searchHistory.add(item);
        toolbarActions.collapse(R.id.action_search);
        listeners.dispatch(listener -> listener.onSearchTriggered(item.label, searchType));
        contentLogic.handleUrl(url);
    }

    @Override
    public void dispatch(Event<?> url) {
        url.matchPrefix2(VOICE_SEARCH).consume().ifPresent(term -> search(term, SearchType.VOICE));
    }
}
