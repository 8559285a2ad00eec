package skeleton.navigation;

/**
 * The drawer header without a logged-in user: plain, or with a login button.
 */
public enum NavigationHeaderLoggedOutViewMode {
    PLAIN,
    LOGIN_BUTTON
}
