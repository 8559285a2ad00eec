/*
 * Reads build settings by reflection from static fields of the given class, using each default
 * only when the field holds null.
 */
package skeleton.system

@Suppress("UNCHECKED_CAST")
abstract class BuildConfiguration(private val configClass: Class<*>) {

    val isBetaVersion = getConfigValue("IS_BETA_VERSION", false)

    val isReleaseVersion = getConfigValue("IS_RELEASE_VERSION", true)

    val versionName = getConfigValue("VERSION_NAME", "unknown")

    val versionCode = getConfigValue("VERSION_CODE", 0)

    val explicitVersion = getConfigValue("GIT_VERSION", "unknown")

    /**
     * The name is upper-cased so "debug" becomes DEBUG, and a name matching no constant makes
     * valueOf throw.
     */
    val buildType = BuildType.valueOf(getConfigValue("BUILD_TYPE", "release").toUpperCase())

    fun isNotFor(buildType: BuildType) = this.buildType != buildType

    /**
     * A field that doesn't exist throws instead of returning the default.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getConfigValue(name: String, defaultValue: T) =
            (configClass.getDeclaredField(name).get(null) as T?) ?: defaultValue

    enum class BuildType {
        BETA, INTERNAL, DEBUG, MASTER, RELEASE
    }
}
