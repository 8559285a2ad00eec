package extension.main

import common.util.Urls

import skeleton.config.AppConfig

/**
 * Where images come from: an image's URL is resolved against the shop's start page, and every
 * image request carries the headers listed in the config's `retrieval.image_headers`
 * ("Name: value" strings).
 */
class ImageApi(private val appConfig: AppConfig) {

    /**
     * What to load and how to show it: the target size (unset keeps the image's own) and the
     * drawables shown while loading and on an error.
     */
    data class ImageSpecs(
        val url: String,
        val width: Int? = null,
        val height: Int? = null,
        val placeholder: Int? = null,
        val error: Int? = null
    )

    val headers: Map<String, String>
        get() = appConfig.getStringList("retrieval.image_headers")
            .filter { it.contains(':') }
            .associate { it.substringBefore(':').trim() to it.substringAfter(':').trim() }

    fun toUrl(specs: ImageSpecs): String = Urls.resolve(appConfig.getValue("shop.start_page"), specs.url)
}
