package skeleton.navigation;

/**
 * What a navigation view shows for one entry: a node or a section header.
 */
public abstract class NavigationEntryViewData {
}
