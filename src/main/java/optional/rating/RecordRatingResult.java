/*
 * Passes the rating event from an activity result to the rating logic, but only for results that
 * this rating logic itself started.
 */
package optional.rating;

import android.content.Intent;

import javax.inject.Inject;

import common.di.Glue;

import skeleton.main.ActivityResultLogic;

/**
 * Hands the result of the OptRatingActivity that OptRatingLogic started to recordRatingEvent.
 */
@Glue(ActivityResultLogic.class)
public class RecordRatingResult implements ActivityResultLogic.ResultListener {

    @Inject
    public OptRatingLogic ratingLogic;

    @Override
    public void onResult(Object whatAdded, int resultCode, Intent data) {
        // Identity check: only results whose starter was this very rating logic instance count.
        if (whatAdded != ratingLogic || data == null) {
            return;
        }
        Object event = data.getSerializableExtra("optional.rating.RESULT");
        // A missing or differently typed extra fails instanceof and is dropped silently.
        if (event instanceof OptRatingLogic.RatingEvent) {
            ratingLogic.recordRatingEvent((OptRatingLogic.RatingEvent) event);
        }
    }
}
