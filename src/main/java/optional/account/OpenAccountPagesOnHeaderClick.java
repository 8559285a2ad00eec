package optional.account;

import common.di.Glue;

import skeleton.config.AppConfig;
import skeleton.main.ContentLogic;
import skeleton.navigation.LegacyNavigationHeaderLogic;
import skeleton.navigation.NavigationDrawerLogic;
import skeleton.navigation.NavigationLoggedInHeaderLogic;
import skeleton.navigation.NavigationLoggedOutHeaderLogic;

/**
 * The drawer headers' buttons: login and the legacy header open the account page that the account
 * toolbar action opens, logout opens the shop's logout page (url.action_logout); then the drawer
 * closes.
 */
@Glue({NavigationLoggedOutHeaderLogic.class, NavigationLoggedInHeaderLogic.class, LegacyNavigationHeaderLogic.class})
public class OpenAccountPagesOnHeaderClick implements NavigationLoggedOutHeaderLogic.Listener,
    NavigationLoggedInHeaderLogic.Listener, LegacyNavigationHeaderLogic.Listener {

    public final AddAccountToolbarAction accountAction;
    public final AppConfig appConfig;
    public final ContentLogic contentLogic;
    public final NavigationDrawerLogic navigationDrawerLogic;

    public OpenAccountPagesOnHeaderClick(AddAccountToolbarAction accountAction, AppConfig appConfig,
                                         ContentLogic contentLogic, NavigationDrawerLogic navigationDrawerLogic) {
        this.accountAction = accountAction;
        this.appConfig = appConfig;
        this.contentLogic = contentLogic;
        this.navigationDrawerLogic = navigationDrawerLogic;
    }

    @Override
    public void onLogin() {
        open(accountAction.accountUrl());
    }

    @Override
    public void onHeaderClick() {
        open(accountAction.accountUrl());
    }

    @Override
    public void onLogout() {
        open(appConfig.getValue("url.action_logout"));
    }

    @Override
    public void onLogoutClick() {
        onLogout();
    }

    private void open(String url) {
        contentLogic.handleUrl(url);
        navigationDrawerLogic.closeDrawer();
    }
}
