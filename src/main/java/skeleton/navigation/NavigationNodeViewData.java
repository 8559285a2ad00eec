package skeleton.navigation;

/**
 * A selectable entry: its URL, label, icon and badge text, and the entry itself.
 */
public final class NavigationNodeViewData extends NavigationEntryViewData {
    public final String url;
    public final String label;
    public final IconSource icon;
    public final NavigationEntry node;
    public final String badge;

    public NavigationNodeViewData(String url, String label, IconSource icon, NavigationEntry node, String badge) {
        this.url = url;
        this.label = label;
        this.icon = icon;
        this.node = node;
        this.badge = badge;
    }
}
