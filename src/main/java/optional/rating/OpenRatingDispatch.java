package optional.rating;

import javax.inject.Inject;

import common.di.Glue;

import skeleton.main.ContentLogic;
import skeleton.main.Event;

/**
 * app://openRating shows the rating directly.
 */
@Glue(ContentLogic.class)
public class OpenRatingDispatch implements ContentLogic.Dispatch {

    /**
     * The container sets this before dispatch runs.
     */
    @Inject
    public OptRatingLogic ratingLogic;

    @Override
    public void dispatch(Event<?> url) {
        url.matchString(Event.Data.IS_EQUAL_TO, "app://openRating")
            .consume()
            .ifPresent(data -> ratingLogic.showRating());
    }
}
