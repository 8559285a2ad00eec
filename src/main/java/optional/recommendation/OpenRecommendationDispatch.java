package optional.recommendation;

import javax.inject.Inject;

import common.di.Glue;

import skeleton.main.ContentLogic;
import skeleton.main.Event;

/**
 * app://openRecommendation shares the recommendation.
 */
@Glue(ContentLogic.class)
public class OpenRecommendationDispatch implements ContentLogic.Dispatch {

    @Inject
    public OptRecommendationLogic recommendationLogic;

    @Override
    public void dispatch(Event<?> url) {
        // Only an exact string match counts; sharing runs only when the matched and consumed event
        // yields data.
        url.matchString(Event.Data.IS_EQUAL_TO, "app://openRecommendation")
            .consume()
            .ifPresent(data -> recommendationLogic.shareRecommendation());
    }
}
