package skeleton.ui;

import skeleton.util.Listeners;

/**
 * The app bar: its presentation reports how far it is expanded (1 fully expanded, 0 collapsed or
 * not scrollable) and listeners hear it; expand() brings it back fully.
 */
public class AppBarLogic {

    public final Listeners<Listener> listeners = new Listeners<>(AppBarLogic.class);
    public Presentation presentation;

    public void add(Listener listener) {
        listeners.add(listener);
    }

    public void remove(Listener listener) {
        listeners.remove(listener);
    }

    public void attach(Presentation presentation) {
        this.presentation = presentation;
    }

    public void detach(Presentation presentation) {
        if (this.presentation == presentation) {
            this.presentation = null;
        }
    }

    public void expand() {
        if (presentation != null) {
            presentation.setExpanded(true, true);
        }
    }

    public void onExpandedRatioChanged(float ratio) {
        listeners.dispatch(listener -> listener.onExpandedRatioChanged(ratio));
    }

    public interface Listener {
        void onExpandedRatioChanged(float ratio);
    }

    public interface Presentation {
        void setExpanded(boolean expanded, boolean animate);
    }
}
