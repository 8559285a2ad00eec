package optional.push;

import java.util.Map;

import skeleton.util.Functors;

/**
 * One push event on its way to OptPushEvents' listeners.
 */
public class PushEvent implements Functors.Functor<OptPushEvents.Listener> {

    public final OptPushEvents.ID id;
    public final Map<String, String> data;

    public PushEvent(OptPushEvents.ID id, Map<String, String> data) {
        this.id = id;
        this.data = data;
    }

    @Override
    public void apply(OptPushEvents.Listener listener) {
        listener.onPushEvent(id, data);
    }
}
