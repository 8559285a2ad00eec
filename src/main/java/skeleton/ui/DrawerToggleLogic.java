package skeleton.ui;

import skeleton.navigation.NavigationDrawerLogic;

/**
 * The toolbar's navigation button: opens the navigation drawer, or closes it when it is open.
 */
public class DrawerToggleLogic {

    public final NavigationDrawerLogic navigationDrawerLogic;

    public DrawerToggleLogic(NavigationDrawerLogic navigationDrawerLogic) {
        this.navigationDrawerLogic = navigationDrawerLogic;
    }

    public void toggleDrawer() {
        navigationDrawerLogic.toggleDrawer();
    }
}
