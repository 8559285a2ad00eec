package optional.sharing;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import common.di.Glue;
import common.util.Strings;

import skeleton.config.AppConfig;
import skeleton.log.Log;
import skeleton.shop.ShopUi;
import skeleton.system.Scheduling;
import skeleton.util.Listeners;

/**
 * Core logic of optional share logic.
 */
@Glue(ShopUi.class)
public class OptSharingLogic implements Runnable, ShopUi.UiListener {

    /**
     * Different modes supported by this class.
     */
    enum Mode {
        /**
         * Share by providing a link and a screenshot.
         */
        LINK_AND_SCREENSHOT,

        /**
         * Share by sending a link.
         */
        LINK_ONLY,

        /**
         * Only support screenshot sharing.
         */
        SCREENSHOT_ONLY
    }

    /**
     * Listener called with relevant data for sharing.
     */
    @FunctionalInterface
    public interface SharingListener {

        /**
         * Called when the {@link SharingData} are available.
         *
         * @param data {@link SharingData} that are available
         */
        void onSharingData(SharingData data);
    }

    /**
     * Implemented by any view that is presenting sharing information.
     */
    interface Presentation {
        void hide();

        void show();
    }

    /**
     * Are sharing options enabled.
     */
    public boolean enabled;
    /**
     * All views that were added.
     */
    public final Set<Presentation> presentations = new HashSet<>();
    /**
     * Listeners informed about available sharing data.
     */
    public final Listeners<SharingListener> listeners = new Listeners<>(OptSharingLogic.class);
    /**
     * Currently is the webshop scrolling.
     */
    public boolean scrolling;
    /**
     * Keep track if any views are hiding the sharing option.
     */
    public boolean popUpVisible;
    /**
     * Keep {@link SharingData} in memory.
     * Updates are handled when {@link #setSharingData(SharingData)} is called.
     */
    public SharingData sharingData;
    @Inject
    public Scheduling scheduling;
    @Inject
    public AppConfig appConfig;

    /**
     * Allow to add a presentation that will receive information if sharing is available/must be
     * hidden.
     *
     * @param presentation presentation to add
     */
    public void addPresentation(Presentation presentation) {
        // Duplicate adds are ignored. A new presentation is brought to the current shown or hidden
        // state at once.
        if (presentations.contains(presentation)) {
            return;
        }
        presentations.add(presentation);
        updatePresentations();
    }

    /**
     * Register a callback that will be called when sharing information are supplied.
     *
     * @param sharingListener {@link SharingListener} to register
     */
    public void add(SharingListener sharingListener) {
        listeners.add(sharingListener);
    }

    /**
     * Allow to remove a presentation that previously was added.
     *
     * @param presentation presentation to remove
     */
    public void removePresentation(Presentation presentation) {
        // No hide() is called, so a removed presentation keeps whatever state it last had.
        presentations.remove(presentation);
    }

    /**
     * Getter for the {@link SharingData} which are stored by the share logic.
     * This {@link SharingData} may be null (unknown yet).
     *
     * @return {@link SharingData} in memory or null
     */
    public SharingData getSharingData() {
        return sharingData;
    }

    /**
     * Called to disable sharing and remove the presentation temporary.
     */
    public void disable() {
        enabled = false;
        updatePresentations();
    }

    /**
     * Called to remove the disabled state and allow to show sharing options again.
     */
    public void enable() {
        enabled = true;
        updatePresentations();
    }

    /**
     * Determine the mode the app should run in.
     * Defaults to {@link Mode#LINK_ONLY}.
     *
     * @return {@link Mode} that should be used
     */
    public Mode getMode() {
        try {
            // "screenshot_only" maps to SCREENSHOT_ONLY. Any unknown name throws, which is caught
            // and falls back to LINK_ONLY.
            return Mode.valueOf(appConfig.getString("sharing.mode", "link_only").toUpperCase());
        } catch (Throwable t) {
            Log.error(t, "failed reading sharing mode - using default");
            return Mode.LINK_ONLY;
        }
    }

    /**
     * In the case a sharing option was clicked, call all registered listeners with the current
     * available {@link SharingData}.
     */
    public void notifyListeners() {
        // Listeners may receive null when no valid sharing data has arrived or after
        // clearSharingData.
        listeners.fire(listener -> listener.onSharingData(sharingData));
    }

    /**
     * Responsible for updating all registered presentation (views) when the state has changed.
     */
    public final void updatePresentations() {
        for (Presentation presentation : presentations) {
            // A presentation is shown only if sharing is enabled, title and link have text,
            // nothing is scrolling and no popup is visible. Any one failing hides all of them.
            boolean hidden = !enabled || sharingData == null || Strings.isBlank(sharingData.title) ||
                Strings.isBlank(sharingData.link) || scrolling || popUpVisible;
            if (hidden) {
                presentation.hide();
            } else {
                presentation.show();
            }
        }
    }

    /**
     * Allow to remove a callback that was previously registered.
     *
     * @param sharingListener {@link SharingListener} to remove
     */
    public void remove(SharingListener sharingListener) {
        listeners.remove(sharingListener);
    }

    /**
     * Posted by onChanged. Each run ends the scrolling hide and refreshes the presentations.
     */
    @Override
    public void run() {
        scrolling = false;
        updatePresentations();
    }

    /**
     * Clears the current {@link SharingData} and updates the presentations.
     */
    public void clearSharingData() {
        sharingData = null;
        updatePresentations();
    }

    /**
     * Stores the given {@link SharingData} and informs the presentations.
     *
     * @param sharingData {@link SharingData} that are available
     */
    public void setSharingData(SharingData sharingData) {
        // No validation is done here. Incomplete data simply keeps the presentations hidden.
        this.sharingData = sharingData;
        updatePresentations();
    }

    @Override
    public void onChanged() {
        // hide presentations to prevent sharing, show it after scrolling is done
        scheduling.cancel(this);
        // The run posted by the latest change ends the hide 250 ms after it; earlier ones are
        // cancelled above.
        scheduling.postWithDelayLegacy(this, 250L);
        scrolling = true;
        updatePresentations();
    }

    /**
     * Used to remove the presentation if a popUp, etc. is visible.
     *
     * @param visible visible state of the popup
     */
    public void setPopUpVisible(boolean visible) {
        // Setting this to true hides every presentation regardless of the other conditions.
        popUpVisible = visible;
        updatePresentations();
    }
}
