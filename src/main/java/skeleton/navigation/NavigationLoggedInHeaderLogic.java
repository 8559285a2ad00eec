/*
 * Drives the logged-in navigation header by turning the session's user info into a welcome message
 * for an attached view and forwarding logout clicks to registered listeners. As a session listener
 * it refreshes the message when user data changes. attach pushes the current user info at once, so
 * a newly attached view is filled without waiting for a change. The presentation field is the only
 * mutable state shared by attach, detach and showUserInfo, and while it is null updates are
 * dropped.
 */
package skeleton.navigation;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import common.di.Glue;

import skeleton.lib.R;
import skeleton.user.SessionDataLogic;
import skeleton.user.UserInfo;
import skeleton.util.Functors;
import skeleton.util.Listeners;

@Glue(SessionDataLogic.class)
public final class NavigationLoggedInHeaderLogic implements SessionDataLogic.Listener {
  public final Context context;
  public final Listeners<Listener> listeners = new Listeners<>(NavigationLoggedInHeaderLogic.class);
  /**
   * Null until attach and again after the same instance is detached; showUserInfo checks it before
   * use.
   */
  public Presentation presentation;
  public final SessionDataLogic sessionDataLogic;

  public interface Listener {
    void onLogout();
  }

  public interface Presentation {
    void showWelcomeMessage(String message);
  }

  /**
   * Login state changes are ignored here; the message is refreshed only through onUserDataChanged
   * and attach.
   */
  @Override // skeleton.user.SessionDataLogic.Listener
  public void onLoginChange(boolean loggedIn) {
  }

  @Override // skeleton.user.SessionDataLogic.Listener
  public void onUserDataChanged(UserInfo userInfo) {
    showUserInfo(userInfo);
  }

  public NavigationLoggedInHeaderLogic(Context context, SessionDataLogic sessionDataLogic) {
    if (context == null) {
      Intrinsics.checkNotNullParameter(context, "context");
      throw null;
    } else if (sessionDataLogic != null) {
      this.context = context;
      this.sessionDataLogic = sessionDataLogic;
    } else {
      Intrinsics.checkNotNullParameter(sessionDataLogic, "sessionDataLogic");
      throw null;
    }
  }

  public final void add(Listener listener) {
    if (listener != null) {
      this.listeners.add(listener);
    } else {
      Intrinsics.checkNotNullParameter(listener, "listener");
      throw null;
    }
  }

  public final void remove(Listener listener) {
    if (listener != null) {
      this.listeners.remove(listener);
    } else {
      Intrinsics.checkNotNullParameter(listener, "listener");
      throw null;
    }
  }

  public final void attach(Presentation presentation) {
    if (presentation != null) {
      this.presentation = presentation;
      showUserInfo(this.sessionDataLogic.getUserInfo());
      return;
    }
    Intrinsics.checkNotNullParameter(presentation, "presentation");
    throw null;
  }

  public final void detach(Presentation presentation) {
    if (presentation == null) {
      Intrinsics.checkNotNullParameter(presentation, "presentation");
      throw null;
    } else if (presentation == this.presentation) {
      this.presentation = null;
    }
  }

  // Returns null when there is no user info or no attached presentation.
  public final Unit showUserInfo(UserInfo userInfo) {
    if (userInfo != null) {
      Presentation presentation = this.presentation;
      if (presentation != null) {
        // The user's name fills the format argument of the welcome string resource.
        String string = this.context.getString(R.string.session_logged_in_welcome, userInfo.getName());
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri…gged_in_welcome, it.name)");
        presentation.showWelcomeMessage(string);
        return Unit.INSTANCE;
      }
    }
    return null;
  }

  public final void onLogoutClick() {
    // Each registered listener receives onLogout through the shared functor; this class performs
    // no logout work itself.
    this.listeners.forEach(NavigationLoggedInHeaderLogic_onLogoutClick_lambda.INSTANCE);
  }

  /**
   * Stateless adapter kept as a single instance, so a click allocates no new functor.
   */
  public static final class NavigationLoggedInHeaderLogic_onLogoutClick_lambda implements Functors.Functor<Listener> {
    public static final NavigationLoggedInHeaderLogic_onLogoutClick_lambda INSTANCE = new NavigationLoggedInHeaderLogic_onLogoutClick_lambda();

    private NavigationLoggedInHeaderLogic_onLogoutClick_lambda() {
    }

    @Override
    public final void apply(Listener listener) {
      listener.onLogout();
    }
  }
}
