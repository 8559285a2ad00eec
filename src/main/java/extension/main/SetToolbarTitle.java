/*
 * Routes several title sources to the toolbar but lets through only the one matching the current
 * ToolbarTitleMode, checked anew on every event. A mode change therefore applies from the next
 * title on. Navigation titles arrive because onCreate installs this object as the navigation
 * toolbar logic's presentation; onDestroy removes it only if it is still the installed one.
 */
package extension.main;

import common.di.Glue;

import skeleton.di.Component;
import skeleton.di.Dependencies;
import skeleton.navigation.ExtAssortmentNavigationToolbarLogic;
import skeleton.shop.ShopEvents;
import skeleton.shop.ShopTitle;
import skeleton.ui.ToolbarLogic;
import skeleton.util.Json;

/**
 * Gives the toolbar its title from the source that "toolbar.title_mode" names, read at each
 * change: BRIDGE takes the page's "title" bridge events ({"title": "..."}), HTML takes the page's
 * title as ShopTitle reports it, NAVIGATION takes the navigation's toolbar title, NONE none.
 */
@Glue({ShopTitle.class, ShopEvents.class})
public class SetToolbarTitle implements ShopTitle.TitleListener, ShopEvents.BridgeEventListener,
        ExtAssortmentNavigationToolbarLogic.Presentation, Component {

    public final ToolbarTitleModeProvider toolbarTitleModeProvider;
    public final ToolbarLogic toolbarLogic;
    public final ExtAssortmentNavigationToolbarLogic navigationToolbarLogic;
    public final Json json;

    public SetToolbarTitle(ToolbarTitleModeProvider toolbarTitleModeProvider, ToolbarLogic toolbarLogic,
                           ExtAssortmentNavigationToolbarLogic navigationToolbarLogic, Json json) {
        this.toolbarTitleModeProvider = toolbarTitleModeProvider;
        this.toolbarLogic = toolbarLogic;
        this.navigationToolbarLogic = navigationToolbarLogic;
        this.json = json;
    }

    @Override
    public void onCreate(Dependencies dependencies) {
        navigationToolbarLogic.presentation = this;
    }

    @Override
    public void onDestroy(Dependencies dependencies) {
        // Another presentation may have been installed since onCreate, and clearing the field
        // unconditionally would drop it.
        if (navigationToolbarLogic.presentation == this) {
            navigationToolbarLogic.presentation = null;
        }
    }

    // Titles from a source other than the active mode are dropped, not queued, so the toolbar
    // keeps whatever title it had.
    private void setTitle(ToolbarTitleMode mode, CharSequence title) {
        if (toolbarTitleModeProvider.getMode() == mode) {
            toolbarLogic.setTitle(title);
        }
    }

    @Override
    public void onTitle(String title) {
        setTitle(ToolbarTitleMode.HTML, title);
    }

    @Override
    public void onTitleCleared() {
        // onTitleCleared passes null while onTitleSet passes empty text; toolbarLogic receives
        // each as given.
        setTitle(ToolbarTitleMode.HTML, null);
    }

    @Override
    public void onTitleSet() {
        setTitle(ToolbarTitleMode.HTML, "");
    }

    @Override
    public void onBridgeEvent(String pageUrl, String type, String data) {
        if (!"title".equals(type) || toolbarTitleModeProvider.getMode() != ToolbarTitleMode.BRIDGE) {
            return;
        }
        // When fromJson yields null, the toolbar title is set to null rather than left unchanged.
        TitleData titleData = json.fromJson(data, TitleData.class);
        toolbarLogic.setTitle(titleData != null ? titleData.title : null);
    }

    @Override
    public void setTitle(CharSequence text) {
        setTitle(ToolbarTitleMode.NAVIGATION, text);
    }

    /**
     * Payload of a "title" bridge event.
     */
    public static class TitleData {
        public String title;
    }
}
