/*
 * Listens to session changes and passes the header logic the complete pair of login state and user
 * on each change. The half that the event does not carry is read from SessionDataLogic.
 */
package extension.navigation;

import common.di.Glue;
import skeleton.navigation.LegacyNavigationHeaderLogic;
import skeleton.user.SessionDataLogic;
import skeleton.user.UserInfo;

/**
 * Gives LegacyNavigationHeaderLogic the session's login state and user.
 */
@Glue(SessionDataLogic.class)
public class UpdateLegacyHeaderOnSessionChange implements SessionDataLogic.Listener {

    public final LegacyNavigationHeaderLogic headerLogic;
    public final SessionDataLogic sessionDataLogic;

    public UpdateLegacyHeaderOnSessionChange(LegacyNavigationHeaderLogic headerLogic, SessionDataLogic sessionDataLogic) {
        this.headerLogic = headerLogic;
        this.sessionDataLogic = sessionDataLogic;
    }

    @Override
    public void onLoginChange(boolean loggedIn) {
        // Only the login flag comes with this event, so the user is read from the session logic.
        headerLogic.updateLoginData(loggedIn, sessionDataLogic.getUserInfo());
    }

    @Override
    public void onUserDataChanged(UserInfo userInfo) {
        // Here the user comes with the event, and the login state is read from the session's
        // loggedIn field.
        headerLogic.updateLoginData(sessionDataLogic.loggedIn, userInfo);
    }
}
