/*
 * Glued as a listener to both the assortment and the service navigation, it treats every selection
 * the same way.
 */
package skeleton.navigation;

import common.di.Glue;
import skeleton.main.ContentLogic;

/**
 * Opens the URL of a selected navigation entry and closes the drawer.
 */
@Glue({NavigationAssortmentLogic.class, NavigationServiceLogic.class})
public class OpenSelectedNavigationEntry implements NavigationLogic.Listener {

    public final ContentLogic contentLogic;
    public final NavigationDrawerLogic navigationDrawerLogic;

    public OpenSelectedNavigationEntry(ContentLogic contentLogic, NavigationDrawerLogic navigationDrawerLogic) {
        this.contentLogic = contentLogic;
        this.navigationDrawerLogic = navigationDrawerLogic;
    }

    @Override
    public void onEntrySelected(NavigationEntry navigationEntry, boolean isRootEntry, NavigationType navigationType) {
        // isRootEntry and navigationType are ignored, so the level or navigation an entry came
        // from makes no difference.
        contentLogic.handleUrl(navigationEntry.url);
        // The drawer closes only after ContentLogic has been handed the URL.
        navigationDrawerLogic.closeDrawer();
    }
}
