package a4s.support;

import optional.push.OptPushEvents;

import skeleton.di.Dependencies;
import skeleton.di.Lifecycle;

/**
 * Announces PUSH_INITIALIZED once the A4S push implementation is part of the started app.
 */
public class A4SSupport implements Lifecycle {

    public final OptPushEvents pushEvents;

    public A4SSupport(OptPushEvents pushEvents) {
        this.pushEvents = pushEvents;
    }

    @Override
    public void start(Dependencies dependencies) {
        pushEvents.dispatch(OptPushEvents.ID.PUSH_INITIALIZED);
    }

    @Override
    public void stop(Dependencies dependencies) {
    }
}
