package skeleton.navigation;

import java.util.List;

/**
 * A level below an entry: its title, its teaser if any, and its entries.
 */
public final class NavigationLevelViewData {
    public final String title;
    public final NavigationTeaserViewData teaser;
    public final List<NavigationEntryViewData> entries;

    public NavigationLevelViewData(String title, NavigationTeaserViewData teaser, List<NavigationEntryViewData> entries) {
        this.title = title;
        this.teaser = teaser;
        this.entries = entries;
    }
}
