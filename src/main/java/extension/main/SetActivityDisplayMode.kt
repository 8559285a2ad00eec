/*
 * Hides or shows the toolbar when the activity display mode changes, and makes the main content
 * container taller to fill the freed space. On ON_START it looks up the toolbar and container
 * views once, and it drops them again on ON_DESTROY. setDisplayMode records the mode and applies
 * it to those views if they exist. If a mode is set before the views exist, it is applied without
 * animation once the container has been laid out.
 */
package extension.main

import android.view.View
import android.view.ViewGroup

import main.MainActivity

import common.di.Glue
import skeleton.lib.R
import skeleton.log.Log
import skeleton.main.MainLifeCycle

@Glue(MainLifeCycle::class) class SetActivityDisplayMode : MainLifeCycle.Listener {

    private var views: Views? = null

    /**
     * Holds the two views plus the container height from before any resize, which is the base for
     * every toolbar toggle.
     */
    private data class Views(
        val toolbar: View,
        val mainContentContainer: View,
        var originalMainContainerHeight: Int? = null
    ) {
        // Remembers the container height once it has been laid out
        fun onLayoutReady() {
            // Posted so the height is read after layout; reading it now could give 0.
            mainContentContainer.post {
                originalMainContainerHeight = mainContentContainer.height
            }
        }
        /**
         * With a 56px toolbar and an 800px container, hiding sets the container to 856 and moves
         * both views up by 56, while showing restores 800 and 0. The height is only changed once
         * the original height is known; before that only the translation is applied.
         */
        fun setToolbar(visible: Boolean, animated: Boolean) {
            toolbar.height.let { toolbarHeight ->
                (if (visible) 0 else toolbarHeight).let { offset ->
                    originalMainContainerHeight?.let { height ->
                        mainContentContainer.layoutParams.also {
                            // The height is always based on the original height, so repeated calls
                            // do not keep adding the toolbar height.
                            it.height = height + offset
                        }.apply {
                            // The params are assigned back so that the view picks up the new
                            // height.
                            mainContentContainer.layoutParams = this
                        }
                    }
                    (mainContentContainer.parent as? ViewGroup)?.forceLayout()
                    (if (visible) 0f else -toolbarHeight.toFloat()).let { y ->
                        listOf(toolbar, mainContentContainer).forEach {
                            // The toolbar and container move together so the container's top edge
                            // follows the toolbar's bottom edge.
                            if (animated) it.animate().translationY(y).start() else it.translationY = y
                        }
                    }
                }
            }
        }
    }

    override fun onEvent(activity: MainActivity, event: MainLifeCycle.Event, vararg data: Any) {
        when (event) {
            MainLifeCycle.Event.ON_START -> {
                // The views are looked up only once per activity, so a repeated ON_START does not
                // reset the recorded height.
                if (views == null) {
                    views = Views(
                        toolbar = activity.findViewById(R.id.toolbar),
                        mainContentContainer = activity.findViewById(R.id.main_content_container)
                    ).apply {
                        // This runs before the post below, so the original height is recorded
                        // before setToolbar reads it.
                        onLayoutReady()
                        // A mode set before these views existed is applied to them once laid out.
                        if (currentMode != ActivityDisplayMode.DEFAULT) mainContentContainer.post { setToolbar(false, false) }
                    }
                }
            }
            MainLifeCycle.Event.ON_DESTROY -> {
                // Releases the views so that the activity is not held after it is destroyed; later
                // mode changes only update currentMode.
                views = null
            }
            else -> {
            }
        }
    }

    private var currentMode = ActivityDisplayMode.DEFAULT

    fun setDisplayMode(displayMode: ActivityDisplayMode, animated: Boolean) {
        // Setting the same mode again returns early, with no log and no view change.
        if (currentMode == displayMode) return
        currentMode = displayMode

        Log.debug("Setting activity display mode: $displayMode")

        when (displayMode) {
            ActivityDisplayMode.NO_ACTION_BAR -> false
            ActivityDisplayMode.DEFAULT -> true
        }.let { visible ->
            views?.setToolbar(visible, animated)
        }
    }
}
