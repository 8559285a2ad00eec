/*
 * Builds the root level of a navigation drawer from a list of entry view data and passes node taps
 * to the assortment logic. The view registers with that logic only while attached to a window.
 * createMenuItems turns each entry into a menu item whose id is the entry's index in
 * createdEntries. Selecting an item looks the entry up by that id. showHeaderType swaps the drawer
 * header for a layout chosen by header type and mode.
 */
package skeleton.navigation

import android.content.Context
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import extension.navigation.NavigationTextImageNodeView
import navigation.node.NavigationNodeView
import java.util.LinkedList
import main.Main
import skeleton.lib.R
import skeleton.log.Log

abstract class AbstractRootNavigationLevelView @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
): NavigationView(context, attrs, defStyle), AssortmentNavigationLevel, NavigationView.OnNavigationItemSelectedListener, View.OnAttachStateChangeListener
{
	abstract val navigationAssortmentLogic: NavigationAssortmentLogic

	// Kept in the same order as the menu items, since each item id is an index into this list;
	// clear and rebuild both together.
	private val createdEntries = LinkedList<NavigationEntryViewData>()
	private var currentHeader: View? = null
	private val navigationVersion = Main.get(NavigationVersion::class.java)

	init {
		addOnAttachStateChangeListener(this)
	}

	override fun showHeaderType(headerType: NavigationHeaderType) {
		// The previous header is removed first so headers do not pile up across repeated calls.
		currentHeader?.let(::removeHeaderView)

		val layout = when (headerType) {
			is NavigationHeaderType.Legacy -> R.layout.navigation_header_legacy

			is NavigationHeaderType.LoggedIn -> when (headerType.mode) {
				NavigationHeaderLoggedInViewMode.PLAIN -> R.layout.navigation_header_logged_in
				NavigationHeaderLoggedInViewMode.LOGOUT_BUTTON -> R.layout.navigation_header_logged_in_with_logout
			}

			is NavigationHeaderType.LoggedOut -> when (headerType.mode) {
				NavigationHeaderLoggedOutViewMode.PLAIN -> R.layout.navigation_header_logged_out
				NavigationHeaderLoggedOutViewMode.LOGIN_BUTTON -> R.layout.navigation_header_logged_out_with_login
			}
		}

		inflateHeaderView(layout)
		currentHeader = getHeaderView(0)
	}

	override fun clear() {
		menu.clear()
		createdEntries.clear()
	}

	override fun onViewAttachedToWindow(v: View) {
		// Registering here and unregistering on detach ties the logic's callbacks to the time the
		// view is on screen.
		navigationAssortmentLogic.register(this)
		setNavigationItemSelectedListener(this)
	}

	override fun onViewDetachedFromWindow(v: View) {
		setNavigationItemSelectedListener(null)
		navigationAssortmentLogic.unregister(this)
	}

	override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
		// Section headers fail this cast and are ignored, but the item is still reported as
		// handled.
		val data = createdEntries[menuItem.itemId] as? NavigationNodeViewData
		data?.let { node -> navigationAssortmentLogic.select(node.node, true) }

		return true
	}

	override fun createMenuItems(entries: List<NavigationEntryViewData>) {
		menu.clear()
		createdEntries.clear()

		// Each section header raises the group before its own item is added, so entries [node,
		// header, node] get groups 1, 2, 2.
		var currentGroup = 1

		entries.forEach { entry ->
			val isHeader = entry is NavigationSectionHeaderViewData

			if (isHeader)
				currentGroup += 1

			// Using the current list size as the id gives ids 0, 1, 2… that match the list indices
			// once the entry is appended below.
			val item = menu.add(currentGroup, createdEntries.size, 0, null)

			when {
				isHeader -> {
					val header = entry as NavigationSectionHeaderViewData

					if (!navigationVersion.isLegacy())
						Log.warn("Unexpected: Navigation headers in root view in non-legacy mode. Will be displayed but ask POs.")

					item.setActionView(R.layout.navigation_section)
					// Header rows are made non-focusable and lose any click listener, so they
					// cannot start a selection.
					item.actionView.isFocusable = false
					item.actionView.setOnClickListener(null)

					val leftText = item.actionView.findViewById<TextView>(R.id.navigation_entry_title)
					leftText.text = header.title
				}

				entry is NavigationNodeViewData -> {
					val node = entry

					val container: NavigationNodeView

					if (navigationVersion.isLegacy()) {
						item.setActionView(R.layout.navigation_icon_text_node)
						container = item.actionView.findViewById(R.id.navigation_entry_container)
					}
					else {
						item.setActionView(R.layout.navigation_first_level_item)
						container = item.actionView as NavigationTextImageNodeView
					}

					item.actionView.isFocusable = true
					// Taps on the custom action view go through the same lookup as a normal menu
					// selection.
					item.actionView.setOnClickListener { onNavigationItemSelected(item) }

					container.bind(node)
				}
			}

			// Every entry is appended, even one matching neither branch, so later ids stay aligned
			// with indices.
			createdEntries.add(entry)
		}
	}
}
