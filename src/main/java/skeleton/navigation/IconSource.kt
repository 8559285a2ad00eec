package skeleton.navigation

/**
 * Sealed, so a when over its subclasses can be exhaustive.
 */
sealed class IconSource

/** An icon from the app's resources. */
data class ResourceIconSource(val resourceId: Int) : IconSource()

/** An icon loaded from a URL. */
data class UrlIconSource(val url: String) : IconSource()
