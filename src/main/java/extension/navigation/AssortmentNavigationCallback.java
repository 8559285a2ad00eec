package extension.navigation;

import java.util.List;

import skeleton.navigation.NavigationEntry;
import skeleton.network.Retrieval;

/**
 * Hands the received assortment navigation, converted to entries, to the loader's caller; the
 * legacy navigation's top level is flattened.
 */
public final class AssortmentNavigationCallback implements Retrieval.Callback<AssortmentNavigationData> {

    public final NavigationAssortmentLoader loader;
    public final Retrieval.Callback<List<NavigationEntry>> callback;

    public AssortmentNavigationCallback(NavigationAssortmentLoader loader, Retrieval.Callback<List<NavigationEntry>> callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onSuccess(AssortmentNavigationData data) throws Exception {
        callback.onSuccess(loader.converter.convert(data.entries, loader.navigationVersion.isLegacy()));
    }

    @Override
    public void onError(Throwable error) {
        callback.onError(error);
    }
}
