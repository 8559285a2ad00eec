/*
 * Holds whether a popup is visible and tells registered listeners each time the value is set.
 */
package optional.sharing;

import skeleton.util.Listeners;

public class PopupLogic {

    public interface PopupVisibilityListener {
        void onPopUpVisibilityChanged(final boolean visible);
    }

    public boolean popUpVisible = false;

    public final Listeners<PopupVisibilityListener> listeners = new Listeners<>(PopupLogic.class);

    /**
     * Listeners receive the new value on every call, even when it did not change.
     */
    public void setPopUpVisible(final boolean popUpVisible) {
        this.popUpVisible = popUpVisible;
        listeners.fire(listener -> listener.onPopUpVisibilityChanged(popUpVisible));
    }

    public void add(final PopupVisibilityListener listener) {
        listeners.add(listener);
    }

    public void remove(final PopupVisibilityListener listener) {
        listeners.remove(listener);
    }

}
