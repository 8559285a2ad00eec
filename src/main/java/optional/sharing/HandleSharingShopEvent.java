package optional.sharing;

import androidx.annotation.Keep;

import javax.inject.Inject;

import internal.sharing.ShopSharingData;

import common.di.Glue;

import skeleton.log.Log;
import skeleton.shop.ShopEvents;
import skeleton.util.Json;

/**
 * Receive bridge events from the shop/web side.
 */
@Glue(ShopEvents.class)
public class HandleSharingShopEvent implements ShopEvents.BridgeEventListener {

    @Inject
    public Json json;
    @Inject
    public OptSharingLogic sharingLogic;

    /**
     * Handles bridge events of the category "sharing".
     *
     * @param category category to identify what the payload should be interpreted as
     * @param data data in JSON as string
     */
    @Override
    public void onBridgeEvent(String pageUrl, String category, String data) {
        // category must not be null. Events of any other category are ignored.
        if (!category.equals("sharing")) {
            return;
        }

        // The literal string "undefined" is logged as a warning and then dropped before parsing.
        if ("undefined".equals(data)) {
            Log.warn("invalid ('undefined') sharing data");
        }

        if ("undefined".equals(data)) {
            return;
        }

        SharingData sharingData = json.fromJson(data, SharingData.class);
        // Both title and link must be non-empty. Anything less is logged and leaves the current
        // sharing data unchanged.
        boolean valid = sharingData != null && sharingData.title != null &&
            sharingData.link != null && !sharingData.title.isEmpty() &&
            !sharingData.link.isEmpty();
        if (valid) {
            // hand the sharing information to the sharing logic
            sharingLogic.setSharingData(new ShopSharingData(this, sharingData));
        } else {
            Log.error(null, "invalid sharing data %s received - ignored", data);
        }
    }

    /**
     * Payload of a "sharing" bridge event, a JSON object with a title and a link.
     */
    @Keep
    public static class SharingData {

        public String title;
        public String link;
    }
}
