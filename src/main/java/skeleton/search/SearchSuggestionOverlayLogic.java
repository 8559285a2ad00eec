/*
 * Keeps the latest query, suggestion items and search history, and renders them on whichever
 * Presentation is attached. New suggestions arrive through updateSuggestions and new history
 * through onItemsUpdated, and both re-render. Queries shorter than the resource-defined threshold
 * show the history, or a hint when there is none; longer queries show sectioned suggestions.
 * showOverlay and hideOverlay record the wanted visibility, which is applied now and also when a
 * presentation is attached later. Selecting a suggestion item starts a keyboard search.
 */
package skeleton.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import extension.search.SearchSuggestionOverlayView;

import kotlin.collections.EmptyList;

import java.util.List;

import skeleton.di.Component;
import skeleton.di.Dependencies;
import common.di.Glue;
import skeleton.lib.R;
import skeleton.main.Overlays;
import skeleton.system.ResourceData;

@Glue(value = { Overlays.class, SearchSuggestionLogic.class, SearchHistory.class })
public final class SearchSuggestionOverlayLogic
        implements Component, Overlays.Overlay, SearchSuggestionLogic.Listener, SearchHistory.Listener {
    public final Context context;
    public final ResourceData resources;
    public final SearchLogic searchLogic;

    // Starts as an empty list, so a short query shows the hint until history arrives.
    public List<SearchItem> historyItems;
    public String currentQuery;
    public List<SearchItem> currentSearchItems;
    // Null while nothing is attached; every rendering step skips its call in that case.
    public Presentation presentation;
    // Stays 0 until onCreate reads the resource, so until then any query, even an empty one, shows
    // suggestions.
    public int autoSuggestThreshold;
    // Remembered so that a presentation attached later can be shown or hidden to match.
    public boolean overlayVisible;

    public SearchSuggestionOverlayLogic(Context context, ResourceData resources, SearchLogic searchLogic) {
        this.context = context;
        this.resources = resources;
        this.searchLogic = searchLogic;
        this.historyItems = EmptyList.INSTANCE;
        this.currentQuery = "";
        this.currentSearchItems = EmptyList.INSTANCE;
    }

    @Override
    public final void onCreate(Dependencies dependencies) {
        autoSuggestThreshold = resources.getInteger(R.integer.search_trigger_threshold);
    }

    @Override
    public final void onDestroy(Dependencies dependencies) {
    }

    public final void attachPresentation(Presentation presentation) {
        // Re-attaching the same instance does nothing, which avoids a redundant re-render.
        if (presentation == this.presentation) {
            return;
        }
        this.presentation = presentation;
        // A newly attached presentation is brought up to date with the current visibility and the
        // last query and items.
        updateOverlayVisibility();
        updateSuggestions(currentQuery, currentSearchItems);
    }

    public final void clearPresentation(Presentation presentation) {
        // Only the currently attached presentation can detach itself; a stale one that clears
        // after a newer one is attached leaves the newer one in place.
        if (presentation != this.presentation) {
            return;
        }
        this.presentation = null;
    }

    public final void showOverlay() {
        overlayVisible = true;
        updateOverlayVisibility();
    }

    public final void hideOverlay() {
        overlayVisible = false;
        updateOverlayVisibility();
    }

    public final void onItemSelected(SearchSuggestionViewData item) {
        // Only Item entries start a search; other SearchSuggestionViewData kinds are ignored.
        if (item instanceof SearchSuggestionViewData.Item) {
            searchLogic.search(((SearchSuggestionViewData.Item) item).getSearchItem(),
                    SearchLogic.SearchType.KEYBOARD);
        }
    }

    @Override
    public final View createView(Context context, ViewGroup parent) {
        return new SearchSuggestionOverlayView(context);
    }

    public final void updateOverlayVisibility() {
        if (overlayVisible) {
            Presentation presentation = this.presentation;
            if (presentation != null) {
                presentation.show();
            }
        } else {
            Presentation presentation = this.presentation;
            if (presentation != null) {
                presentation.hide();
            }
        }
    }

    @Override
    public final void updateSuggestions(String query, List<SearchItem> items) {
        // Both values are stored so that attachPresentation and onItemsUpdated can replay the
        // latest state.
        currentQuery = query;
        currentSearchItems = items;
        // Below the threshold the search history is shown instead of suggestions
        if (query.length() < autoSuggestThreshold) {
            if (historyItems.isEmpty()) {
                Presentation presentation = this.presentation;
                if (presentation != null) {
                    presentation.showHint();
                }
            } else {
                List<SearchSuggestionViewData.Item> viewData = SearchSuggestionViewData
                        .Companion
                        .toHistory(historyItems);
                Presentation presentation = this.presentation;
                if (presentation != null) {
                    presentation.showSuggestions(query, viewData);
                }
            }
        } else {
            List<SearchSuggestionViewData> viewData = SearchSuggestionViewData
                    .Companion
                    .toSectionedViewDataList(currentSearchItems, context);
            Presentation presentation = this.presentation;
            if (presentation != null) {
                presentation.showSuggestions(query, viewData);
            }
        }
    }

    @Override
    public final void onItemsUpdated(List<SearchItem> items) {
        // The last query is replayed so a history change appears at once when the query is below
        // the threshold.
        this.historyItems = items;
        updateSuggestions(currentQuery, currentSearchItems);
    }

    public interface Presentation {
        void show();
        void showSuggestions(String query, List<? extends SearchSuggestionViewData> data);
        void showHint();
        void hide();
    }
}
