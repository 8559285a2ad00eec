/*
 * Adds an account button to the app toolbar through the ToolbarActions.Action contract.
 * createMenuItem builds a menu item whose custom action view holds an icon and a hidden badge, and
 * a tap on that view calls performAction. performAction can clear the back stack, then sends the
 * account URL and a tracking URL through ContentLogic. position() and accountUrl() read app config
 * and fall back to resource values or a fixed URL.
 */
package optional.account;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import extension.ui.ExtBadgeView;

import common.di.Glue;

import skeleton.config.AppConfig;
import skeleton.lib.R;
import skeleton.main.BackStackLogic;
import skeleton.main.ContentLogic;
import skeleton.navigation.NavigationVersion;
import skeleton.system.ResourceData;
import skeleton.ui.ToolbarActions;

@Glue(ToolbarActions.class)
public final class AddAccountToolbarAction implements ToolbarActions.Action {
    public final ResourceData resourceData;
    public final AppConfig appConfig;
    public final BackStackLogic backStackLogic;
    public final ContentLogic contentLogic;
    public final NavigationVersion navigationVersion;

    public AddAccountToolbarAction(ResourceData resourceData,
                                   AppConfig appConfig,
                                   BackStackLogic backStackLogic,
                                   ContentLogic contentLogic,
                                   NavigationVersion navigationVersion) {
        this.resourceData = resourceData;
        this.appConfig = appConfig;
        this.backStackLogic = backStackLogic;
        this.contentLogic = contentLogic;
        this.navigationVersion = navigationVersion;
    }

    @Override
    public MenuItem createMenuItem(Menu menu, boolean landscape) {
        MenuItem item = menu.add(R.string.account_toolbar_name);
        item.setActionView(R.layout.toolbar_badge_icon_view);
        // The item goes to the overflow menu only when the resource flag is set and the device is
        // in portrait; in landscape it always shows on the bar, whatever the flag says.
        if (resourceData.getBoolean(R.bool.toolbar_account_overflow_always) && !landscape) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        } else {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        View actionView = item.getActionView();
        ((ImageView) actionView.findViewById(R.id.toolbar_action_icon)).setImageResource(R.drawable.account_toolbar_icon);
        actionView.setId(R.id.toolbar_action_badge_account);
        // The badge starts out invisible when the item is built.
        actionView.findViewById(R.id.toolbar_action_badge).setVisibility(View.INVISIBLE);
        // Clicks on a custom action view do not reach onOptionsItemSelected, so the listener calls
        // performAction itself.
        actionView.setOnClickListener(v -> performAction());

        ((ExtBadgeView) actionView).setBridgeKey("voucher");

        return item;
    }

    @Override
    public int position() {
        // A configured toolbar.position.account overrides the resource priority; when that key is
        // absent, the resource integer is the position.
        return appConfig.getInt("toolbar.position.account", resourceData.getInteger(R.integer.toolbar_account_priority));
    }

    @Override
    public void performAction() {
        // The back stack is cleared only when config turns this on, and the default is false;
        // history is dropped before the new page is handled, not after.
        if (appConfig.getBoolean("history.clear_for_account", false)) {
            backStackLogic.popAll(BackStackLogic.Mode.FOR_REPLACEMENT);
        }

        contentLogic.handleUrl(accountUrl());
        // The tracking URL goes through the same handleUrl path, right after the page URL.
        contentLogic.handleUrl("track://app_bar/account");
    }

    /**
     * The account page this action opens.
     */
    public String accountUrl() {
        String url = "app://openAccount";
        if (navigationVersion.isNewVersion()) {
            url = appConfig.getValue("url.action_account");
        }
        return url;
    }

}
