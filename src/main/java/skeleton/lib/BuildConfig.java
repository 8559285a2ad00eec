package skeleton.lib;

/**
 * The build's static configuration, read by BuildConfiguration through reflection.
 */
public final class BuildConfig {
    public static final String VERSION_NAME = "1.0.0";
    public static final int VERSION_CODE = 1;
    public static final String GIT_VERSION = "unknown";
    public static final String BUILD_TYPE = "debug";
    public static final boolean IS_BETA_VERSION = false;
    public static final boolean IS_RELEASE_VERSION = false;
}
