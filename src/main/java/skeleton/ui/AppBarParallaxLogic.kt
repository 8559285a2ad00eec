package skeleton.ui

import android.view.View

/**
 * Parallax of the app bar: a Presentation (the expanded header) gives the multiplier and view that
 * the Presenter (the scrolling layout) applies, and hears the app bar's expanded ratio.
 */
interface AppBarParallaxLogic {

    fun attach(presenter: Presenter)

    fun detach(presenter: Presenter)

    fun attach(presentation: Presentation)

    fun detach(presentation: Presentation)

    interface Presenter {
        var parallaxMultiplier: Float
        var parallaxView: View?
    }

    interface Presentation {
        val multiplier: Float
        val view: View?
        fun onExpandedRatioChanged(ratio: Float)
    }
}
