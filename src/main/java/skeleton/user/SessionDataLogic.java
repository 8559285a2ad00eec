/*
 * Turns each "session" bridge event into a SessionData and keeps its loggedIn and userInfo as the
 * last state seen. Each field is compared with that state on its own, and only a changed field is
 * stored and dispatched, the login change before the user data change. Listeners therefore hear
 * nothing for an event that repeats the current session.
 */
package skeleton.user;

import java.util.Objects;

import common.di.Glue;

import skeleton.log.Log;
import skeleton.shop.ShopEvents;
import skeleton.util.Json;
import skeleton.util.Listeners;

/**
 * Login state and user data as the shop says them, through the bridge event "session" with a
 * JSON object {"loggedIn": true, "userInfo": {"name": "...", "userName": "..."}}. Listeners hear of
 * each change.
 */
@Glue(ShopEvents.class)
public class SessionDataLogic implements ShopEvents.BridgeEventListener {

    public static final String SESSION = "session";

    public final Listeners<Listener> listeners = new Listeners<>(SessionDataLogic.class);
    public final Json json;
    public boolean loggedIn;
    public UserInfo userInfo;

    public SessionDataLogic(Json json) {
        this.json = json;
    }

    public void add(Listener listener) {
        listeners.add(listener);
    }

    public void remove(Listener listener) {
        listeners.remove(listener);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public void onBridgeEvent(String pageUrl, String type, String data) {
        if (!SESSION.equals(type))
            return;
        SessionData session;
        try {
            // Malformed JSON throws a RuntimeException from Gson; it is logged and the event
            // dropped, leaving loggedIn and userInfo as they were.
            session = json.fromJson(data, SessionData.class);
        } catch (RuntimeException err) {
            Log.error(err, "invalid session data %s from %s - ignored", data, pageUrl);
            return;
        }
        // Null or empty data parses to null and is skipped too.
        if (session == null)
            return;
        // loggedIn starts false, so a first event that reports logged out dispatches nothing.
        if (loggedIn != session.loggedIn) {
            loggedIn = session.loggedIn;
            listeners.dispatch(listener -> listener.onLoginChange(loggedIn));
        }
        // UserInfo.equals compares name and userName, so an equal copy does not fire; a session
        // without userInfo parses to null and fires only if a user was set. The field is set
        // before dispatch, so getUserInfo already gives the new value inside a listener.
        if (!Objects.equals(userInfo, session.userInfo)) {
            userInfo = session.userInfo;
            listeners.dispatch(listener -> listener.onUserDataChanged(userInfo));
        }
    }

    public static class SessionData {

        public boolean loggedIn;
        public UserInfo userInfo;
    }

    public interface Listener {

        void onLoginChange(boolean loggedIn);

        void onUserDataChanged(UserInfo userInfo);
    }
}
