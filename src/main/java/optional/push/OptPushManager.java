package optional.push;

import javax.inject.Inject;

import skeleton.log.Log;
import skeleton.util.SortedSet;

/**
 * The push manager allows providers to add themselves, as long as they properly implement {@link PushProvider}.
 * This will then be used to start the provider, if enabled. On explicit enable / disable push notifications from
 * other components, and from the appState/toggle, the providers will be started or stopped respectively.
 */
public class OptPushManager {
    public interface PushProvider {
        /**
         * Start providing push notifications.
         */
        void start();

        /**
         * Stop providing push notifications.
         */
        void stop();
    }

    public final SortedSet<PushProvider> pushProviders = new SortedSet<>(OptPushManager.class);

    @Inject
    public OptPushEvents pushEvents;

    public boolean enabled = false;

    public OptPushManager() {
    }

    public void disable() {
        // Repeated calls do nothing, so providers are stopped and the event is sent only on a real
        // change.
        if (!enabled) return;
        enabled = false;
        applyState();
    }

    public void add(PushProvider provider) {
        pushProviders.add(provider);
    }

    public void enable() {
        if (enabled) return;
        enabled = true;
        applyState();
    }

    /**
     * Enabling starts every provider before announcing PUSH_ENABLED. Disabling announces
     * PUSH_DISABLED first, then stops them, so listeners hear it while providers still run.
     */
    public final void applyState() {
        if (enabled) {
            for(PushProvider provider : pushProviders) {
                try {
                    provider.start();
                } catch(Throwable t) {
                    Log.e(t, "push provider %s failed - ignored", provider);
                }
            }
            pushEvents.dispatch(OptPushEvents.ID.PUSH_ENABLED);
        } else {
            pushEvents.dispatch(OptPushEvents.ID.PUSH_DISABLED);
            for(PushProvider provider : pushProviders) {
                try {
                    provider.stop();
                } catch(Throwable t) {
                    Log.e(t, "push provider %s failed - ignored", provider);
                }
            }
        }
    }

    public void remove(PushProvider provider) {
        pushProviders.remove(provider);
    }
}
