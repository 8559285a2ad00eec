package skeleton.navigation;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import skeleton.config.AppConfig;
import skeleton.lib.R;
import skeleton.system.ResourceData;
import skeleton.user.UserInfo;
import skeleton.util.Functors;
import skeleton.util.Listeners;

/**
 * Provides functionality for Headers
 */

@Metadata(
    d1 = {"\0H\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\t\n\u0002\u0010\u000e\n\u0002\b\u0003\u0018\u00002\u00020\u0001:\u0002\u001e\u001fB\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\u000e\u0010\u0012\u001a\u00020\u00132\u0006\u0010\u0014\u001a\u00020\fJ\u0010\u0010\u0015\u001a\u00020\u00132\b\u0010\u000e\u001a\u0004\u0018\u00010\u000fJ\u000e\u0010\u0016\u001a\u00020\u00132\u0006\u0010\u000e\u001a\u00020\u000fJ\u0006\u0010\u0017\u001a\u00020\u0013J\u0006\u0010\u0018\u001a\u00020\u0013J\u000e\u0010\u0019\u001a\u00020\u00132\u0006\u0010\u0014\u001a\u00020\fJ\u0018\u0010\u001a\u001a\u00020\u00132\u0006\u0010\r\u001a\u00020\b2\b\u0010\u0010\u001a\u0004\u0018\u00010\u0011J\b\u0010\u001b\u001a\u00020\u0013H\u0002J\b\u0010\u001c\u001a\u00020\u001dH\u0002R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\u0007\u001a\u00020\b8BX\u0082\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0007\u0010\tR\u0014\u0010\n\u001a\b\u0012\u0004\u0012\u00020\f0\u000bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u000e\u001a\u0004\u0018\u00010\u000fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\u0010\u001a\u0004\u0018\u00010\u0011X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006 "},
    d2 = {"Lskeleton/navigation/LegacyNavigationHeaderLogic;",
    "",
    "resourceData",
    "Lskeleton/system/ResourceData;",
    "appConfig",
    "Lskeleton/config/AppConfig;",
    "(Lskeleton/system/ResourceData;Lskeleton/config/AppConfig;)V",
    "isLogoutButtonSupported",
    "",
    "()Z",
    "listeners",
    "Lskeleton/util/Listeners;",
    "Lskeleton/navigation/LegacyNavigationHeaderLogic$Listener;",
    "loggedIn",
    "presentation",
    "Lskeleton/navigation/LegacyNavigationHeaderLogic$Presentation;",
    "userInfo",
    "Lskeleton/user/UserInfo;",
    "add",
    "",
    "listener",
    "attach",
    "detach",
    "onHeaderClick",
    "onLogoutClick",
    "remove",
    "updateLoginData",
    "updatePresentation",
    "userText",
    "",
    "Listener",
    "Presentation",
    "lib_release"},
    mv = {1, 1, 15}
)
public final class LegacyNavigationHeaderLogic {
    public boolean loggedIn;
    public Presentation presentation;
    public final Listeners<Listener> listeners;
    public final ResourceData resourceData;
    public final AppConfig appConfig;
    public UserInfo userInfo;

    /**
     * Attach a view.
     * @param presentation view
     */
    public final void attach(Presentation presentation) {
        if ((presentation != null) && (this.presentation != presentation)) {
            this.presentation = presentation;
            this.updatePresentation();
        }
    }

    /**
     * Adds a listener function.
     * @param listener function
     */
    public final void add(Listener listener) {
        if (listener == null) {
            Intrinsics.checkNotNullParameter(listener, "listener");
            throw null;
        }
        this.listeners.add(listener);
    }

    /**
     * Detaches a view.
     * The view will not be detach if it was not attached first.
     * @param presentation view
     */
    public final void detach(Presentation presentation) {
        if (presentation == null) {
            Intrinsics.checkNotNullParameter(presentation, "presentation");
            throw null;
        }
        if (this.presentation != presentation) {
            return;
        }

        this.presentation = null;
    }

    /**
     * Update the presentation with data.
     */
    public final void updatePresentation() {
        Presentation presentation = this.presentation;
        if (presentation != null) {
            UserInfo userInfo;
            String text;
            if (this.loggedIn && (userInfo = this.userInfo) != null) {
                String name = userInfo.getName();
                text = this.resourceData.getString2(R.string.session_logged_in, name == null ? "" : name);
            } else {
                text = this.resourceData.getString(R.string.session_please_login_legacy);
            }

            presentation.showUserText(text);
        }

        Presentation current = this.presentation;
        if (current != null) {
            // the logout button is only shown when enabled in the config and a user is logged in
            current.setLogoutVisible(this.appConfig.getBoolean("navigation.legacy.logout_button") && this.loggedIn);
        }

    }

    /**
     * Removes a listener function.
     * The listener will not be removed if it was not added first.
     * @param listener function
     */
    public final void remove(Listener listener) {
        if (listener == null) {
            Intrinsics.checkNotNullParameter(listener, "listener");
            throw null;
        }
        this.listeners.remove(listener);
    }

    /**
     * Update the user name of the logged user and if current user is logged or not logged.
     */
    public final void updateLoginData(boolean loggedIn, UserInfo userInfo) {
        this.loggedIn = loggedIn;
        this.userInfo = userInfo;
        this.updatePresentation();
    }

    /**
     * Notifies the listeners about a click on the logout button.
     */
    public final void onLogoutClick() {
        this.listeners.dispatch(new Functors.Functor<Listener>() {
            @Override
            public final void apply(LegacyNavigationHeaderLogic.Listener it) {
                it.onLogoutClick();
            }
        });
    }

    /**
     * Notifies the listeners about a click on the header.
     */
    public final void onHeaderClick() {
        this.listeners.dispatch(new Functors.Functor<Listener>() {
            @Override
            public final void apply(LegacyNavigationHeaderLogic.Listener it) {
                it.onHeaderClick();
            }
        });
    }

    public LegacyNavigationHeaderLogic(ResourceData resourceData, AppConfig appConfig) {
        if (resourceData == null) {
            Intrinsics.checkNotNullParameter(resourceData, "resourceData");
            throw null;
        }
        if (appConfig == null) {
            Intrinsics.checkNotNullParameter(appConfig, "appConfig");
            throw null;
        }

        this.resourceData = resourceData;
        this.appConfig = appConfig;
        this.listeners = new Listeners(LegacyNavigationHeaderLogic.class);
    }

    /**
     * Gets notified about clicks in the header.
     */
    public interface Listener {

        void onLogoutClick();

        void onHeaderClick();
    }

    /**
     * The view will update the navigation user name in the drawer header with UserName.
     */
    public interface Presentation {

        void showUserText(String text);

        void setLogoutVisible(boolean visible);
    }
}
