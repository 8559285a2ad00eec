/*
 * Keeps an ordered list of toolbar actions and turns it into menu items whenever an options menu
 * is present, mapping each created MenuItem back to its Action so that selections, visibility and
 * expand or collapse calls can be routed. The populate method is the hub: onCreateOptionsMenu
 * stores the menu and calls it, config changes re-sort the actions and call it, and each run
 * clears the menu and the map before rebuilding them. The attached Presentation supplies the
 * landscape flag and menu inflation. An expand asked for before its item exists is remembered and
 * retried at the end of the next populate, which also notifies listeners.
 */
package skeleton.ui;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.HashMap;

import common.di.Glue;

import skeleton.config.AppConfig;
import skeleton.config.AppConfigProvider;
import skeleton.log.Log;
import skeleton.util.Listeners;

@Glue(AppConfigProvider.class)
public final class ToolbarActions implements AppConfigProvider.ConfigListener {
    /**
     * Re-sorted by ActionPositionComparator on each add and each config change; populate creates
     * items in this order.
     */
    public final ArrayList<Action> actions = new ArrayList<>();
    public Menu menu;
    /**
     * Holds only the items from the latest populate; it is cleared at the start of each populate
     * and on detach, so lookups made before a rebuild find nothing.
     */
    public final HashMap<MenuItem, Action> actionMap = new HashMap<>();
    /**
     * Id of an expand that could not run yet, or null when none is waiting; a later expand call
     * overwrites it.
     */
    public Integer pendingExpandId;
    public final Listeners<Listener> listeners = new Listeners<>(ToolbarActions.class);
    public Presentation presentation;

    public final void inflateMenu(int menuId, Menu menu) {
        Presentation presenter = presentation;
        if (presenter != null) {
            presenter.inflateMenu(menuId, menu);
        } else {
            Log.warn(null, "no presentation attached - inflateMenu call ignored");
        }
    }

    public final void expand(int id) {
        // Either expands now and clears any waiting id, or records the id for populate to retry.
        // For example, expand(5) with no item 5 sets pendingExpandId to 5.
        MenuItem item = findMenuItem(id);
        Integer pendingExpandId;
        if (item != null) {
            item.expandActionView();
            pendingExpandId = null;
        } else {
            // retried on the next populate
            Log.warn(null, "menu item not found - expand call delayed");
            pendingExpandId = Integer.valueOf(id);
        }
        this.pendingExpandId = pendingExpandId;
    }

    public final void collapse(int id) {
        MenuItem item = findMenuItem(id);
        if (item != null) {
            item.collapseActionView();
        } else {
            Log.warn(null, "menu item not found - collapse call ignored");
        }
    }

    public final void alpha(int id, int alpha) {
        MenuItem item = findMenuItem(id);
        if (item != null) {
            Drawable icon = item.getIcon();
            icon.setAlpha(alpha);
        }
    }

    /**
     * Linear scan of the current map keys; returns the first item with a matching id, or null when
     * none matches or before any populate.
     */
    public final MenuItem findMenuItem(int id) {
        for (MenuItem item : actionMap.keySet()) {
            if (item.getItemId() == id) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onConfigChanged(AppConfig appConfig) {
        // Re-sort so the rebuilt menu follows the current positions.
        CollectionsKt.sortWith(actions, ActionPositionComparator.INSTANCE);
        populate();
    }

    public final void hideActions() {
        Iterable<MenuItem> items = actionMap.keySet();
        for (MenuItem item : items) {
            item.setVisible(false);
        }
    }

    public final void hideOtherActions(View actionView) {
        for (MenuItem item : actionMap.keySet()) {
            // Identity comparison: only the item holding this exact view keeps its state, and
            // items with no action view are hidden too.
            if (item.getActionView() != actionView) {
                item.setVisible(false);
            }
        }
    }

    public final void showActions() {
        Iterable<MenuItem> items = actionMap.keySet();
        for (MenuItem item : items) {
            item.setVisible(true);
        }
    }

    public final void showOtherActions(View actionView) {
        for (MenuItem item : actionMap.keySet()) {
            if (item.getActionView() != actionView) {
                item.setVisible(true);
            }
        }
    }

    /**
     * Runs the mapped action only if the item came from the latest populate; returns false whether
     * or not an action ran.
     */
    public final boolean onOptionsItemSelected(MenuItem item) {
        Action action = actionMap.get(item);
        if (action != null) {
            action.performAction();
        }
        return false;
    }

    public final void add(Listener listener) {
        listeners.add(listener);
    }

    public final void onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        populate();
    }

    public final void populate() {
        Menu menu = this.menu;
        if (menu != null) {
            // Clearing both keeps the map in step with the menu; otherwise stale items would
            // linger in one or the other.
            menu.clear();
            actionMap.clear();
            if (presentation == null) {
                Log.warn(null, "presentation is null for onCreateOptionsMenu - ignored");
            }
            // Without a presentation the items are still built, with isLandscape false.
            boolean isLandscape = presentation != null && presentation.isLandscape();
            for (Action action : actions) {
                MenuItem menuItem = action.createMenuItem(menu, isLandscape);
                // An action may return null to add no item; it then gets no map entry and cannot
                // be selected or found.
                if (menuItem != null) {
                    actionMap.put(menuItem, action);
                }
            }
            Integer expandId = pendingExpandId;
            if (expandId != null) {
                int id = expandId;
                // notify listeners, then retry the delayed expand
                this.listeners.forEach(ToolbarActionsReadyReference.INSTANCE::invoke);
                expand(id);
            }
        }
    }

    public final void attach(Presentation presentation) {
        if (this.presentation != presentation) {
            this.presentation = presentation;
        }
    }

    public final void detach(Presentation presentation) {
        // Only the currently attached presentation can detach; any other is ignored. The menu
        // reference is kept, so a later populate rebuilds the map.
        if (this.presentation == presentation) {
            this.presentation = null;
            actionMap.clear();
        }
    }

    public final void remove(Listener listener) {
        listeners.remove(listener);
    }

    public final void add(Action action) {
        // Duplicates by equals are ignored; a new action is appended and then the whole list is
        // re-sorted.
        if (!actions.contains(action)) {
            actions.add(action);
            CollectionsKt.sortWith(actions, ActionPositionComparator.INSTANCE);
        }
    }

    public final void remove(Action action) {
        if (actions.contains(action)) {
            // The menu is not touched here; the item disappears only at the next populate.
            actions.remove(action);
        }
    }

    public interface Action {
        MenuItem createMenuItem(Menu menu, boolean isLandscape);

        void performAction();

        /**
         * Sort key used by ActionPositionComparator to order actions.
         */
        int position();
    }

    public interface Listener {
        void onToolbarActionsReady();
    }

    public interface Presentation {
        void inflateMenu(int menuId, Menu menu);

        boolean isLandscape();
    }
}
