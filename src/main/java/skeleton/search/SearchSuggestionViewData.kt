/*
 * Turns search results into rows for a suggestion list, as item rows or section header rows.
 * toItem builds one row and picks its icon. toSectionedViewDataList drops blank labels, groups
 * items by section and flattens the groups, putting a header before a section where one exists.
 * toHistory maps every item with the history icon.
 */
package skeleton.search

import android.content.Context
import skeleton.lib.R
import skeleton.util.MapExtensions

sealed class SearchSuggestionViewData {
    data class Header(val label: String ) : SearchSuggestionViewData() {}
    data class Item(val imageResId: Int, val label: String, val searchItem: SearchItem) : SearchSuggestionViewData() {}

    companion object {
        /**
         * An explicit iconResId wins; otherwise CATEGORIES gets the category icon and every other
         * section the generic one. A null label becomes an empty string.
         */
        fun toItem(item: SearchItem, iconResId: Int? = null) =
            Item(
                imageResId = iconResId ?: when ( item.sectionId ) {
                    SearchItem.SectionId.CATEGORIES -> R.drawable.search_icon_suggestion_category
                    SearchItem.SectionId.PRODUCTS,
                    SearchItem.SectionId.NONE,
                    SearchItem.SectionId.UNKNOWN ->  R.drawable.search_icon_suggestion
                },
                label = item.label?:"",
                searchItem = item
            )

        fun toSectionedViewDataList(
            items: List<SearchItem>,
            context: Context
        ): List<SearchSuggestionViewData> =
            with(items) {
                // Only CATEGORIES and PRODUCTS yield a localized header; NONE and UNKNOWN give
                // null, so their items appear without a header.
                val toHeader = { id: SearchItem.SectionId ->
                    when( id ) {
                        SearchItem.SectionId.CATEGORIES -> context.getString(R.string.search_header_categories )
                        SearchItem.SectionId.PRODUCTS -> context.getString(R.string.search_header_products)
                        SearchItem.SectionId.NONE,
                        SearchItem.SectionId.UNKNOWN -> null
                    }?.let {
                        Header(it)
                    }
                }
                val hasHeader = { id: SearchItem.SectionId ->
                    toHeader(id) != null
                }
                //to exclude blank searches
                val filter = filter{ item: SearchItem ->
                    !item.label.isNullOrBlank()
                }
                // groupBy keeps sections in first-seen order, e.g. PRODUCTS "a", CATEGORIES "b",
                // PRODUCTS "c" gives PRODUCTS [a, c], then CATEGORIES [b].
                val mapExclEmptySectionItems =
                    filter.groupBy { it.sectionId }
                        .mapValues{ entry ->
                            entry.value.map { toItem(it) }
                        }.filter { (_, list) -> list.isNotEmpty() }

                // The second map is placed first in the sum below, so its sections come out ahead.
                val (mapExclSectionItems, mapInclSectionItems) =
                    with(MapExtensions) {
                        mapExclEmptySectionItems
                            .partition(hasHeader)
                    }

                //We want only the sections to include headers appears in front of mapExclSectionIds
                (mapInclSectionItems+mapExclSectionItems).entries.fold( listOf<SearchSuggestionViewData>()){ acc, entry ->
                    acc +
                            (toHeader( entry.key )?.let {
                                listOf(it)
                            }?: listOf()
                            ) +
                            entry.value
                }
            }

        /**
         * Blank labels are kept here and no headers are added.
         */
        fun toHistory( items: List<SearchItem> ): MutableList<SearchSuggestionViewData.Item> =
            ArrayList<SearchSuggestionViewData.Item>( items.size ).also{ arrayList ->
                items.map {
                toItem( it, R.drawable.search_icon_history )
            }.forEach {
                arrayList.add(it)
            }
        }
    }}
