/*
 * Read-only access to the configuration of the current profile: typed lookups of features,
 * booleans, strings, ints and lists by key, most with an overload that takes a default value. It
 * also answers whether the profile is active and resolves a URL string by key, with a fallback.
 */
package skeleton.config;

import java.util.List;

public interface AppConfig {
    String getProfile();
    boolean isActive();

    boolean getFeature(String key);

    boolean getBoolean(String key);
    boolean getBoolean(String key, boolean defaultValue);

    String getValue(String key);
    String getValue(String key, String defaultValue);

    String getString(String key);
    String getString(String key, String defaultValue);

    int getInt(String key);
    int getInt(String key, int defaultValue);

    List<String> getStringList(String key);
    <T> List<T> getList(String key, List<T> defaultValue);

    boolean isBouncerEnabled();

    String resolveUrlString(String key, String fallback);

}
