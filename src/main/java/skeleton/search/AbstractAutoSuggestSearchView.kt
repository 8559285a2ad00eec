/*
 * Provides a toolbar search field that sends typed text to suggestion logic and submitted text to
 * search logic, with subclasses supplying the toolbar, search and suggestion collaborators.
 * Attaching to the window hides other toolbar actions, installs a submit listener, styles the
 * inner input view and shows the suggestion overlay; detaching undoes each of these. Every edit to
 * the input reaches afterTextChanged, while the keyboard's submit action goes through the inner
 * listener class.
 */
package skeleton.search

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import main.Main
import skeleton.lib.R
import skeleton.log.Log
import skeleton.system.ResourceData
import skeleton.ui.ToolbarActions

abstract class AbstractAutoSuggestSearchView : SearchView, TextWatcher {
    var searchAutoComplete: SearchAutoComplete? = null
    abstract val toolbarActions: ToolbarActions
    abstract val searchLogic: SearchLogic
    abstract val searchSuggestionLogic: SearchSuggestionLogic
    abstract val searchSuggestionOverlayLogic: SearchSuggestionOverlayLogic

    /**
     * Declared before the init block so it is already assigned when onSearchViewCreated runs
     * there.
     */
    val customSearchButtons: CustomSearchButtons = Main.get(
        CustomSearchButtons::class.java,
    )

    val resourceData: ResourceData = Main.get(ResourceData::class.java)

    init {
        // Runs once per instance during construction, before any secondary constructor body.
        this.customSearchButtons.onSearchViewCreated(this)
    }

    constructor(context: Context) : super(context)

    @TargetApi(21)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr,
    )

    /**
     * Passes the AppCompat searchViewStyle attribute so the theme's search view style applies when
     * inflated from XML.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(
        context,
        attributeSet,
        androidx.appcompat.R.attr.searchViewStyle,
    )

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        this.toolbarActions.hideOtherActions(this)
        setOnQueryTextListener(TriggerSearchWhenQueryEntered())
        // Stored so the listener added next can be removed from the same view on detach.
        searchAutoComplete = findViewById<View>(R.id.search_src_text) as SearchAutoComplete
        searchAutoComplete!!.addTextChangedListener(this)
        // style autocomplete view
        searchAutoComplete!!.setBackgroundColor(
            resourceData.getInteger(R.color.search_input_background)
        )
        searchAutoComplete!!.setHintTextColor(
            resourceData.getInteger(R.color.search_input_text_hint)
        )
        searchAutoComplete!!.setTextColor(
            resourceData.getInteger(R.color.search_input_text)
        )
        // TextView.setTextSize(float) reads the integer resource as scaled pixels.
        searchAutoComplete!!.setTextSize(
            resourceData.getInteger(
                R.integer.search_result_text
            ).toFloat()
        )
        // disable input suggestions
        searchAutoComplete!!.inputType = EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS

        // replace the cursor drawable via reflection
        try {
            // get the cursor resource id
            val field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            // mCursorDrawableRes is a private TextView field, so it must be made accessible before
            // set() can write it.
            field.isAccessible = true
            // set the value with the new resource

            field.set(
                searchAutoComplete!!
                    .findViewById<AutoCompleteTextView>(R.id.search_src_text),
                R.drawable.search_input_cursor
            )
        } catch (exception: Exception) {
            // Any reflection failure leaves the default cursor in place and attaching continues.
            Log.warning(exception, "failed changing cursor drawable - ignored")
        }
        // exclude the search box and its children from autofill
        if (Build.VERSION.SDK_INT >= 26) {
            if (searchAutoComplete != null) {
                val searchBox = searchAutoComplete!!.findViewById<View>(R.id.search_src_text)
                if (searchBox != null) {
                    // The NO_EXCLUDE_DESCENDANTS value also keeps child views out of autofill.
                    searchBox.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
                }
            }
        }
        this.searchSuggestionOverlayLogic.showOverlay()
        // Removes SearchView's width cap so the field can take the full toolbar width.
        setMaxWidth(Int.MAX_VALUE)
    }

    override fun onDetachedFromWindow() {
        if (this.searchAutoComplete != null) {
            // Without this, reattaching would register this watcher a second time and report each
            // edit twice.
            this.searchAutoComplete!!.removeTextChangedListener(this)
        }
        this.searchSuggestionOverlayLogic.hideOverlay()
        setOnQueryTextListener(null)
        this.toolbarActions.showOtherActions(this)
        // Teardown runs before super so the listeners are cleared while the view is still
        // attached.
        super.onDetachedFromWindow()
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(editable: Editable) {
        // Surrounding spaces are dropped, so "  shoes " arrives as "shoes".
        this.searchSuggestionLogic.onQueryChanged(editable.toString().trim())
    }

    private inner class TriggerSearchWhenQueryEntered : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String): Boolean {
            searchLogic.search(query, SearchLogic.SearchType.KEYBOARD)
            // Returning true marks the submit as handled, so SearchView skips its default submit
            // action.
            return true
        }

        override fun onQueryTextChange(newText: String): Boolean {
            // Suggestions come from afterTextChanged instead, so this callback leaves text changes
            // to SearchView.
            return false
        }
    }
}
