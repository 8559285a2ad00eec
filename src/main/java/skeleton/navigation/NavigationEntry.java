package skeleton.navigation;

import java.util.List;
import java.util.Objects;

/**
 * One entry of a navigation, as the navigation JSON gives it: a label, the URL it opens, an icon
 * URL, a teaser, nested entries; a "section" entry heads the entries after it. NavigationLogic
 * numbers the ids.
 */
public class NavigationEntry {

    public static final String TYPE_SECTION = "section";

    public Long id;
    public String label;
    public String url;
    public String type;
    public String icon;
    public Teaser teaser;
    public List<NavigationEntry> children;
    /** an icon given by the app (static entries); wins over the icon URL */
    public transient IconSource iconSource;

    public static class Teaser {
        public String url;

        @Override
        public boolean equals(Object other) {
            return other instanceof Teaser && Objects.equals(url, ((Teaser) other).url);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(url);
        }
    }

    public IconSource getIcon() {
        if (iconSource != null)
            return iconSource;
        return icon == null ? null : new UrlIconSource(icon);
    }

    public boolean isSectionHeader() {
        return TYPE_SECTION.equals(type);
    }

    // ids are left out: NavigationLogic sets them after comparing received entries
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof NavigationEntry))
            return false;
        NavigationEntry entry = (NavigationEntry) other;
        return Objects.equals(label, entry.label) && Objects.equals(url, entry.url) && Objects.equals(type, entry.type)
            && Objects.equals(icon, entry.icon) && Objects.equals(teaser, entry.teaser)
            && Objects.equals(children, entry.children) && Objects.equals(iconSource, entry.iconSource);
    }

    @Override
    public int hashCode() {
        return Objects.hash(label, url, type, icon, children);
    }

    @Override
    public String toString() {
        return "NavigationEntry(" + id + ", " + label + ", " + url + ")";
    }
}
