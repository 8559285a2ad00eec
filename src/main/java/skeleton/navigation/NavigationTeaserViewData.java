package skeleton.navigation;

/**
 * The teaser image of a level, with the level's label and, if configured, its icon.
 */
public final class NavigationTeaserViewData {
    public final String url;
    public final String label;
    public final IconSource icon;

    public NavigationTeaserViewData(String url, String label, IconSource icon) {
        this.url = url;
        this.label = label;
        this.icon = icon;
    }
}
