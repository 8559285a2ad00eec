/*
 * Keeps the app config JSON and a data version string in key-value Storage under two fixed keys.
 * set copies a raw resource's text into the config key as is, and store serializes a map into the
 * same key. restore reads that key through the data property and parses it into a
 * HashMapAppConfig. Failures in store and restore are logged and ignored, and a failed restore
 * returns null.
 */
package extension.config

import java.io.IOException

import skeleton.config.AppConfigStorage
import skeleton.log.Log
import skeleton.system.ResourceData
import skeleton.system.Storage
import skeleton.util.Json

open class ExtAppConfigStorage(
    private val storage: Storage,
    private val json: Json,
    private val resourceData: ResourceData
) : AppConfigStorage {

    companion object {

        private const val EXTENSION_CONFIG_DATA_VERSION = "EXTENSION_CONFIG_DATA_VERSION"

        private const val EXTENSION_CONFIG_APP_CONFIG = "EXTENSION_CONFIG_APP_CONFIG"
    }

    override fun getDataVersion(): String? {
        return storage.getString(EXTENSION_CONFIG_DATA_VERSION, null)
    }

    @Throws(IOException::class)
    override fun set(jsonRawResId: Int) {
        // The text is stored unparsed, so malformed JSON only shows up later, when restore returns
        // null.
        storage.putString(EXTENSION_CONFIG_APP_CONFIG, resourceData.loadString(jsonRawResId))
    }

    override fun setDataVersion(version: String?) {
        storage.putString(EXTENSION_CONFIG_DATA_VERSION, version)
    }

    /**
     * This checks only that the key exists, not that its text parses.
     */
    override fun isStoredConfigAvailable(): Boolean {
        return storage.contains(EXTENSION_CONFIG_APP_CONFIG)
    }

    override fun restore(): HashMapAppConfig? {
        return try {
            json.fromJson(data, HashMapAppConfig::class.java)
        } catch (t: Throwable) {
            Log.w(t, "failed restoring app config data - ignored")
            null
        }
    }

    override fun store(data: Map<String, Any>) {
        try {
            storage.putString(EXTENSION_CONFIG_APP_CONFIG, json.toJson(data))
        } catch (t: Throwable) {
            Log.w(t, "failed storing app config data - ignored")
        }
    }

    /**
     * This is read from storage on every access and is null when nothing was ever stored.
     */
    internal val data: String?
        get() = storage.getString(EXTENSION_CONFIG_APP_CONFIG, null)
}
