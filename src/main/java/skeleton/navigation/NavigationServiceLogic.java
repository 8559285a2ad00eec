/*
 * Gives the service navigation its own listener list and reports its type as SERVICE, on top of
 * the shared NavigationLogic.
 */
package skeleton.navigation;

import skeleton.util.Listeners;

/**
 * The service navigation: its entries, with their static entries, in the account navigation's
 * service page.
 */
public class NavigationServiceLogic extends NavigationLogic<NavigationLevel> {

    /**
     * getListeners returns this list, so the base class reaches exactly the listeners registered
     * through add and remove here.
     */
    public final Listeners<Listener> listeners = new Listeners<>(NavigationServiceLogic.class);

    public NavigationServiceLogic(NavigationViewDataConverter viewDataConverter) {
        super(viewDataConverter);
    }

    @Override
    public Listeners<Listener> getListeners() {
        return listeners;
    }

    @Override
    public NavigationType getNavigationType() {
        return NavigationType.SERVICE;
    }

    public void add(Listener listener) {
        listeners.add(listener);
    }

    public void remove(Listener listener) {
        listeners.remove(listener);
    }
}
