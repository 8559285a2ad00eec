/*
 * Takes the parsed service navigation, converts its entries with the loader's converter and passes
 * the list, or any error, straight on to the caller's callback.
 */
package extension.navigation;

import java.util.List;

import skeleton.navigation.NavigationEntry;
import skeleton.network.Retrieval;

/**
 * Hands the received service navigation, converted to entries, to the loader's caller.
 */
public final class ServiceNavigationCallback implements Retrieval.Callback<ServiceNavigationData> {

    public final NavigationServiceLoader loader;
    public final Retrieval.Callback<List<NavigationEntry>> callback;

    public ServiceNavigationCallback(NavigationServiceLoader loader, Retrieval.Callback<List<NavigationEntry>> callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ServiceNavigationData data) throws Exception {
        // Always false: service entries are never flattened, unlike AssortmentNavigationCallback,
        // which passes the loader's legacy flag. A converter exception propagates out of
        // onSuccess.
        callback.onSuccess(loader.converter.convert(data.entries, false));
    }

    @Override
    public void onError(Throwable error) {
        callback.onError(error);
    }
}
