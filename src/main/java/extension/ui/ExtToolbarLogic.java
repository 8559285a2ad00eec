/*
 * Every setter stores its value first and then pushes it to the presentation, if one is attached,
 * so the fields hold the whole toolbar state at any time. attachPresentation replays that state
 * through updatePresentation and only then tells the ready listeners, so they find the
 * presentation up to date. Only one presentation is held at a time.
 */
package extension.ui;

import skeleton.ui.ToolbarLogic;
import skeleton.util.Listeners;

/**
 * Keeps the toolbar's state (title, logo, navigation icon and its tint, margins, shown or hidden)
 * and draws it on the attached presentation; a presentation attached later gets the whole state,
 * and ready listeners hear each attach.
 */
public class ExtToolbarLogic implements ToolbarLogic {

    public final Listeners<ReadyListener> readyListeners = new Listeners<>(ExtToolbarLogic.class);
    /**
     * While this is null, the setters only store their values.
     */
    public Presentation presentation;

    public CharSequence title;
    public boolean logoVisible;
    public boolean navigationVisible = true;
    /**
     * Null means no tint, which is what clear sets.
     */
    public Integer navigationIconTintColor;
    public boolean toolbarVisible = true;
    /**
     * This stays null until setMargins is first called, and then holds five values in the order
     * they are passed to setMargins and on to onMarginsChanged.
     */
    public int[] margins;

    @Override
    public void add(ReadyListener readyListener) {
        readyListeners.add(readyListener);
    }

    @Override
    public void remove(ReadyListener readyListener) {
        readyListeners.remove(readyListener);
    }

    @Override
    public void attachPresentation(Presentation presentation) {
        // Attaching the presentation that is already held does nothing, so onAttach and the ready
        // listeners run once for it.
        if (this.presentation == presentation) {
            return;
        }
        this.presentation = presentation;
        presentation.onAttach();
        updatePresentation();
        readyListeners.dispatch(ReadyListener::onReady);
    }

    @Override
    public void detachPresentation(Presentation presentation) {
        // A presentation that is no longer current can't clear the one that replaced it.
        if (this.presentation != presentation) {
            return;
        }
        this.presentation = null;
        presentation.onDetach();
    }

    /**
     * Back to the state at the start: no title, no logo, the navigation icon untinted, shown.
     */
    @Override
    public void clear() {
        // margins are not reset here, so updatePresentation sends the last ones set.
        title = null;
        logoVisible = false;
        navigationVisible = true;
        navigationIconTintColor = null;
        toolbarVisible = true;
        updatePresentation();
    }

    @Override
    public void hideToolbar() {
        toolbarVisible = false;
        if (presentation != null) {
            presentation.setToolbarVisible(false);
        }
    }

    @Override
    public void showToolbar() {
        toolbarVisible = true;
        if (presentation != null) {
            presentation.setToolbarVisible(true);
        }
    }

    @Override
    public void setLogoVisible(boolean visible) {
        logoVisible = visible;
        if (presentation != null) {
            presentation.setLogoVisible(visible);
        }
    }

    @Override
    public void setMargins(int margin1, int margin2, int margin3, int margin4, int margin5) {
        // The margins are stored, so a presentation attached later gets them too.
        margins = new int[]{margin1, margin2, margin3, margin4, margin5};
        updateMargins();
    }

    @Override
    public void setNavigationIconTintColor(Integer color) {
        navigationIconTintColor = color;
        if (presentation != null) {
            presentation.setNavigationIconTintColor(color);
        }
    }

    @Override
    public void setNavigationVisible(boolean visible) {
        navigationVisible = visible;
        if (presentation != null) {
            presentation.setNavigationVisible(visible);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        if (presentation != null) {
            presentation.setTitle(title);
        }
    }

    public final void updatePresentation() {
        if (presentation == null) {
            return;
        }
        presentation.setTitle(title);
        presentation.setLogoVisible(logoVisible);
        presentation.setNavigationVisible(navigationVisible);
        presentation.setNavigationIconTintColor(navigationIconTintColor);
        presentation.setToolbarVisible(toolbarVisible);
        updateMargins();
    }

    /**
     * Margins reach a presentation that is a MarginsListener, once some have been set.
     */
    public final void updateMargins() {
        if (margins != null && presentation instanceof MarginsListener) {
            ((MarginsListener) presentation).onMarginsChanged(margins[0], margins[1], margins[2], margins[3], margins[4]);
        }
    }
}
