package skeleton.search;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import extension.search.ExtSearchUrls;

import skeleton.io.Disposable;
import skeleton.log.Log;
import skeleton.network.Retrieval;
import skeleton.util.Listeners;

/**
 * Fetches the suggestions for each query the search view reports from url.api_suggest (a JSON
 * array of search items) and hands them to the listeners with their query. A new query drops the
 * answer still pending for the previous one; an empty query, or one without a suggest URL, has no
 * suggestions.
 */
public class SearchSuggestionLogic {

    public interface Listener {
        void updateSuggestions(String query, List<SearchItem> items);
    }

    public final Listeners<Listener> listeners = new Listeners<>(SearchSuggestionLogic.class);
    public final Retrieval retrieval;
    public final ExtSearchUrls searchUrls;
    public Disposable pending;

    public SearchSuggestionLogic(Retrieval retrieval, ExtSearchUrls searchUrls) {
        this.retrieval = retrieval;
        this.searchUrls = searchUrls;
    }

    public void add(Listener listener) {
        listeners.add(listener);
    }

    public void remove(Listener listener) {
        listeners.remove(listener);
    }

    public void onQueryChanged(String query) {
        if (pending != null) {
            pending.dispose();
            pending = null;
        }
        String url = query.isEmpty() ? null : searchUrls.getSuggestUrlFor(query);
        if (url == null) {
            notifyListeners(query, Collections.emptyList());
            return;
        }
        pending = retrieval.newRequest(url).fetch(SearchItem[].class, new Retrieval.Callback<SearchItem[]>() {
            @Override
            public void onSuccess(SearchItem[] items) {
                pending = null;
                notifyListeners(query, items != null ? Arrays.asList(items) : Collections.emptyList());
            }

            @Override
            public void onError(Throwable error) {
                pending = null;
                Log.warn(error, "no suggestions for %s", query);
                notifyListeners(query, Collections.emptyList());
            }
        });
    }

    private void notifyListeners(String query, List<SearchItem> items) {
        listeners.dispatch(listener -> listener.updateSuggestions(query, items));
    }
}
