package extension.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import skeleton.network.Retrieval;
import skeleton.system.Scheduling;

/**
 * Parses a successful response's JSON body into the model class and hands it to the callback on
 * the main thread; a failed call, an HTTP error status or a parse failure (and an exception from
 * onSuccess) reach onError there.
 */
public class ParsingCallback<T> implements Callback {

    public final OkHttpRetrieval.OkHttpPendingRequest request;
    public final Scheduling scheduling;
    public final Retrieval.Callback<T> callback;
    public final Class<T> klass;

    public ParsingCallback(OkHttpRetrieval.OkHttpPendingRequest request, Scheduling scheduling,
                           Retrieval.Callback<T> callback, Class<T> klass) {
        this.request = request;
        this.scheduling = scheduling;
        this.callback = callback;
        this.klass = klass;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        deliver(call, () -> callback.onError(e));
    }

    @Override
    public void onResponse(Call call, Response response) {
        final T model;
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful())
                throw new IOException("HTTP " + response.code() + " for " + call.request().url());
            model = request.json().fromJson(body.string(), klass);
        } catch (Exception e) {
            deliver(call, () -> callback.onError(e));
            return;
        }
        deliver(call, () -> {
            try {
                callback.onSuccess(model);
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
