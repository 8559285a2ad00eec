package optional.tracking.adjust

import optional.tracking.OptTracking
import skeleton.config.AppConfig

class AdjustTokens(
	private val appConfig: AppConfig
) {
	fun getPurchaseToken(): String? = getToken("purchase")

	fun getToken(event: OptTracking.Event): String? {
		val token = getToken(event.name + "_" + event.data)
		// used when no token is configured for the event's name and data
		return token ?: getToken(event.name)
	}

	/**
	 * Keys are lowercased, and blank config values count as missing.
	 */
	private fun getToken(key: String): String? =
		appConfig.getString("adjust.token." + key.toLowerCase())
			?.takeUnless { it.isBlank() }
}
