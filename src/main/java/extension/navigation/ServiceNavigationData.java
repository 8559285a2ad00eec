package extension.navigation;

import java.util.List;
import java.util.Objects;

import skeleton.navigation.NavigationEntry;

/**
 * The service navigation JSON, as the assortment one: {"entries": [entry, ...]}, each entry with label, url, type
 * ("section" for a section header), icon (a URL), teaser {url} and children.
 */
public class ServiceNavigationData {
    public List<NavigationEntry> entries;

    @Override
    public boolean equals(Object other) {
        return other instanceof ServiceNavigationData && Objects.equals(entries, ((ServiceNavigationData) other).entries);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(entries);
    }
}
