package extension.main;

/**
 * Where the toolbar title comes from (config key "toolbar.title_mode", read by
 * ToolbarTitleModeProvider): the page's bridge, the page's HTML title, the navigation, or nowhere.
 */
public enum ToolbarTitleMode {
    BRIDGE,
    HTML,
    NAVIGATION,
    NONE
}
