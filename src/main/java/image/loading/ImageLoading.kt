/*
 * Function objects that ImageLoader uses lazily. Two of them build its OkHttp client and disk
 * cache when first invoked, and the rest build their log text only when invoked.
 */
package image.loading

import extension.main.ImageLoader

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.Response

/**
 * The lazy parts of [ImageLoader] (with PicassoInitializer) and its lazy log messages.
 */
class OkHttpClientInitializer(private val loader: ImageLoader) : () -> OkHttpClient {
    /**
     * Every call passes through loader.withHeaders as an application interceptor, while
     * loader.logging, as a network interceptor, sees each request sent on the network.
     */
    override fun invoke(): OkHttpClient =
        OkHttpClient.Builder()
            .cache(loader.cache)
            .connectTimeout(loader.connectTimeoutInMillis, TimeUnit.MILLISECONDS)
            .readTimeout(loader.readTimeoutInMillis, TimeUnit.MILLISECONDS)
            .addInterceptor { loader.withHeaders(it) }
            .addNetworkInterceptor(loader.logging)
            .build()
}

class CacheInitializer(private val loader: ImageLoader) : () -> Cache {
    /**
     * The disk cache lives in an "images" folder of the app's cache directory and is capped at
     * ImageLoader.CACHE_SIZE_BYTES.
     */
    override fun invoke(): Cache = Cache(File(loader.context.cacheDir, "images"), ImageLoader.CACHE_SIZE_BYTES)
}

class MessageLogger(private val message: String) : () -> String {
    override fun invoke(): String = message
}

class LoaderLogger(private val loader: ImageLoader.Loader) : () -> String {
    override fun invoke(): String = "loading image ${loader.specs}"
}

class ResponseCodeLogger(private val response: Response) : () -> String {
    override fun invoke(): String = "image response ${response.code()} for ${response.request().url()}"
}

class ResponseMessageLogger(private val response: Response) : () -> String {
    override fun invoke(): String = "image response message: ${response.message()}"
}
