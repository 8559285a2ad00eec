/*
 * A TabLayout that acts as the tab bar presentation. It registers with TabBarLogic only while
 * attached to a window, and it shows itself bound to a given view pager or unbinds and hides when
 * cleared.
 */
package extension.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.core.view.isVisible
import com.google.android.material.tabs.TabLayout
import main.Main
import skeleton.ui.TabBarLogic

class TabBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TabLayout(context, attrs, defStyleAttr), TabBarLogic.Presentation
{
    private val logic by lazy { Main[TabBarLogic::class.java] }

    @SuppressLint("RestrictedApi")
    override fun showTabs(tabBarContent: TabBarLogic.TabBarContent) {
        isVisible = true

        setupWithViewPager(tabBarContent.viewPager)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Layout previews skip registering with the logic.
        if (!isInEditMode) logic.attachPresentation(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (!isInEditMode) logic.detachPresentation(this)
    }

    @SuppressLint("RestrictedApi")
    override fun clearTabs() {
        // Unbinding from the pager removes its tabs before the bar is hidden.
        setupWithViewPager(null)
        isVisible = false
    }
}
