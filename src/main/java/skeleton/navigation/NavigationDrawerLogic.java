/*
 * Keeps at most one attached drawer view and a set of drawer listeners. Open, close and query
 * calls go to that view and do nothing when no view is attached, while the notify methods pass
 * open and close events on to every registered listener.
 */
package skeleton.navigation;

import java.util.HashSet;
import java.util.Set;

import skeleton.log.Log;

public class NavigationDrawerLogic {

    public Presentation presentation;
    /**
     * Because this is a HashSet, adding the same listener twice registers it once, and the order
     * of notification is not defined.
     */
    public final Set<DrawerListener> listeners = new HashSet<>();

    public void setPresentation(Presentation view) {
        if (presentation == view) {
            return;
        }

        this.presentation = view;
    }

    public void clearPresentation(Presentation view) {
        // Only the view that is currently attached can clear itself, so a late clear from an older
        // view leaves a newer one in place.
        if (presentation != view) {
            return;
        }

        presentation = null;
    }

    public void toggleDrawer() {
        // With no view attached, isDrawerOpen is false and the toggle does nothing.
        if (isDrawerOpen()) {
            closeDrawer();
        } else if (presentation != null) {
            presentation.openDrawer();
        }
    }

    public boolean isDrawerOpen() {
        return (presentation != null) && presentation.isOpen();
    }

    public void closeDrawer() {
        if (presentation == null) {
            return;
        }

        presentation.closeDrawer();
    }

    public void add(DrawerListener listener) {
        listeners.add(listener);
    }

    public void remove(DrawerListener listener) {
        listeners.remove(listener);
    }

    public void notifyDrawerOpened() {
        for (DrawerListener listener : listeners) {
            try {
                listener.onDrawerOpened();
            } catch (Throwable t) {
                Log.warn(t, "listener %s failed - ignored", listener);
            }
        }
    }

    public void notifyDrawerClosed() {
        for (DrawerListener listener : listeners) {
            try {
                listener.onDrawerClosed();
            } catch (Throwable t) {
                Log.warn(t, "listener %s failed - ignored", listener);
            }
        }
    }

    /**
     * Gets notified about drawer events.
     */
    public interface DrawerListener {
        void onDrawerOpened();
        void onDrawerClosed();
    }

    public interface Presentation {

        void closeDrawer();

        boolean isOpen();

        void openDrawer();
    }
}
