package optional.rating;

import javax.inject.Inject;

import common.di.Glue;

import main.MainActivity;
import skeleton.main.MainLifeCycle;
import skeleton.shop.ShopEvents;
import skeleton.system.Storage;

/**
 * Counts app starts and finished checkouts toward OptRatingLogic's rule, and shows the rating
 * when it is due.
 */
@Glue({MainLifeCycle.class, ShopEvents.class})
public class ShowRatingWhenDue implements MainLifeCycle.Listener, ShopEvents.BridgeEventListener {

    @Inject
    public OptRatingLogic ratingLogic;
    @Inject
    public Storage storage;

    /**
     * A MainActivity created without saved state is an app start.
     */
    @Override
    public void onEvent(MainActivity activity, MainLifeCycle.Event event, Object... data) {
        if (event != MainLifeCycle.Event.ON_CREATE || (data.length > 0 && data[0] != null)) {
            return;
        }
        storage.putInt(OptRatingLogic.KEY_STORAGE_APP_START_COUNT, ratingLogic.getAppStartCount() + 1);
        ratingLogic.maybeShowRating();
    }

    /**
     * The shop tells of a finished checkout with a "purchase" bridge event.
     */
    @Override
    public void onBridgeEvent(String pageUrl, String type, String data) {
        if (!"purchase".equalsIgnoreCase(type)) {
            return;
        }
        ratingLogic.markCheckoutDone();
        ratingLogic.maybeShowRating();
    }
}
