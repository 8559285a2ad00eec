package skeleton.navigation;

import java.util.List;

/**
 * The root level of the assortment navigation: its entries as menu items, under a header.
 */
public interface AssortmentNavigationLevel extends NavigationLevel {
    void showHeaderType(NavigationHeaderType headerType);

    void createMenuItems(List<NavigationEntryViewData> entries);

    @Override
    default void update(List<NavigationEntryViewData> entries) {
        createMenuItems(entries);
    }
}
