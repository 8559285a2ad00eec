/*
 * Builds and holds the OkHttp client behind the Retrieval interface and turns requests into
 * cancellable queued calls. Each client gets the same chain: the shared cache, the response
 * handler set, a cache interceptor at both the application and network level, and a network
 * interceptor. start builds it through the static configureBuilder hook, and rebuildClient builds
 * it again with a given Configurer. newRequest returns a builder whose fetch methods read
 * httpClient at call time, so start or rebuildClient must have run first. stop cancels all calls
 * of the dispatcher and clears the client.
 */
package extension.network;

import javax.inject.Inject;

import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import skeleton.di.Dependencies;
import skeleton.di.Lifecycle;
import skeleton.io.Disposable;
import skeleton.network.Retrieval;
import skeleton.system.Scheduling;
import skeleton.util.Json;
import skeleton.util.SortedSet;

public class OkHttpRetrieval implements Lifecycle, Retrieval {
    public static final String TEXT_ENCODING = "UTF-8";

    /**
     * Replaced whole by each build; null before start and after stop.
     */
    public OkHttpClient httpClient;
    @Inject public OkHttpCaching caching;
    @Inject public Scheduling scheduling;
    @Inject public Json json;

    public interface Configurer {
        void configure(OkHttpClient.Builder builder);
    }

    public final SortedSet<ResponseHandler> interceptors = new SortedSet<>(Retrieval.class);

    @Override
    public void add(ResponseHandler interceptor) {
        interceptors.add(interceptor);
    }

    @Override
    public void remove(ResponseHandler interceptor) {
        interceptors.remove(interceptor);
    }

    public void applyConfigurer(Configurer configurer) {
        rebuildClient(configurer);
    }

    /**
     * Starts from a fresh builder each time, so anything an earlier configurer added is gone
     * unless the new one adds it again. The configurer runs after the defaults are in place, so it
     * can add to the chain but comes after them.
     */
    public final void rebuildClient(Configurer configurer) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Read at build time; a cache created later reaches the client only through another build.
        builder.cache(caching.cache);
        builder.addInterceptor(new ResponseHandlersInterceptor(interceptors));
        // Application interceptors run once per call, network interceptors only when a request
        // really goes to the network, so this one sees cache hits and the next one does not.
        builder.addInterceptor(new HttpCacheInterceptor());
        builder.addNetworkInterceptor(new HttpCacheInterceptor());
        builder.addNetworkInterceptor(new NetworkInterceptor());

        configurer.configure(builder);

        httpClient = builder.build();
    }

    @Override
    public void start(Dependencies dependencies) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cache(caching.cache);
        builder.addInterceptor(new ResponseHandlersInterceptor(interceptors));
        builder.addInterceptor(new HttpCacheInterceptor());
        builder.addNetworkInterceptor(new HttpCacheInterceptor());
        builder.addNetworkInterceptor(new NetworkInterceptor());

        // Static no-op hook; unlike rebuildClient it takes no Configurer.
        configureBuilder(builder);

        httpClient = builder.build();
    }

    public static void configureBuilder(OkHttpClient.Builder builder) {
        // no-op.
    }

    @Override
    public void stop(Dependencies dependencies) {
        // Cancels both queued and running calls of this client.
        if (httpClient != null)
            httpClient.dispatcher().cancelAll();
        httpClient = null;
    }

    @Override
    public RequestBuilder newRequest(String url) {
        return new OkHttpPendingRequest(url);
    }

    /**
     * Counts as disposed when call.isCanceled() is true or done is set. dispose cancels the call but does
     * not set done.
     */
    public static class DisposableCall implements Disposable {
        public final Call call;

        public boolean done;

        public DisposableCall(Call call) {
            this.call = call;
        }

        @Override
        public boolean isDisposed() {
            return call.isCanceled() || done;
        }

        @Override
        public void dispose() {
            call.cancel();
        }
    }

    public class OkHttpPendingRequest implements Retrieval.RequestBuilder {
        public final Request.Builder builder;

        public String contentType;

        private OkHttpPendingRequest(String url) {
            builder = new Request.Builder().url(url);
        }

        @Override
        public RequestBuilder copy() {
            // Forces the request past the cache and returns this same builder rather than a
            // separate one.
            builder.cacheControl(CacheControl.FORCE_NETWORK);
            return this;
        }

        public Json json() {
            return json;
        }

        public RequestBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        @Override
        public RequestBuilder withHeader(String name, String value) {
            // addHeader appends, so repeating a name sends several values; the name check ignores
            // case, so "Content-Type" is recorded too.
            builder.addHeader(name, value);

            //noinspection HardCodedStringLiteral
            if (name.equalsIgnoreCase("content-type")) {
                setContentType(value);
            }
            return this;
        }

        @Override
        public RequestBuilder withHeaders(Map<String, String> headers) {
            // Same handling as withHeader for each entry, in the map's iteration order.
            for (Map.Entry<String, String> e : headers.entrySet()) {
                builder.addHeader(e.getKey(), e.getValue());

                //noinspection HardCodedStringLiteral
                if (e.getKey().equalsIgnoreCase("content-type")) {
                    setContentType(e.getValue());
                }
            }

            return this;
        }

        @Override
        public Disposable fetchTransformed(Retrieval.Callback<Retrieval.Transformer> callback) {
            // get() sets the method to GET on this builder and returns it.
            return enqueue(callback, builder.get());
        }

        public final Disposable enqueue(Retrieval.Callback<Transformer> callback, Request.Builder builder) {
            // Uses whichever client is current at this moment, so a rebuild affects only later
            // calls.
            return enqueueCall(httpClient.newCall(builder.build()), new TransformingCallback(this, scheduling, callback));
        }

        public final DisposableCall enqueueCall(Call call, okhttp3.Callback callback) {
            DisposableCall disposableCall = new DisposableCall(call);
            // The callback is wrapped together with the returned handle, so the caller can cancel
            // the call through dispose.
            call.enqueue(new DisposableCallback(this, disposableCall, callback));
            return disposableCall;
        }

        @Override
        public <T> Disposable fetch(Class<T> klass, Retrieval.Callback<T> callback) {
            Request.Builder builder = this.builder.get();
            // The response goes to a callback that is given the target class and the scheduler.
            return enqueueCall(httpClient.newCall(builder.build()), new ParsingCallback(this, scheduling, callback, klass));
        }
    }
}
