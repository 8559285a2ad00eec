/*
 * Connects a parallax header to the app bar: a presenter receives the multiplier and view of
 * whichever presentation is attached, and expanded-ratio changes go to that presentation while the
 * toolbar's navigation icon fades and shows or hides. Each side attaches and detaches on its own,
 * and updatePresenter brings the presenter and the toolbar logo back in line after each change.
 */
package extension.ui

import android.animation.ArgbEvaluator
import android.graphics.Color
import common.di.Glue
import skeleton.system.ResourceData
import skeleton.ui.AppBarLogic
import skeleton.ui.AppBarParallaxLogic
import skeleton.ui.ToolbarLogic

@Suppress("unused")
@Glue(AppBarLogic::class)
class ExtAppBarParallaxLogic(
    val resourceData: ResourceData,
    val toolbarLogic: ToolbarLogic,
): AppBarParallaxLogic, AppBarLogic.Listener
{
    // Lazy, so the primary colour is read from resourceData only at the first ratio change.
    private val colorEvaluator by lazy {
        ColorFader(
            startColor = resourceData.color.primary,
            endColor = Color.TRANSPARENT,
        )
    }

    var presentation: AppBarParallaxLogic.Presentation? = null
    var presenter: AppBarParallaxLogic.Presenter? = null

    override fun detach(presenter: AppBarParallaxLogic.Presenter) {
        // A detach from any presenter other than the current one is ignored, so a stale view
        // cannot clear a newer one.
        if (presenter != this.presenter) return
        this.presenter = null
    }

    override fun attach(presenter: AppBarParallaxLogic.Presenter) {
        if (presenter == this.presenter) return
        this.presenter = presenter
        updatePresenter()
    }

    override fun detach(presentation: AppBarParallaxLogic.Presentation) {
        if (presentation != this.presentation) return
        this.presentation = null
        updatePresenter()

        // Clears the tint that onExpandedRatioChanged sets, so the icon does not keep the faded
        // colour.
        toolbarLogic.setNavigationIconTintColor(null)
    }

    override fun attach(presentation: AppBarParallaxLogic.Presentation) {
        if (presentation == this.presentation) return
        this.presentation = presentation
        updatePresenter()
    }

    private fun updatePresenter() {
        // With no presentation the multiplier falls back to 1.0 and the view to null; with no
        // presenter nothing is pushed until attach calls this again.
        presenter?.parallaxMultiplier = presentation?.multiplier ?: 1.0f
        presenter?.parallaxView = presentation?.view

        toolbarLogic.setLogoVisible(presentation != null)
    }

    override fun onExpandedRatioChanged(ratio: Float) {
        presentation?.let {
            toolbarLogic.setNavigationIconTintColor(colorEvaluator.getColor(ratio))
            // Navigation is shown only at a ratio of exactly 0.
            toolbarLogic.setNavigationVisible(ratio == 0f)

            it.onExpandedRatioChanged(ratio)
        }
    }

    class ColorFader(
        private val startColor: Int,
        private val endColor: Int,
    ) {
        private val evaluator = ArgbEvaluator()

        /**
         * Interpolates each ARGB channel, alpha included: 0 gives the primary colour, 1 gives
         * transparent, and 0.5 gives the midpoint of each channel.
         */
        fun getColor(fraction: Float) = evaluator.evaluate(fraction, startColor, endColor) as Int
    }
}
