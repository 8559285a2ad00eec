package optional.rating;

import javax.inject.Inject;

import skeleton.config.AppConfig;
import skeleton.main.ActivityResultLogic;
import skeleton.system.Storage;
import skeleton.util.Listeners;

/**
 * Listen to different conditions and show the rating dialog.
 */
public class OptRatingLogic {

    /**
     * Different events that can happen after the rating dialog was shown.
     */
    public enum RatingEvent {
        /**
         * User clicked the bad rating.
         */
        BAD,

        /**
         * User declined rating
         */
        DECLINED,

        /**
         * User clicked the good rating.
         */
        GOOD
    }

    /**
     * Listener for {@link RatingEvent}.
     */
    @FunctionalInterface
    public interface RatingListener {

        /**
         * Used to inform listeners about different events.
         *
         * @param event {@link RatingEvent} that happened
         */
        void onRatingEvent(RatingEvent event);
    }

    /**
     * Storage key for number of application start.
     */
    static final String KEY_STORAGE_APP_START_COUNT = "optional.rating.APP_START_COUNT";
    /**
     * Storage key for the checkout being done.
     */
    static final String KEY_STORAGE_CHECKOUT_DONE = "optional.rating.CHECKOUT_DONE";
    /**
     * Storage key for the rating being done.
     */
    static final String KEY_STORAGE_RATED = "optional.rating.RATED";
    /**
     * Storage key for a previous decline.
     */
    static final String KEY_STORAGE_DECLINED = "optional.rating.DECLINED";
    /**
     * Listeners that are informed about events after the rating dialog was shown.
     */
    public final Listeners<RatingListener> listeners = new Listeners<>(OptRatingLogic.class);
    @Inject
    public AppConfig appConfig;
    @Inject
    public ActivityResultLogic activityResultLogic;
    @Inject
    public Storage storage;

    /**
     * Allow to keep track of the checkout being done.
     */
    public void markCheckoutDone() {
        // The checkout flag alone is enough for maybeShowRating to show the dialog, whatever the
        // start count.
        storage.putBoolean(KEY_STORAGE_CHECKOUT_DONE, true);
    }

    /**
     * Inform listeners about the result of the rating and remove the stored data.
     * A decline only marks the rating as done if a decline was already stored before.
     *
     * @param event {@link RatingEvent} that happened
     */
    public void recordRatingEvent(RatingEvent event) {
        // inform about the rated event
        listeners.fire(ratingListener -> ratingListener.onRatingEvent(event));
        // clean up some stored info
        storage.remove(KEY_STORAGE_APP_START_COUNT);
        storage.remove(KEY_STORAGE_CHECKOUT_DONE);
        // persistent trigger for not showing the dialog again
        if (storage.getBoolean(KEY_STORAGE_DECLINED, false)) {
            storage.putBoolean(KEY_STORAGE_RATED, true);
        } else {
            storage.putBoolean(KEY_STORAGE_RATED, event != RatingEvent.DECLINED);
        }
        // store decline
        storage.putBoolean(KEY_STORAGE_DECLINED, event == RatingEvent.DECLINED);
    }

    /**
     * Add a listener to the rating being done.
     *
     * @param ratingListener {@link RatingListener} to inform
     */
    public void add(RatingListener ratingListener) {
        listeners.add(ratingListener);
    }

    /**
     * Remove a listener to the rating being done.
     *
     * @param ratingListener {@link RatingListener} to remove
     */
    public void remove(RatingListener ratingListener) {
        listeners.remove(ratingListener);
    }

    /**
     * Returns 0 when nothing is stored, including right after recordRatingEvent or showRating
     * removed the count.
     */
    public int getAppStartCount() {
        return storage.getInt(KEY_STORAGE_APP_START_COUNT, 0);
    }

    /**
     * Getter for the rating already done.
     * Returns true if the rating was already done, or if it was declined and the rating
     * should not be triggered again after a decline.
     *
     * @return true if it was done
     */
    public boolean isRated() {
        if (storage.getBoolean(KEY_STORAGE_RATED, false)) {
            return true;
        }
        // a decline counts as rated unless the rating may be triggered again
        if (storage.getBoolean(KEY_STORAGE_DECLINED, false)) {
            // With trigger_again_if_declined on, one decline does not block the dialog. A second
            // result then sets RATED in recordRatingEvent.
            return !appConfig.getBoolean("rating.trigger_again_if_declined");
        }
        return false;
    }

    /**
     * Getter to determine if the rating is allowed.
     *
     * @return true if triggering again after a decline is disabled or a decline was stored
     */
    public boolean isRatingAllowed() {
        // True when re-triggering after a decline is off, or when a decline is already stored.
        return !appConfig.getBoolean("rating.trigger_again_if_declined") ||
            storage.getBoolean(KEY_STORAGE_DECLINED, false);
    }

    /**
     * Check if the rating dialog should be shown.
     * There are different conditions that are checked:
     * - if after some app starts
     * - if after a checkout was done
     * Depending on the configured conditions the rating popup is shown.
     */
    public void maybeShowRating() {
        // only show for applications with the feature enabled
        if (!appConfig.getFeature("rating")) {
            return;
        }

        if (isRated()) {
            return;
        }

        // show rating if the configured number of app starts is reached or a checkout was done
        int showAfterAppStarts = appConfig.getInt("rating.show_after_start_count");
        // A value of 0 or less disables this trigger. With 5, a stored count of 5 or more
        // qualifies.
        boolean isAppStartReached = showAfterAppStarts > 0 && getAppStartCount() >= showAfterAppStarts;

        if (isAppStartReached || storage.getBoolean(KEY_STORAGE_CHECKOUT_DONE, false)) {
            showRating();
        }
    }

    /**
     * Directly start the rating dialog.
     */
    public void showRating() {
        // reset start counter
        storage.remove(KEY_STORAGE_APP_START_COUNT);
        // RATED is removed so that a direct call to showRating reopens the flow. recordRatingEvent
        // writes it again from the result.
        storage.remove(KEY_STORAGE_RATED);
        // show the popup
        activityResultLogic.start(OptRatingActivity.class, this);
    }
}
