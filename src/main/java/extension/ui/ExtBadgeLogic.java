/*
 * Keeps the latest badge count for each bridge key and forwards it to at most one
 * PresentationListener per key. Attaching a listener replays the stored count without animation,
 * or 0 if none was stored. updateBadgeCount stores the count and passes it to the attached
 * listener with animation.
 */
package extension.ui;

import java.util.HashMap;
import java.util.Map;

import skeleton.log.Log;

public class ExtBadgeLogic {

    public final Map<String, PresentationListener> presentations = new HashMap<>();
    public final Map<String, Integer> badgeCounts = new HashMap<>();

    public void attachPresentation(String bridgeKey, PresentationListener listener) {

        // Attaching the same listener again does nothing, so it is not sent the count a second
        // time.
        if (presentations.get(bridgeKey) == listener) {
            return;
        }

        presentations.put(bridgeKey, listener);

        Integer badgeCount = badgeCounts.get(bridgeKey);
        listener.updateCount(badgeCount != null ? badgeCount : 0, false);
    }

    public void detachPresentation(String bridgeKey, PresentationListener listener) {
        // Only the listener now registered can remove itself, so a stale listener detaching after
        // another took the key leaves the newer one in place.
        if (presentations.get(bridgeKey) != listener) {
            return;
        }

        presentations.remove(bridgeKey);
    }

    public boolean hasPresentation(String bridgeKey) {
        return bridgeKey != null && presentations.containsKey(bridgeKey);
    }

    public void updateBadgeCount(String bridgeKey, int count) {
        Log.debug("update badge count: %s => %s", bridgeKey, count);

        badgeCounts.put(bridgeKey, count);

        PresentationListener listener = presentations.get(bridgeKey);
        if (listener != null) {
            listener.updateCount(count, true);
        }
    }

    interface PresentationListener {
        void updateCount(int newCount, boolean animate);
    }
}
