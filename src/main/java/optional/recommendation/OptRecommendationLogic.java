package optional.recommendation;

import javax.inject.Inject;

import skeleton.config.AppConfig;
import skeleton.lib.R;
import skeleton.system.ResourceData;
import skeleton.system.Sharing;
import skeleton.util.Listeners;

/**
 * Allows to start a recommendation intent directly.
 */
public class OptRecommendationLogic {

    /**
     * Listener for different recommendation events.
     */
    @FunctionalInterface
    public interface RecommendationListener {

        /**
         * Called on recommendation being done.
         */
        void onRecommendation();
    }

    /**
     * Listeners that are notified about recommendation events.
     */
    public final Listeners<RecommendationListener> listeners = new Listeners<>(OptRecommendationLogic.class);
    @Inject
    public ResourceData resourceData;
    @Inject
    public Sharing sharing;
    @Inject
    public AppConfig appConfig;

    /**
     * Initiate the sharing of the recommendation.
     */
    public void shareRecommendation() {
        // respect feature toggle
        if (!appConfig.getFeature("recommendation")) {
            return;
        }

        // read message text and link from config, the message text falls back to a default
        String messageText = appConfig.getString("recommendation.message_text");
        if (messageText == null) {
            messageText = resourceData.getString(R.string.recommendation_message_text);
        }
        String link = appConfig.getString("recommendation.link");
        // if the message text or link is not set, we can't share anything
        if (messageText == null || link == null) {
            return;
        }
        // share message text with link
        sharing.shareText(resourceData.getString(R.string.recommendation_dialog_title), String.format("%s\n%s", messageText, link));
        // Fired once sharing has been started. Nothing here confirms that the user completed the
        // share.
        listeners.fire(RecommendationListener::onRecommendation);
    }

    /**
     * Add a listener to the recommendation being done.
     *
     * @param listener {@link RecommendationListener} to inform
     */
    public void add(RecommendationListener listener) {
        listeners.add(listener);
    }

    /**
     * Remove a listener to the recommendation being done.
     *
     * @param recommendationListener {@link RecommendationListener} to remove
     */
    public void remove(RecommendationListener recommendationListener) {
        listeners.remove(recommendationListener);
    }
}
