/*
 * Supplies the toolbar's search item. createMenuItem adds an always-shown search icon whose action
 * view is an ExtAutoSuggestSearchView. performAction forwards to SearchLogic, and the item's place
 * among the toolbar actions is read from an integer resource.
 */
package extension.search;

import android.view.Menu;
import android.view.MenuItem;

import common.di.Glue;

import skeleton.lib.R;
import skeleton.main.MainLifeCycle;
import skeleton.search.SearchLogic;
import skeleton.system.ResourceData;
import skeleton.ui.ToolbarActions;

/**
 * The search action in the toolbar: an icon that expands to ExtAutoSuggestSearchView.
 */
@Glue(ToolbarActions.class)
public final class SearchToolbarAction implements ToolbarActions.Action {

    public final MainLifeCycle mainLifeCycle;
    public final ResourceData resourceData;
    public final SearchLogic searchLogic;

    public SearchToolbarAction(MainLifeCycle mainLifeCycle, ResourceData resourceData, SearchLogic searchLogic) {
        this.mainLifeCycle = mainLifeCycle;
        this.resourceData = resourceData;
        this.searchLogic = searchLogic;
    }

    @Override
    public MenuItem createMenuItem(Menu menu, boolean isLandscape) {
        // The action view needs the activity as its context, so without an activity no item is
        // added and null is returned.
        if (mainLifeCycle.activity == null)
            return null;
        MenuItem item = menu.add(Menu.NONE, R.id.action_search, Menu.NONE, R.string.search_title);
        item.setIcon(android.R.drawable.ic_menu_search);
        // ALWAYS keeps the icon in the bar instead of the overflow menu, and COLLAPSE_ACTION_VIEW
        // shows it collapsed until it expands into the search view.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        item.setActionView(new ExtAutoSuggestSearchView(mainLifeCycle.activity));
        return item;
    }

    @Override
    public void performAction() {
        searchLogic.onSearchClick();
    }

    @Override
    public int position() {
        // Read from resources on every call, so the priority can differ by resource qualifier.
        return resourceData.getInteger(R.integer.toolbar_search_priority);
    }
}
