package skeleton.config;

import java.io.IOException;
import java.util.Map;

import extension.config.HashMapAppConfig;

/**
 * Property store with versioning support.
 */

public interface AppConfigStorage {
    String getDataVersion();
    void setDataVersion(String version);
    /**
     * Stores the JSON text of a raw resource; throws IOException when it can't be read.
     */
    void set(int jsonRawResId) throws IOException;
    boolean isStoredConfigAvailable();
    HashMapAppConfig restore();
    void store(Map<String/*key*/,Object/*value*/> values);
}
