/*
 * Chooses the URL the app config is fetched from, and feeds each newly received config back into
 * the configuration lookup. appConfigUrl tries three sources in order: a custom URL saved by
 * overrideWithCustomConfigUrl, then the URL that configurationsData maps to the id
 * configurationsIdLogic resolves, then the bootstrap URL from resources. onConfigChanged passes
 * the config's format and configurations list to those two collaborators, so dynamic URLs depend
 * on it having run.
 */
package extension.config

import common.di.Glue
import common.util.Urls

import skeleton.config.AppConfig
import skeleton.config.AppConfigProvider
import skeleton.config.Configurations
import skeleton.config.ConfigurationsIdLogic
import skeleton.lib.R
import skeleton.log.Log
import skeleton.system.BuildConfiguration
import skeleton.system.ResourceData
import skeleton.system.Storage

@Glue(AppConfigProvider::class) class ExtConfigurations(
    private val storage: Storage,
    private val resourceData: ResourceData,
    private val configurationsIdLogic: ConfigurationsIdLogic,
    private val configurationsData: ConfigurationsData,
    private val buildConfiguration: BuildConfiguration
) : Configurations, AppConfigProvider.ConfigListener {

    companion object {

        private const val SETTINGS_KEY_CUSTOM_CONFIG = "SETTINGS_KEY_CUSTOM_CONFIG"
    }

    override fun appConfigUrl(): String {
        val custom = storage.getString(SETTINGS_KEY_CUSTOM_CONFIG, null)
        // A blank stored value is skipped, so saving an empty or whitespace URL falls through to
        // the dynamic or bootstrap choice.
        if (custom != null && custom.isNotBlank()) {
            Log.d("CUSTOM %s", custom)
            return custom
        }
        // A null or blank result here means no matching configuration entry, and the bootstrap URL
        // is used.
        val dynamicUrl = configurationsData.urlFor(configurationsIdLogic.resolve())
        if (dynamicUrl != null && dynamicUrl.isNotBlank()) {
            Log.d("DYNAMIC %s", dynamicUrl)
            return dynamicUrl
        }
        val bootstrap = bootstrapUrl()
        Log.d("BOOTSTRAP %s", bootstrap)
        return bootstrap
    }

    override fun overrideWithCustomConfigUrl(url: String) {
        Log.d("overrideWithCustomConfigUrl %s", url)
        storage.putString(SETTINGS_KEY_CUSTOM_CONFIG, url)
    }

    override fun onConfigChanged(appConfig: AppConfig) {
        configurationsIdLogic.setFormat(appConfig.getString("configurations.format"))
        val configurations: List<Map<String, String>> = appConfig.getList("configurations", emptyList())
        val bootstrapUrl = bootstrapUrl()
        // appConfigUrl is used only when the bootstrap resource is blank, and it may return the
        // custom or dynamic URL.
        val url = if (bootstrapUrl.isBlank()) appConfigUrl() else bootstrapUrl
        // The base URL handed on is the chosen URL with its last path segment removed.
        configurationsData.update(configurations, Urls.withoutLastPathSegment(url))
    }

    private fun bootstrapUrl(): String {
        var string = resourceData.getString(R.string.configurations_bootstrap_url)
        // Every literal ${versionName} placeholder is replaced by the build's versionName, and a
        // string without it is returned unchanged.
        if (string.contains("\${versionName}")) {
            Log.d("expanding \${versionName} in bootstrapUrl to " + buildConfiguration.versionName)
            string = string.replace("\${versionName}", buildConfiguration.versionName)
        }
        return string
    }
}
