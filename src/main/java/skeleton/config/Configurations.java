package skeleton.config;

/**
 * Where the app config comes from: its URL, which a custom URL can override.
 */
public interface Configurations {

    String appConfigUrl();
    void overrideWithCustomConfigUrl(String url);
}
