/*
 * Configurer that leaves the OkHttp builder untouched, so a rebuild gets only the default setup.
 */
package extension.network;

import okhttp3.OkHttpClient;

public final class NoOpConfigurer implements OkHttpRetrieval.Configurer {

    public static final NoOpConfigurer INSTANCE = new NoOpConfigurer();

    @Override
    public final void configure(OkHttpClient.Builder builder) {
        // no-op
    }
}
