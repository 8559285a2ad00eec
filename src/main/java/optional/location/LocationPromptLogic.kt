/*
 * Decides whether a one-time location prompt screen should open, and requests coarse and fine
 * location permission. shouldTriggerPrompt reads a remote feature flag, a stored flag and the
 * current grant state. triggerPrompt opens the screen and sets that stored flag, so later checks
 * return false.
 */
package optional.location

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import skeleton.config.AppConfig
import skeleton.main.MainLifeCycle
import skeleton.main.Permissions
import skeleton.system.Storage

class LocationPromptLogic(
        private val appConfig: AppConfig,
        private val storage: Storage,
        private val mainLifeCycle: MainLifeCycle,
        private val permissions: Permissions
) {

    companion object {
        internal val PERMISSIONS = arrayOf(
                ACCESS_COARSE_LOCATION,
                ACCESS_FINE_LOCATION
        )
    }

    fun requestLocation() {
        permissions.requestPermissions(PERMISSIONS)
    }


    /**
     * True only when all three conditions hold. A stored flag that was never written counts as not
     * yet prompted.
     */
    fun shouldTriggerPrompt()
            = appConfig.getFeature("tracking_location")
                && !storage.getBoolean("optional.location.prompted", false)
                && !permissions.hasPermissions(PERMISSIONS)


    fun triggerPrompt() {
        mainLifeCycle.start(OptLocationPromptActivity::class.java)
        storage.putBoolean("optional.location.prompted", true)
    }

    fun disableLocation() {
    }

    fun enableLocation() {
    }
}
