/*
 * Callback for a change to the configurations as a whole, or to one key.
 */
package skeleton.config;

public interface ConfigurationsChange {
    void onChanged();
    void onChangedKey(String key);
}
