/*
 * Maps the configured toolbar title mode string to a ToolbarTitleMode, reading AppConfig again on
 * each getMode call.
 */
package extension.main;

import org.jetbrains.annotations.NotNull;

import skeleton.config.AppConfig;

public final class ToolbarTitleModeProvider {
    public final AppConfig appConfig;
    
    public ToolbarTitleModeProvider(@NotNull AppConfig appConfig) {
        super();
        this.appConfig = appConfig;
    }
    
    public final ToolbarTitleMode getMode() {
        // Lower-casing makes the match case-insensitive: "Navigation" gives NAVIGATION, while an
        // unknown value such as "tabs" falls to NONE.
        String modeString = appConfig.getString("toolbar.title_mode", "bridge").toLowerCase();
        switch (modeString) {
            case "bridge":
                return ToolbarTitleMode.BRIDGE;
            case "html":
                return ToolbarTitleMode.HTML;
            case "navigation":
                return ToolbarTitleMode.NAVIGATION;
            default:
                return ToolbarTitleMode.NONE;
        }
    }
}
