package extension.shop

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.core.view.isVisible
import main.Main
import skeleton.shop.ShopProgress

/** The shop's loading progress: shown while ShopProgress is showing. */
class ShopProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyle
) : ProgressBar(context, attrs, defStyleAttr), ShopProgress.Presentation
{
    // Lazy, so no lookup happens in the layout editor, where attach and detach skip the logic.
    private val logic by lazy { Main[ShopProgress::class.java] }

    override fun show() {
        isVisible = true
    }

    override fun hide() {
        isVisible = false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!isInEditMode) logic.attachPresentation(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (!isInEditMode) logic.detachPresentation(this)
    }
}
