package skeleton.navigation;

/**
 * The drawer header for a logged-in user: the welcome text alone, or with a logout button.
 */
public enum NavigationHeaderLoggedInViewMode {
    PLAIN,
    LOGOUT_BUTTON
}
