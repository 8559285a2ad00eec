package extension.navigation;

import java.util.List;
import java.util.Objects;

import skeleton.navigation.NavigationEntry;

/**
 * The assortment navigation JSON: {"entries": [entry, ...]}, each entry with label, url, type
 * ("section" for a section header), icon (a URL), teaser {url} and children.
 */
public class AssortmentNavigationData {
    public List<NavigationEntry> entries;

    @Override
    public boolean equals(Object other) {
        return other instanceof AssortmentNavigationData && Objects.equals(entries, ((AssortmentNavigationData) other).entries);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(entries);
    }
}
