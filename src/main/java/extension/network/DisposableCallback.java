/*
 * Wraps an OkHttp callback and sets done on the DisposableCall it shares with OkHttpRetrieval once
 * the wrapped callback has handled either outcome. The flag stays false while the call is still
 * running.
 */
package extension.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Marks the shared DisposableCall done once the callback has handled the end of the call.
 */
public class DisposableCallback implements Callback {

    public final OkHttpRetrieval.OkHttpPendingRequest request;
    public final OkHttpRetrieval.DisposableCall disposableCall;
    public final Callback callback;

    public DisposableCallback(OkHttpRetrieval.OkHttpPendingRequest request,
                              OkHttpRetrieval.DisposableCall disposableCall, Callback callback) {
        this.request = request;
        this.disposableCall = disposableCall;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        try {
            callback.onFailure(call, e);
        } finally {
            // In finally, so done is set even when the wrapped callback throws, and never before
            // that callback has returned.
            disposableCall.done = true;
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            callback.onResponse(call, response);
        } finally {
            // Same rule for responses: done is set only after the wrapped callback returns or
            // throws.
            disposableCall.done = true;
        }
    }
}
