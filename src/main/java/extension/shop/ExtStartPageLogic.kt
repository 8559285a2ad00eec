/*
 * Wraps ShopLogic's start page with a one-shot override kept in Storage. The override is either a
 * deferred URL or a changed flag that makes the configured URL the pending page. loadStartPage
 * resolves the pending URL, falls back to the configured one, clears both keys and then dispatches
 * the load.
 */
package extension.shop

import javax.inject.Inject
import skeleton.log.Log
import skeleton.shop.ShopLogic
import skeleton.shop.StartPageLogic
import skeleton.system.Storage

class ExtStartPageLogic : StartPageLogic {

    @Inject
    private lateinit var shopLogic: ShopLogic
    @Inject
    private lateinit var storage: Storage

    fun deferAsStartPage(url: String) {
        Log.debug("deferAsStartPage %s", url)
        storage.putString(DEFERRED_START_PAGE, url)
    }

    fun markStartPageChanged() {
        storage.putBoolean(START_PAGE_CHANGED, true)
    }

    override fun clear() {
        storage.remove(START_PAGE_CHANGED)
        storage.remove(DEFERRED_START_PAGE)
    }

    fun deferredStartPage(): String? {
        // With only the flag set, the configured URL is the result. With neither key stored, the
        // result is null.
        val default = if (storage.getBoolean(START_PAGE_CHANGED, false))
            shopLogic.startPageUrl else
            null
        // A stored deferred URL wins over the flag-derived default.
        return storage.getString(DEFERRED_START_PAGE, default)
    }

    override fun loadStartPage() {
        // The deferred start page is loaded once; then the configured start page is used again.
        val url = deferredStartPage() ?: shopLogic.startPageUrl
        clear()
        shopLogic.dispatchLoadStartPage(url)
    }

    override fun getStartPageUrl(): String? = shopLogic.startPageUrl

    override fun setStartPageUrl(url: String?) {
        shopLogic.setStartPageUrl(url)
    }

    companion object {

        var START_PAGE_CHANGED = "extension.shop.START_PAGE_CHANGED"
        var DEFERRED_START_PAGE = "extension.shop.DEFERRED_START_PAGE"
    }
}
