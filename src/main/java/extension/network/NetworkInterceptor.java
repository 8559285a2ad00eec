package extension.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import skeleton.log.Log;

/**
 * Logs each request that goes to the network, with its status and time.
 */
public class NetworkInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        Log.d("%s %s -> %d (%d ms)", request.method(), request.url(), response.code(),
            (System.nanoTime() - start) / 1000000);
        return response;
    }
}
