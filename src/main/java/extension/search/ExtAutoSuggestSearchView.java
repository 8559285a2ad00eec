/*
 * Search view that hands the abstract auto-suggest view its search, suggestion, overlay and
 * toolbar collaborators. Each one is looked up from Main once per view instance in a field
 * initializer, and the getters return those fields. Java runs field initializers only after the
 * superclass constructor returns, so these getters yield null while that constructor is still
 * running.
 */
package extension.search;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;

import main.Main;

import skeleton.search.AbstractAutoSuggestSearchView;
import skeleton.search.SearchLogic;
import skeleton.search.SearchSuggestionLogic;
import skeleton.search.SearchSuggestionOverlayLogic;
import skeleton.ui.ToolbarActions;

public class ExtAutoSuggestSearchView extends AbstractAutoSuggestSearchView
{

    public final SearchSuggestionLogic searchSuggestionLogic = Main.get(SearchSuggestionLogic.class);
    public final SearchSuggestionOverlayLogic searchSuggestionOverlayLogic = Main.get(SearchSuggestionOverlayLogic.class);
    public final ToolbarActions toolbarActions = Main.get(ToolbarActions.class);
    public final SearchLogic searchLogic = Main.get(SearchLogic.class);

    public ExtAutoSuggestSearchView(Context context)
    {
        super(context);
    }

    public ExtAutoSuggestSearchView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Marked for API level 21, where the three-argument View constructor form applies.
     */
    @TargetApi(21)
    public ExtAutoSuggestSearchView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override public SearchLogic getSearchLogic()
    {
        return searchLogic;
    }

    @Override public SearchSuggestionLogic getSearchSuggestionLogic()
    {
        return searchSuggestionLogic;
    }

    @Override public SearchSuggestionOverlayLogic getSearchSuggestionOverlayLogic()
    {
        return searchSuggestionOverlayLogic;
    }

    @Override public ToolbarActions getToolbarActions()
    {
        return toolbarActions;
    }
}
