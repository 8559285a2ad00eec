package skeleton.navigation;

/**
 * A section header: a title only, not selectable.
 */
public final class NavigationSectionHeaderViewData extends NavigationEntryViewData {
    public final String title;

    public NavigationSectionHeaderViewData(String title) {
        this.title = title;
    }
}
