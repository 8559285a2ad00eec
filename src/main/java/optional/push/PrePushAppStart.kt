/*
 * Counts app starts in storage and uses that count and a remote interval to decide whether a
 * pre-push step should fire. onCreate raises the stored count by one, shouldTrigger reads it, and
 * onConfigChanged can rewind it to the interval.
 */
package optional.push

import javax.inject.Inject
import skeleton.config.AppConfig
import skeleton.config.AppConfigProvider
import skeleton.di.Component
import common.di.Glue
import skeleton.di.Dependencies
import skeleton.system.Storage

@Glue(AppConfigProvider::class)
class PrePushAppStart : Component, AppConfigProvider.ConfigListener {

    companion object {
        const val FIRST_START = 1
    }

    @Inject
    private lateinit var appConfig: AppConfig

    @Inject
    private lateinit var storage: Storage

    private val appStartCount: Int
        get() = storage.getInt("optional.prepush.APP_START_COUNT", 0)

    private val delayInterval: Int
        get() = appConfig.getInt("prepush.delay_interval")

    /**
     * With an interval of 3, counts 1, 3, 6 and 9 return true. With an interval of 0, only the
     * first start returns true.
     */
    fun shouldTrigger(): Boolean =
            appStartCount == FIRST_START || (delayInterval != 0 && appStartCount % delayInterval == 0)

    override fun onCreate(dependencies: Dependencies) {
        storage.putInt("optional.prepush.APP_START_COUNT", appStartCount + 1)
    }

    override fun onDestroy(dependencies: Dependencies) {}

    override fun onConfigChanged(config: AppConfig?) {
        // Reset the start count to the interval so it does not grow without bound
        if (delayInterval != 0) {
            // With an interval of 5, a count of 10 is stored as 5, which keeps its place in the
            // cycle.
            if (appStartCount % delayInterval == 0) {
                storage.putInt("optional.prepush.APP_START_COUNT", delayInterval)
            }
        }
    }

}
