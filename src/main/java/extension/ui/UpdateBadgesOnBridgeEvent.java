package extension.ui;

import common.di.Glue;

import skeleton.shop.ShopEvents;
import skeleton.util.Json;

/**
 * A bridge event whose type is the bridge key of a shown badge (the account action's "voucher")
 * carries that badge's count as its data, e.g. 3.
 */
@Glue(ShopEvents.class)
public class UpdateBadgesOnBridgeEvent implements ShopEvents.BridgeEventListener {

    public final ExtBadgeLogic badgeLogic;
    public final Json json;

    public UpdateBadgesOnBridgeEvent(ExtBadgeLogic badgeLogic, Json json) {
        this.badgeLogic = badgeLogic;
        this.json = json;
    }

    @Override
    public void onBridgeEvent(String pageUrl, String type, String data) {
        if (!badgeLogic.hasPresentation(type)) {
            return;
        }
        Integer count = json.fromJson(data, Integer.class);
        if (count != null) {
            badgeLogic.updateBadgeCount(type, count);
        }
    }
}
