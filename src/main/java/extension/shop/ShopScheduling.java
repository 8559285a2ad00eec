package extension.shop;

import kotlin.Metadata;

import skeleton.shop.ShopEvents;
import skeleton.system.Scheduling;

@Metadata(d1 = "\0,\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\b\0\u0018\u00002\u00020\u0001B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\"\u0010\u0007\u001a\u00020\b2\b\u0010\t\u001a\u0004\u0018\u00010\n2\u0006\u0010\u000b\u001a\u00020\n2\b\u0010\f\u001a\u0004\u0018\u00010\nJ\u0018\u0010\r\u001a\u00020\b2\b\u0010\t\u001a\u0004\u0018\u00010\n2\u0006\u0010\u000e\u001a\u00020\u000fR\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0010", d2 = {"Lextension/shop/ShopScheduling;", "", "scheduling", "Lskeleton/system/Scheduling;", "shopEvents", "Lskeleton/shop/ShopEvents;", "(Lskeleton/system/Scheduling;Lskeleton/shop/ShopEvents;)V", "onBridgeEvent", "", "url", "", "key", "value", "onPageEvent", "event", "Lskeleton/shop/ShopEvents$PageEvent;", "lib_release"}, mv = {1, 1, 15})
public final class ShopScheduling {
    public final Scheduling scheduling;
    public final ShopEvents shopEvents;

    // Events queue up in call order on the background thread (bridge calls come from the page's
    // JavaScript thread) and are dispatched on the main thread, as their listeners touch views.
    public final void onPageEvent(String url, ShopEvents.PageEvent event) {
        this.scheduling.postBackground(() -> this.scheduling.post(() -> this.shopEvents.dispatchPageEvent(url, event)));
    }

    public final void onBridgeEvent(String url, String key, String value) {
        this.scheduling.postBackground(() -> this.scheduling.post(() -> this.shopEvents.dispatchBridgeEvent(url, key, value)));
    }

    public ShopScheduling(Scheduling scheduling, ShopEvents shopEvents){
        this.scheduling = scheduling;
        this.shopEvents = shopEvents;
    }
}
