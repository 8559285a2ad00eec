package extension.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * A response that says nothing about caching gets "Cache-Control: no-cache": the HTTP cache
 * (OkHttpCaching) keeps it and revalidates it with the server before it is used again.
 */
public class HttpCacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.header("Cache-Control") != null || response.header("Expires") != null)
            return response;
        return response.newBuilder().header("Cache-Control", "no-cache").build();
    }
}
