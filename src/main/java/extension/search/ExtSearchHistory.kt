/*
 * Keeps a size-capped search history in Storage under one key, and tells registered listeners the
 * current items after each change. onCreate must run before any other call because it reads the
 * cap; until then historySize is 0. Every read trims the loaded list to the cap, and add also
 * writes the trimmed list back.
 */
package extension.search

import javax.inject.Inject
import skeleton.di.Component
import skeleton.di.Dependencies
import skeleton.lib.R
import skeleton.search.SearchHistory
import skeleton.search.SearchItem
import skeleton.system.ResourceData
import skeleton.system.Storage
import skeleton.util.Listeners

class ExtSearchHistory : SearchHistory, Component {

    private var historySize: Int = 0

    @Inject
    private lateinit var storage: Storage
    private val searchHistoryListeners = Listeners<SearchHistory.Listener>(SearchHistory.Listener::class.java)

    private fun getHistory(): HistoryItems {
        return storage.getObject(HISTORY_ITEMS, HistoryItems()).apply { limitSizeTo(historySize) }
    }

    override fun onDestroy(dependencies: Dependencies) {
    }

    override fun onCreate(dependencies: Dependencies) {
        historySize = dependencies.get(ResourceData::class.java).getInteger(R.integer.search_max_history_count)
    }

    override fun add(listener: SearchHistory.Listener) {
        searchHistoryListeners.add(listener)
        // A new listener gets the current items at once, not only on the next change.
        listener.onItemsUpdated(getHistory().items)
    }

    override fun remove(listener: SearchHistory.Listener) {
        searchHistoryListeners.remove(listener)
    }

    override fun clear() {
        storage.remove(HISTORY_ITEMS)
        // Once the key is removed, getHistory falls back to a new HistoryItems, so listeners
        // receive that default's items.
        searchHistoryListeners.notifyListeners { it.onItemsUpdated(getHistory().items) }
    }

    override fun add(item: SearchItem) {
        // Reads without getHistory's trim, so the cap is applied once, after the item is placed
        // and before saving.
        val items = storage.getObject(HISTORY_ITEMS, HistoryItems())
        items.addOrMoveToFront(item)
        items.limitSizeTo(historySize)
        storage.putObject(HISTORY_ITEMS, items)
        searchHistoryListeners.notifyListeners { it.onItemsUpdated(getHistory().items) }
    }

    companion object {

        const val HISTORY_ITEMS: String = "extension.search.HISTORY_ITEMS"
    }
}
