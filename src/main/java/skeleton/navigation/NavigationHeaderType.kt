/*
 * Header kinds: a fixed legacy form, or logged-in and logged-out forms with a display mode.
 */
package skeleton.navigation

sealed class NavigationHeaderType {
	object Legacy: NavigationHeaderType()

	data class LoggedIn(
		val mode: NavigationHeaderLoggedInViewMode
	): NavigationHeaderType()

	data class LoggedOut(
		val mode: NavigationHeaderLoggedOutViewMode
	): NavigationHeaderType()
}
