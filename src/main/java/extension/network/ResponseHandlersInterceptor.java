package extension.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

import skeleton.network.Retrieval;
import skeleton.util.SortedSet;

/**
 * Shows every response to the registered response handlers, in their order; what they set
 * (status, headers) is in the response the caller gets.
 */
public class ResponseHandlersInterceptor implements Interceptor {

    public final SortedSet<Retrieval.ResponseHandler> handlers;

    public ResponseHandlersInterceptor(SortedSet<Retrieval.ResponseHandler> handlers) {
        this.handlers = handlers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (handlers.isEmpty())
            return response;
        HandledResponse handled = new HandledResponse(response);
        for (Retrieval.ResponseHandler handler : handlers)
            handler.handleResponse(handled);
        return handled.builder.build();
    }

    /**
     * The body is read up to the limit (all of it by default) without consuming it.
     */
    public static class HandledResponse implements Retrieval.Response {
        public final Response response;
        public final Response.Builder builder;
        public long limit = Long.MAX_VALUE;

        public HandledResponse(Response response) {
            this.response = response;
            this.builder = response.newBuilder();
        }

        @Override
        public String getBody() {
            try {
                return response.peekBody(limit).string();
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public void setLimit(int limit) {
            this.limit = limit;
        }

        @Override
        public void setHeader(String key, String value) {
            builder.header(key, value);
        }

        @Override
        public boolean hasHeader(String key) {
            return response.header(key) != null;
        }

        @Override
        public void setStatus(int status) {
            builder.code(status);
        }
    }
}
