package skeleton.navigation;

import java.util.ArrayList;
import java.util.List;

import skeleton.system.ResourceData;

/**
 * Entries the app puts into a navigation itself. Prepended entries go before the navigation's
 * entries, each above the ones prepended before it, and place the builder in the assortment
 * navigation; appended entries go after them, in order, and belong to the service navigation. An
 * entry without URL is a section header.
 */
public class NavigationStaticEntriesBuilder {

    public final ResourceData resourceData;
    public final List<NavigationStaticEntry> entries = new ArrayList<>();

    public NavigationStaticEntriesBuilder(ResourceData resourceData) {
        this.resourceData = resourceData;
    }

    public static NavigationStaticEntriesBuilder create(ResourceData resourceData) {
        return new NavigationStaticEntriesBuilder(resourceData);
    }

    public List<NavigationStaticEntry> getEntries() {
        return entries;
    }

    public StaticEntriesLocation getLocation() {
        for (NavigationStaticEntry entry : entries)
            if (entry.placement == NavigationStaticEntry.Placement.RELATIVE_TO_START)
                return StaticEntriesLocation.ASSORTMENT;
        return StaticEntriesLocation.SERVICE;
    }

    public void clear() {
        entries.clear();
    }

    public void appendEntry(int labelId, String url) {
        entries.add(new NavigationStaticEntry(NavigationStaticEntry.Placement.RELATIVE_TO_END, 0, entry(labelId, url, null)));
    }

    public void prependEntry(int labelId, String url) {
        prependEntry(labelId, url, null);
    }

    public void prependEntry(int labelId, String url, IconSource icon) {
        entries.add(new NavigationStaticEntry(NavigationStaticEntry.Placement.RELATIVE_TO_START, 0, entry(labelId, url, icon)));
    }

    private NavigationEntry entry(int labelId, String url, IconSource icon) {
        NavigationEntry entry = new NavigationEntry();
        entry.label = resourceData.getString(labelId);
        entry.url = url;
        entry.iconSource = icon;
        if (url == null)
            entry.type = NavigationEntry.TYPE_SECTION;
        return entry;
    }
}
