package skeleton.navigation;

/**
 * The navigation static entries go into.
 */
public enum StaticEntriesLocation {
    ASSORTMENT,
    SERVICE
}
