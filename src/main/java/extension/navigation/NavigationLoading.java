package extension.navigation;

import common.di.Glue;
import skeleton.config.AppConfig;
import skeleton.config.AppConfigProvider;
import skeleton.navigation.NavigationAssortmentLogic;
import skeleton.navigation.NavigationServiceLogic;

/**
 * Loads the assortment and the service navigation into their logics whenever the config (and so
 * the navigation URLs) changes.
 */
@Glue(AppConfigProvider.class)
public class NavigationLoading implements AppConfigProvider.ConfigListener {

    public final NavigationAssortmentLoader assortmentLoader;
    public final NavigationServiceLoader serviceLoader;
    public final NavigationAssortmentLogic assortmentLogic;
    public final NavigationServiceLogic serviceLogic;

    public NavigationLoading(NavigationAssortmentLoader assortmentLoader, NavigationServiceLoader serviceLoader,
                             NavigationAssortmentLogic assortmentLogic, NavigationServiceLogic serviceLogic) {
        this.assortmentLoader = assortmentLoader;
        this.serviceLoader = serviceLoader;
        this.assortmentLogic = assortmentLogic;
        this.serviceLogic = serviceLogic;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onConfigChanged(AppConfig appConfig) {
        assortmentLoader.retrieve(assortmentLogic);
        serviceLoader.retrieve(serviceLogic);
    }
}
