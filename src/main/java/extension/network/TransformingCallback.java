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
 * as a Transformer that gives that body for any input; a failed call or an HTTP error status
 * reaches onError there.
 */
public class TransformingCallback implements Callback {

    public final OkHttpRetrieval.OkHttpPendingRequest request;
    public final Scheduling scheduling;
    public final Retrieval.Callback<Retrieval.Transformer> callback;

    public TransformingCallback(OkHttpRetrieval.OkHttpPendingRequest request, Scheduling scheduling,
                                Retrieval.Callback<Retrieval.Transformer> callback) {
        this.request = request;
        this.scheduling = scheduling;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        deliver(call, () -> callback.onError(e));
    }

    @Override
    public void onResponse(Call call, Response response) {
        final String text;
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful())
                throw new IOException("HTTP " + response.code() + " for " + call.request().url());
            text = new String(body.bytes(), OkHttpRetrieval.TEXT_ENCODING);
        } catch (Exception e) {
            deliver(call, () -> callback.onError(e));
            return;
        }
        deliver(call, () -> {
            try {
                callback.onSuccess(inputData -> text);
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
