/*
 * Turns a NavigationEntry into view data for one navigation level: a titled level with an optional
 * teaser and a list of child view data. toLevelViewData passes the entry's children through
 * NavigationModelConverter and maps each result through toNodeViewData. toNodeViewData returns a
 * section header or a clickable node, and gives the node a badge string by looking up its URL in
 * NavigationBadges and formatting the count with badgeString. Teasers are built only when the
 * navigation version is not legacy.
 */
package skeleton.navigation;

import kotlin.collections.CollectionsKt;

import extension.navigation.NavigationBadges;

import kotlin.collections.EmptyList;

import java.util.ArrayList;
import java.util.List;

import skeleton.config.AppConfig;

public final class NavigationViewDataConverter {

    public final NavigationBadges badges;
    public final NavigationVersion navigationVersion;
    public final NavigationModelConverter converter;
    public final AppConfig appConfig;

    public NavigationViewDataConverter(NavigationBadges badges,
                                       NavigationVersion navigationVersion,
                                       NavigationModelConverter converter,
                                       AppConfig appConfig) {
        this.badges = badges;
        this.navigationVersion = navigationVersion;
        this.converter = converter;
        this.appConfig = appConfig;
    }

    public final NavigationLevelViewData toLevelViewData(NavigationEntry entry) {
        // The teaser is null when navigation is legacy, when the entry has no teaser, or when that
        // teaser has no URL; the entry icon is added only if the config flag is true, and the flag
        // defaults to false.
        NavigationTeaserViewData teaser = navigationVersion.isLegacy() ? null : entry.teaser == null ? null : entry.teaser.url == null ?
                null :
                new NavigationTeaserViewData(entry.teaser.url, entry.label,
                        appConfig.getBoolean("navigation.header.category.teaser", false) ? entry.getIcon() : null);
        // Null children give an empty list rather than null, so the level always holds a list.
        Iterable<NavigationEntry> children = entry.children == null ?
                null :
                converter.convert(entry.children, false);
        List<NavigationEntryViewData> childViewData;
        if (children != null) {
            // The list is pre-sized to the collection's size, or to 10 when the iterable is not a
            // collection.
            childViewData = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(children, 10));
            for (NavigationEntry child : children) {
                childViewData.add(toNodeViewData(child));
            }
        } else {
            childViewData = EmptyList.INSTANCE;
        }
        return new NavigationLevelViewData(entry.label == null ? "" : entry.label, teaser, childViewData);
    }

    public final NavigationEntryViewData toNodeViewData(NavigationEntry entry) {
        if (entry.isSectionHeader()) {
            return new NavigationSectionHeaderViewData(entry.label == null ? "" : entry.label);
        } else {
            // A node without a URL uses its label as the URL, and falls back to an empty string
            // when both are null.
            String url = entry.url != null ? entry.url : entry.label;
            if (url == null) {
                url = "";
            }
            String label = entry.label != null ? entry.label : "";
            IconSource icon = entry.getIcon();
            // The badge is looked up only by the entry's own URL, never by the label fallback, so
            // nodes without a URL get no badge.
            String badge = entry.url == null ?
                    null :
                    badgeString(badges.get(entry.url));
            return new NavigationNodeViewData(url, label, icon, entry, badge);
        }
    }

    /**
     * A null count or a count of 0 gives no badge, counts above 99 show as "∞", and other counts
     * show as decimal text; for example, 7 gives "7" and 150 gives "∞".
     */
    private final String badgeString(Integer badge) {
        if (badge == null) {
            return null;
        }
        int value = badge;
        if (value != 0) {
            return value > 99 ? "∞" : String.valueOf(value);
        }
        return null;
    }
}
