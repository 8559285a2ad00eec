package extension.navigation;

import java.util.List;

import common.di.Glue;
import skeleton.config.AppConfig;
import skeleton.config.AppConfigProvider;
import skeleton.navigation.NavigationAssortmentLogic;
import skeleton.navigation.NavigationEntry;
import skeleton.navigation.NavigationLogic;
import skeleton.navigation.NavigationServiceLogic;
import skeleton.network.Retrieval;
import skeleton.system.Scheduling;

/**
 * Loads the assortment and the service navigation into their logics whenever the config (and so
 * the navigation URLs) changes. MixedLoader answers on its cache's background thread; the logics
 * update views, so the answers are handed to them on the main thread.
 */
@Glue(AppConfigProvider.class)
public class NavigationLoading implements AppConfigProvider.ConfigListener {

    public final NavigationAssortmentLoader assortmentLoader;
    public final NavigationServiceLoader serviceLoader;
    public final NavigationAssortmentLogic assortmentLogic;
    public final NavigationServiceLogic serviceLogic;
    public final Scheduling scheduling;

    public NavigationLoading(NavigationAssortmentLoader assortmentLoader, NavigationServiceLoader serviceLoader,
                             NavigationAssortmentLogic assortmentLogic, NavigationServiceLogic serviceLogic,
                             Scheduling scheduling) {
        this.assortmentLoader = assortmentLoader;
        this.serviceLoader = serviceLoader;
        this.assortmentLogic = assortmentLogic;
        this.serviceLogic = serviceLogic;
        this.scheduling = scheduling;
    }

    @Override
    public void onConfigChanged(AppConfig appConfig) {
        assortmentLoader.retrieve(onMainThread(assortmentLogic));
        serviceLoader.retrieve(onMainThread(serviceLogic));
    }

    private Retrieval.Callback<List<NavigationEntry>> onMainThread(NavigationLogic<?> logic) {
        return new Retrieval.Callback<List<NavigationEntry>>() {
            @Override
            public void onSuccess(List<NavigationEntry> entries) {
                scheduling.post(() -> logic.onSuccess(entries));
            }

            @Override
            public void onError(Throwable error) {
                scheduling.post(() -> logic.onError(error));
            }
        };
    }
}
