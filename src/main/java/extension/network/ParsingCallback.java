package extension.network;

import okhttp3.ResponseBody;

import skeleton.network.Retrieval;
import skeleton.system.Scheduling;

/**
 * Parses a successful response's JSON body into the model class and hands it to the callback on
 * the main thread; failures reach onError there, as in TransformingCallback.
 */
public class ParsingCallback<T> extends TransformingCallback<T> {

    public final Class<T> klass;

    public ParsingCallback(OkHttpRetrieval.OkHttpPendingRequest request, Scheduling scheduling,
                           Retrieval.Callback<T> callback, Class<T> klass) {
        super(request, scheduling, callback);
        this.klass = klass;
    }

    @Override
    protected T read(ResponseBody body) throws Exception {
        return request.json().fromJson(body.string(), klass);
    }
}
