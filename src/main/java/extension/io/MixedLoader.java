/*
 * Loads a model of a given class from a URL by reading the file cache and the network at the same
 * time and passing results to the caller's callback. retrieve skips a call while a request for the
 * same URL still has a live network fetch; otherwise it registers a new Request in pendingRequests
 * and starts it. A Request delivers the cached model as soon as it is read. On network success it
 * cancels a cache read that is still running, compares the network model with the cached one, and
 * stores and delivers it only if they differ. The cache is keyed by model class alone, so
 * different URLs loading the same class share one cached copy.
 */
package extension.io;

import java.io.IOException;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import skeleton.io.Disposable;
import skeleton.log.Log;
import skeleton.network.Retrieval;

public final class MixedLoader {
    public final extension.io.ModelDataCache cache;
    public final skeleton.network.Retrieval retrieval;
    /**
     * A request stays in this list from its start until its network result has been compared with
     * the cache, or until it fails.
     */
    public final java.util.List<extension.io.MixedLoader.Request<?>> pendingRequests;
    
    public MixedLoader(@org.jetbrains.annotations.NotNull()
    extension.io.ModelDataCache cache, @org.jetbrains.annotations.NotNull()
    skeleton.network.Retrieval retrieval) {
        super();
        this.cache = cache;
        this.retrieval = retrieval;
        pendingRequests = new ArrayList<>();
    }
    
    /**
     * Any exception from the removal is logged and swallowed, so callback handling continues.
     */
    private final void remove(extension.io.MixedLoader.Request<?> request) {
        try {
            pendingRequests.remove(request);
        } catch (Throwable e) {
            Log.e(e, "failed removing request - ignored");
        }
    }
    
    public final <T extends java.lang.Object>void retrieve(@org.jetbrains.annotations.NotNull()
    java.lang.String url, @org.jetbrains.annotations.NotNull()
    java.lang.Class<T> modelClass, @org.jetbrains.annotations.NotNull()
    skeleton.network.Retrieval.Callback<T> callback) {
        Request<?> pending = null;
        for (Request<?> request : pendingRequests) {
            // Only a request whose network fetch is still running blocks a new one. A request
            // already waiting on the final cache comparison does not block it.
            if (request.isRetrieving(url)) {
                pending = request;
                break;
            }
        }
        if (pending != null) {
            Log.d("already retrieving %s - refresh request ignored", url);
            return;
        }
        Request<T> request = new Request<>(url, modelClass, callback);
        pendingRequests.add(request);
        request.retrieve();
    }
    
    public final class Request<T extends java.lang.Object> implements skeleton.network.Retrieval.Callback<T> {
        public skeleton.io.Disposable cacheRequest;
        public skeleton.io.Disposable networkRequest;
        public final java.lang.String requestUrl;
        public final java.lang.Class<T> modelClass;
        public final skeleton.network.Retrieval.Callback<T> callback;
        
        public Request(@org.jetbrains.annotations.NotNull()
        java.lang.String requestUrl, @org.jetbrains.annotations.NotNull()
        java.lang.Class<T> modelClass, @org.jetbrains.annotations.NotNull()
        Retrieval.Callback<T> callback) {
            super();
            this.requestUrl = requestUrl;
            this.modelClass = modelClass;
            this.callback = callback;
        }
        
        public final boolean isRetrieving(@org.jetbrains.annotations.NotNull()
        java.lang.String url) {
            if (!Intrinsics.areEqual(requestUrl, url)) {
                return false;
            }
            Disposable networkRequest = this.networkRequest;
            return networkRequest != null && !networkRequest.isDisposed();
        }
        
        /**
         * Loads the cached copy and the network copy in parallel.
         */
        public final void retrieve() {
            // The cached model is delivered only if it is non-null; a cache miss delivers nothing
            // and leaves the result to the network.
            cacheRequest = cache.get(modelClass, cached -> {
                if (cached != null) {
                    deliver(cached);
                }
                return Unit.INSTANCE;
            });
            // The retrieval request is copied before fetching, and this Request receives the
            // network outcome through onSuccess or onError.
            networkRequest = retrieval.newRequest(requestUrl).copy().fetch(modelClass, this);
        }
        
        /**
         * An exception from the callback's onSuccess goes to its onError.
         */
        private void deliver(T data) {
            try {
                callback.onSuccess(data);
            } catch (Exception e) {
                callback.onError(e);
            }
        }

        @java.lang.Override()
        public void onSuccess(T data) {
            if (data == null) {
                // A null network result is turned into an error, which also removes the request
                // from pendingRequests.
                onError(new IOException("null result from " + requestUrl));
                return;
            }
            Disposable cacheRequest = this.cacheRequest;
            if (cacheRequest != null && !cacheRequest.isDisposed()) {
                // Cancels a cache read that has not finished; if the read is already done, this
                // has no effect.
                cacheRequest.dispose();
            }
            // only store and deliver network data that differs from the cached copy
            cache.get(modelClass, cached -> {
                MixedLoader.this.remove(this);
                // The comparison uses the model's equals. A null cached copy differs from any
                // data, so the first network result is always stored and delivered.
                if (!Intrinsics.areEqual(cached, data)) {
                    cache.put(modelClass, data);
                    deliver(data);
                }
                return Unit.INSTANCE;
            });
        }
        
        @java.lang.Override()
        public void onError(@org.jetbrains.annotations.Nullable()
        java.lang.Throwable throwable) {
            MixedLoader.this.remove(this);
            // A cached model delivered earlier is not withdrawn; the callback just receives the
            // error afterwards.
            callback.onError(throwable);
        }
    }
}
