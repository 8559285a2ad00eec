/*
 * Describes a request API. newRequest(url) returns a builder that collects headers. fetch then
 * loads the result as the given adapter type and delivers it to a Callback, while fetchTransformed
 * delivers a Transformer for string input; both return a Disposable. ResponseHandlers added
 * through add and removed through remove receive Response objects, which expose the body and let
 * the handler set the limit, headers and status.
 */
package skeleton.network;

import java.util.Map;

import skeleton.io.Disposable;

public interface Retrieval {

    public interface Callback<T> {
        void onSuccess(T result) throws Exception;

        void onError(Throwable error);
    }

    public interface RequestBuilder {
        RequestBuilder withHeader(String key, String value);

        RequestBuilder withHeaders(Map<String, String> headers);

        RequestBuilder copy();

        <T> Disposable fetch(Class<T> adapter, Callback<T> callback);

        Disposable fetchTransformed(Callback<Transformer> callback);
    }

    public interface Transformer {
        String transform(String inputData);
    }

    RequestBuilder newRequest(String url);

    void add(ResponseHandler listener);

    void remove(ResponseHandler listener);

    public interface ResponseHandler {
        void handleResponse(Response response);
    }

    public interface Response {
        String getBody();
        void setLimit(int limit);
        void setHeader(String key, String value);
        boolean hasHeader(String key);
        void setStatus(int status);
    }
}
