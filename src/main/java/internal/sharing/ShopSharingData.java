package internal.sharing;

import optional.sharing.HandleSharingShopEvent;
import optional.sharing.SharingData;

/**
 * The title and link of a "sharing" bridge event from the shop.
 */
public class ShopSharingData extends SharingData {

    public ShopSharingData(HandleSharingShopEvent source, HandleSharingShopEvent.SharingData data) {
        title = data.title;
        link = data.link;
    }
}
