package skeleton.navigation;

import skeleton.config.AppConfig;

/**
 * The navigation version from the config key "navigation.version": "legacy" (one navigation from
 * url.api_navigation, with section headers), "new" (the default: assortment and service navigation
 * apart) or "combined" (the new navigation, with the service entries in the assortment navigation).
 */
public class NavigationVersion {

    public static final String KEY = "navigation.version";

    public final AppConfig appConfig;

    public NavigationVersion(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    private String version() {
        return appConfig.getString(KEY, "new");
    }

    public boolean isLegacy() {
        return "legacy".equals(version());
    }

    public boolean isNewVersion() {
        return "new".equals(version());
    }

    public boolean isCombined() {
        return "combined".equals(version());
    }
}
