package optional.rating;

import javax.inject.Inject;

import skeleton.main.ContentLogic;

/**
 * Track an event on rating choice.
 */
public class EmitTrackEventOnRatingChoice {

    @Inject
    public ContentLogic contentLogic;

    public void trackBadRating() {
        contentLogic.handleUrl("track://rating_choice/bad");
    }

    public void trackGoodRating() {
        contentLogic.handleUrl("track://rating_choice/good");
    }

    public void trackNeutralRating() {
        contentLogic.handleUrl("track://rating_choice/neutral");
    }
}
