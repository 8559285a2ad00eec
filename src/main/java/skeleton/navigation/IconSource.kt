package skeleton.navigation

/**
 * Sealed, so a when over its subclasses can be exhaustive.
 */
sealed class IconSource
