/*
 * Custom layout that shows one of four states, each made of an image, a title, a message and a
 * button text read from XML attributes. The constructor inflates the layout and builds one
 * StateAction per state from the styled attributes. It then shows the empty state. Later, setState
 * swaps the content by invoking the matching action.
 */
package skeleton.ui

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import skeleton.lib.R

open class StateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    enum class State {
        CONNECTION_ERROR,
        MISSING_WEBVIEW,
        SERVER_ERROR,
        EMPTY_STATE
    }

    protected val imageView: ImageView
    private val titleTextView: TextView
    private val messageTextView: TextView
    protected val button: Button

    /**
     * Each of these four actions keeps the values read at construction and pushes them to the
     * child views when invoked.
     */
    private val empty: () -> Unit
    private var serverError: () -> Unit
    private val missingWebView: () -> Unit
    private var connectionError: () -> Unit

    init {
        // Inflation must come first so that the findViewById calls below find the child views.
        FrameLayout.inflate(context, R.layout.state_view, this)
        imageView = findViewById(R.id.state_image)
        titleTextView = findViewById(R.id.state_title)
        messageTextView = findViewById(R.id.state_message)
        button = findViewById(R.id.state_button)

        // The constructor's defStyleAttr is not passed on here, so the zeros mean no default style
        // is applied.
        context.theme.obtainStyledAttributes(attrs, R.styleable.StateView, 0, 0).also {
            try {
                empty = createStateAction(it, R.styleable.StateView_drawable,
                        R.styleable.StateView_title, R.styleable.StateView_text, R.styleable.StateView_button)

                serverError = createStateAction(it, R.styleable.StateView_drawableErrorServer, R.styleable.StateView_titleErrorServer,
                        R.styleable.StateView_textErrorServer, R.styleable.StateView_buttonErrorServer)

                missingWebView = createStateAction(it, R.styleable.StateView_drawableMissingWebView, R.styleable.StateView_titleMissingWebView,
                        R.styleable.StateView_textMissingWebView, R.styleable.StateView_buttonMissingWebView)

                connectionError = createStateAction(it, R.styleable.StateView_drawableError, R.styleable.StateView_titleError,
                        R.styleable.StateView_textError, R.styleable.StateView_buttonError)
            } finally {
                // Recycled in finally so the TypedArray is released even if reading throws, since
                // every value has already been copied out into the actions.
                it.recycle()
            }
        }

        // Shows the empty-state content right after inflation.
        empty.invoke()
    }

    /**
     * A missing attribute gives image 0 and null strings, so setImageResource(0) shows no drawable
     * and the null texts show as empty.
     */
    private fun createStateAction(array: TypedArray, imageIndex: Int, titleIndex: Int, messageIndex: Int, buttonIndex: Int): () -> Unit =
            StateAction(this, array.getResourceId(imageIndex, 0), array.getString(titleIndex), array.getString(messageIndex), array.getString(buttonIndex))

    /**
     * One listener serves every state, and a new call replaces the previous one.
     */
    fun setButtonAction(action: () -> Unit) {
        button.setOnClickListener { action() }
    }

    /**
     * For example, setState(SERVER_ERROR) invokes the action built from the ErrorServer attributes
     * and overwrites whatever content was shown before.
     */
    fun setState(state: State) {
        when (state) {
            State.CONNECTION_ERROR -> connectionError()
            State.MISSING_WEBVIEW -> missingWebView()
            State.SERVER_ERROR -> serverError()
            State.EMPTY_STATE -> empty()
        }
    }

    /**
     * Callers can use this to show content outside the four states, and the next setState call
     * overwrites it.
     */
    fun setContent(image: Int, title: String?, message: String?, buttonText: String?) {
        imageView.setImageResource(image)
        titleTextView.text = title
        messageTextView.text = message
        button.text = buttonText
    }

    // Shows the image and texts read for one state when invoked.
    private class StateAction(
            private val view:StateView,
            private val image: Int,
            private val title: String?,
            private val message: String?,
            private val buttonText: String?
    ): () -> Unit {
        override operator fun invoke() {
            view.setContent(image, title, message, buttonText)
        }
    }
}
