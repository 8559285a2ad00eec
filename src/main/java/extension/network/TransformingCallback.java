package extension.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import skeleton.network.Retrieval;
import skeleton.system.Scheduling;

/**
 * Hands a successful response's body (read as TEXT_ENCODING) to the callback on the main thread,
 * as a Transformer that gives that body for any input; a failed call, an HTTP error status or a
 * body that can't be read (and an exception from onSuccess) reach onError there.
 */
public class TransformingCallback<T> implements Callback {

    public final OkHttpRetrieval.OkHttpPendingRequest request;
    public final Scheduling scheduling;
    public final Retrieval.Callback<T> callback;

    public TransformingCallback(OkHttpRetrieval.OkHttpPendingRequest request, Scheduling scheduling,
                                Retrieval.Callback<T> callback) {
        this.request = request;
        this.scheduling = scheduling;
        this.callback = callback;
    }

    /**
     * What the callback gets for a successful response's body.
     */
    @SuppressWarnings("unchecked")
    protected T read(ResponseBody body) throws Exception {
        String text = new String(body.bytes(), OkHttpRetrieval.TEXT_ENCODING);
        return (T) (Retrieval.Transformer) inputData -> text;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        deliver(call, () -> callback.onError(e));
    }

    @Override
    public void onResponse(Call call, Response response) {
        final T result;
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful())
                throw new IOException("HTTP " + response.code() + " for " + call.request().url());
            result = read(body);
        } catch (Exception e) {
            deliver(call, () -> callback.onError(e));
            return;
        }
        deliver(call, () -> {
            try {
                callback.onSuccess(result);
            } catch (Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * On the main thread, unless the call has been cancelled by then.
     */
    private void deliver(Call call, Runnable delivery) {
        scheduling.post(() -> {
            if (!call.isCanceled())
                delivery.run();
        });
    }
}
