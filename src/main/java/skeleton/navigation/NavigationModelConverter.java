package skeleton.navigation;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns received entries into the entries a navigation shows. Flattening the top level puts the
 * children of each top-level section right after it, so the sections become headers of the one
 * list (the legacy navigation).
 */
public class NavigationModelConverter {

    public List<NavigationEntry> convert(List<NavigationEntry> entries, boolean flattenTopLevel) {
        List<NavigationEntry> result = new ArrayList<>();
        if (entries == null)
            return result;
        for (NavigationEntry entry : entries) {
            if (entry == null)
                continue;
            result.add(entry);
            if (flattenTopLevel && entry.isSectionHeader() && entry.children != null) {
                result.addAll(convert(entry.children, false));
                entry.children = null;
            }
        }
        return result;
    }
}
