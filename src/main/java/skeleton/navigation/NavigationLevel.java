package skeleton.navigation;

import java.util.List;

/**
 * A view showing the entries of one navigation level.
 */
public interface NavigationLevel {
    void clear();

    void update(List<NavigationEntryViewData> entries);
}
