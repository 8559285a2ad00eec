/*
 * Builds image requests on Picasso and sets up the OkHttp client and cache behind it. Picasso, the
 * client and the cache are each created lazily on first use by an initializer object that is given
 * this loader. load starts an immutable Loader chain whose copies carry ImageSpecs. into turns
 * those specs into a URL through imageApi and hands the request to Picasso. withHeaders acts as an
 * interceptor step: it adds every imageApi header to the request and logs the response.
 */
package extension.main

import android.content.Context
import android.widget.ImageView

import com.squareup.picasso.Picasso

import extension.main.ImageApi.ImageSpecs

import image.loading.CacheInitializer
import image.loading.LoaderLogger
import image.loading.MessageLogger
import image.loading.OkHttpClientInitializer
import image.loading.PicassoInitializer
import image.loading.ResponseCodeLogger
import image.loading.ResponseMessageLogger

import skeleton.log.logDebug

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import skeleton.config.AppConfig

class ImageLoader(
    val imageApi: ImageApi,
    val appConfig: AppConfig,
    val context: Context
) {

    private val picasso: Picasso by lazy(PicassoInitializer(this))

    val client: OkHttpClient by lazy(OkHttpClientInitializer(this))

    val cache: Cache by lazy(CacheInitializer(this))

    /**
     * Read from config again on each access, falling back to 20000 ms when the key is missing.
     */
    val connectTimeoutInMillis: Long
        get() = appConfig.getInt("retrieval.timeout_connect_in_ms", 20000).toLong()

    val readTimeoutInMillis: Long
        get() = appConfig.getInt("retrieval.timeout_read_in_ms", 22500).toLong()

    /**
     * A new interceptor is built on each access; it logs headers only, never bodies, at debug
     * level.
     */
    val logging: HttpLoggingInterceptor
        get() =
            HttpLoggingInterceptor(
                HttpLoggingInterceptor.Logger { message -> logDebug(MessageLogger(message)) }
            )
                .apply { level = HttpLoggingInterceptor.Level.HEADERS }

    fun load(url: String): Loader = Loader(picasso, imageApi, ImageSpecs(url))

    data class Loader(val picasso: Picasso, val imageApi: ImageApi, val specs: ImageSpecs) {

        // A width of zero or less, such as widthOf's 0 for an unmeasured view, leaves the specs
        // unchanged.
        fun width(value: Int): Loader = if (value > 0) copy(specs = specs.copy(width = value)) else this

        fun placeholder(value: Int?): Loader = copy(specs = specs.copy(placeholder = value))

        fun error(value: Int?): Loader = copy(specs = specs.copy(error = value))

        fun into(imageView: ImageView) {
            logDebug(LoaderLogger(this))

            val creator = picasso.load(imageApi.toUrl(specs))

            // centerInside is applied only together with resize, since Picasso requires it. A
            // missing side becomes 0, so width 300 with no height gives resize(300, 0).
            if (specs.width != null || specs.height != null) {
                creator
                    .centerInside()
                    .resize(specs.width ?: 0, specs.height ?: 0)
            }
            specs.error?.let {
                creator.error(it)
            }
            specs.placeholder?.let {
                creator.placeholder(it)
            }

            creator.into(imageView)
        }
    }

    /**
     * Uses add rather than set, so a header already on the request keeps its value alongside the
     * added one.
     */
    fun withHeaders(chain: Interceptor.Chain) =
        chain
            .request()
            .let { request ->
                request
                    .headers()
                    .newBuilder()
                    .also { builder ->
                        imageApi.headers.forEach { pair ->
                            builder.add(pair.key, pair.value)
                        }
                    }
                    .let { builder ->
                        request.newBuilder().headers(builder.build()).build()
                    }
            }
            .let { request ->
                chain
                    .proceed(request)
                    .also { response ->
                        logDebug(ResponseCodeLogger(response))
                        logDebug(ResponseMessageLogger(response))
                    }
            }

    companion object {

        const val CACHE_SIZE_IN_MB = 256
        /**
         * The L makes the product a Long: 256 * 1024 * 1024 = 268,435,456 bytes.
         */
        const val CACHE_SIZE_BYTES = CACHE_SIZE_IN_MB * 1024 * 1024L

        /**
         * The width to load an image for the view at: its laid-out width, else its layout width
         * (0 or less when neither is known, which Loader.width ignores).
         */
        @JvmStatic
        fun widthOf(imageView: ImageView): Int =
            if (imageView.width > 0) imageView.width else imageView.layoutParams?.width ?: 0

    }

}
