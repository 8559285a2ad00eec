package extension.user

import javax.inject.Inject

import common.di.Glue

import skeleton.config.AppConfig
import skeleton.config.AppConfigProvider
import skeleton.system.Storage
import skeleton.user.SessionDataLogic
import skeleton.user.UserInfo
import skeleton.util.Json

/**
 * Saves current login state and latest logged-in user to app persisted storage.
 */
@Glue(AppConfigProvider::class, SessionDataLogic::class)
class StoreSessionDataOnChange : AppConfigProvider.ConfigListener, SessionDataLogic.Listener {
    companion object {
        const val LOGIN_INFO = "extension.user.LOGIN_INFO"
        const val USER_INFO = "extension.user.USER_INFO"
    }

    /** `user.persist_state` flag, configured from app config */
    private var enabled = false

    /** json serializer, injected */
    @Inject
    lateinit var json: Json

    /** app storage, injected */
    @Inject
    lateinit var storage: Storage

    override fun onConfigChanged(appConfig: AppConfig) {
        // An absent key keeps the current value, so a config without it leaves the flag unchanged.
        enabled = appConfig.getBoolean("user.persist_state", enabled)
    }

    override fun onLoginChange(loggedIn: Boolean) {
        // Login state is written on every change under LOGIN_INFO while persisting is on.
        if (enabled) storage.putBoolean(LOGIN_INFO, loggedIn)
    }

    override fun onUserDataChanged(userInfo: UserInfo?) {
        // Logging out or clearing the user removes the stored entry rather than storing a
        // serialized null, so a later read finds no user.
        if (!enabled) return
        if (userInfo != null) {
            storage.putString(USER_INFO, json.toJson(userInfo))
        } else {
            storage.remove(USER_INFO)
        }
    }
}
