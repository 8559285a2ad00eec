package skeleton.navigation;

import skeleton.util.Listeners;

/**
 * The assortment navigation: its entries, with their static entries, in the root level view (the
 * drawer's navigation view), under the header that fits the navigation version.
 */
public class NavigationAssortmentLogic extends NavigationLogic<AssortmentNavigationLevel> {

    public final Listeners<Listener> listeners = new Listeners<>(NavigationAssortmentLogic.class);
    public final NavigationVersion navigationVersion;
    public final NavigationHeaderConfigTypes headerConfigTypes;

    public NavigationAssortmentLogic(NavigationViewDataConverter viewDataConverter, NavigationVersion navigationVersion,
                                     NavigationHeaderConfigTypes headerConfigTypes) {
        super(viewDataConverter);
        this.navigationVersion = navigationVersion;
        this.headerConfigTypes = headerConfigTypes;
    }

    @Override
    public Listeners<Listener> getListeners() {
        return listeners;
    }

    @Override
    public NavigationType getNavigationType() {
        return NavigationType.ASSORTMENT;
    }

    public void add(Listener listener) {
        listeners.add(listener);
    }

    public void remove(Listener listener) {
        listeners.remove(listener);
    }

    public void register(AssortmentNavigationLevel level) {
        level.showHeaderType(navigationVersion.isLegacy() ?
            NavigationHeaderType.Legacy.INSTANCE :
            new NavigationHeaderType.LoggedOut(headerConfigTypes.getLoggedOutViewMode()));
        attach(level);
    }

    public void unregister(AssortmentNavigationLevel level) {
        detach(level);
    }

    public void select(NavigationEntry entry, boolean isRootEntry) {
        onEntrySelected$lib_release(entry, isRootEntry);
    }
}
