/*
 * Configuration that can also take runtime override values and listeners that are handed the
 * changed config.
 */
package skeleton.config;

import java.util.Map;

public interface AppConfigProvider extends AppConfig {

    void setOverrides(Map<String,Object> values);

    interface ConfigListener {
        void onConfigChanged(AppConfig appConfig);
    }

    void add(ConfigListener configListener);
    void remove(ConfigListener configListener);
}
