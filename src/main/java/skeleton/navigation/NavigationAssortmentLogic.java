/*
 * Adds the assortment type and its own listener list to the shared NavigationLogic, and keeps the
 * header of the root level in step with login changes from SessionDataLogic. A level gets its
 * header in register before it is attached. onLoginChange updates the header only while rootLevel
 * is set.
 */
package skeleton.navigation;

import common.di.Glue;
import skeleton.user.SessionDataLogic;
import skeleton.user.UserInfo;
import skeleton.util.Listeners;

/**
 * The assortment navigation: its entries, with their static entries, in the root level view (the
 * drawer's navigation view), under the header that fits the navigation version and, outside legacy
 * mode, the session's login state.
 */
@Glue(SessionDataLogic.class)
public class NavigationAssortmentLogic extends NavigationLogic<AssortmentNavigationLevel> implements SessionDataLogic.Listener {

    public final Listeners<Listener> listeners = new Listeners<>(NavigationAssortmentLogic.class);
    public final NavigationVersion navigationVersion;
    public final NavigationHeaderConfigTypes headerConfigTypes;
    public final SessionDataLogic sessionDataLogic;

    public NavigationAssortmentLogic(NavigationViewDataConverter viewDataConverter, NavigationVersion navigationVersion,
                                     NavigationHeaderConfigTypes headerConfigTypes, SessionDataLogic sessionDataLogic) {
        super(viewDataConverter);
        this.navigationVersion = navigationVersion;
        this.headerConfigTypes = headerConfigTypes;
        this.sessionDataLogic = sessionDataLogic;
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

    /**
     * Legacy navigation ignores login state. Otherwise a new header type is built on each call
     * with the configured view mode; for example, a logged-in user with mode LOGOUT_BUTTON gives
     * LoggedIn(LOGOUT_BUTTON).
     */
    public NavigationHeaderType getHeaderType() {
        if (navigationVersion.isLegacy())
            return NavigationHeaderType.Legacy.INSTANCE;
        return sessionDataLogic.loggedIn ?
            new NavigationHeaderType.LoggedIn(headerConfigTypes.getLoggedInViewMode()) :
            new NavigationHeaderType.LoggedOut(headerConfigTypes.getLoggedOutViewMode());
    }

    public void register(AssortmentNavigationLevel level) {
        // The header is shown before attach hands the level to NavigationLogic.
        level.showHeaderType(getHeaderType());
        attach(level);
    }

    @Override
    public void onLoginChange(boolean loggedIn) {
        // The loggedIn parameter is not used, because getHeaderType reads
        // sessionDataLogic.loggedIn; that field must already hold the new state when this is
        // called.
        if (rootLevel != null)
            rootLevel.showHeaderType(getHeaderType());
    }

    @Override
    public void onUserDataChanged(UserInfo userInfo) {
    }

    public void unregister(AssortmentNavigationLevel level) {
        detach(level);
    }

    public void select(NavigationEntry entry, boolean isRootEntry) {
        // Selection goes through NavigationLogic.onEntrySelected, the same path the service page
        // uses for its nodes.
        onEntrySelected(entry, isRootEntry);
    }
}
