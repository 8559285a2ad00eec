package skeleton.navigation;

/**
 * The navigation an entry was selected in.
 */
public enum NavigationType {
    ASSORTMENT,
    SERVICE
}
