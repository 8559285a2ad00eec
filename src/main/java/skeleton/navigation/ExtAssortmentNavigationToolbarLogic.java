/*
 * Holds the toolbar title and passes it to the presentation whenever a presentation is set. The
 * title is stored even when no presentation exists. Listeners can be added and removed.
 */
package skeleton.navigation;

import androidx.annotation.NonNull;

import skeleton.util.Listeners;

public final class ExtAssortmentNavigationToolbarLogic {
    public final Listeners<Listener> listeners = new Listeners<>(ExtAssortmentNavigationToolbarLogic.class);

    /**
     * Null until assigned, and assigning it does not replay the stored title.
     */
    public Presentation presentation;
    public CharSequence title;

    /**
     * Set the title text.
     *
     * @param text The new title.
     */
    public final void setTitle(@NonNull CharSequence text) {
        title = text;
        if (presentation != null) {
            presentation.setTitle(title);
        }
    }

    public final void add(@NonNull Listener listener)
    {
        listeners.add(listener);
    }

    public final void remove(@NonNull Listener listener)
    {
        listeners.remove(listener);
    }

    public interface Listener {

    }

    public interface Presentation {
        void setTitle(CharSequence text);
    }
}
