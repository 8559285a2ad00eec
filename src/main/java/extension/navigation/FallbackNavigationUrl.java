package extension.navigation;

/**
 * The URL to load when none is configured under the loader's key: outside legacy mode the legacy
 * navigation URL, with an error logged for the inconsistent config; in legacy mode none.
 */
public final class FallbackNavigationUrl {

    public final NavigationAssortmentLoader loader;

    public FallbackNavigationUrl(NavigationAssortmentLoader loader) {
        this.loader = loader;
    }

    public String get() {
        if (loader.navigationVersion.isLegacy())
            return null;
        loader.showInconsistentConfigError();
        return loader.appConfig.getValue(loader.legacyNavigationKey, null);
    }
}
