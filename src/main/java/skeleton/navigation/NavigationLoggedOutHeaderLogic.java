/*
 * Collects listeners for the logged-out navigation header and calls onLogin on each of them when
 * the login button is clicked. It holds no state besides the listener collection and performs no
 * login work itself.
 */
package skeleton.navigation;

import kotlin.jvm.internal.Intrinsics;

import skeleton.util.Functors;
import skeleton.util.Listeners;

public final class NavigationLoggedOutHeaderLogic {
  public final Listeners<Listener> listeners = new Listeners<>(NavigationLoggedOutHeaderLogic.class);

  public interface Listener {
    void onLogin();
  }

  /**
   * Stateless singleton functor that calls onLogin on whichever listener it is given.
   */
  public static final class NavigationLoggedOutHeaderLogic_onLoginClick_lambda implements Functors.Functor<Listener> {
    public static final NavigationLoggedOutHeaderLogic_onLoginClick_lambda INSTANCE = new NavigationLoggedOutHeaderLogic_onLoginClick_lambda();

    private NavigationLoggedOutHeaderLogic_onLoginClick_lambda() {
    }

    @Override
    public final void apply(Listener listener) {
      listener.onLogin();
    }
  }

  /**
   * A null listener is rejected with an exception instead of being stored.
   */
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

  public final void onLoginClick() {
    this.listeners.forEach(NavigationLoggedOutHeaderLogic_onLoginClick_lambda.INSTANCE);
  }
}
