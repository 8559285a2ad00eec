package skeleton.config;

import java.io.IOException;
import java.util.Map;

/**
 * Property store with versioning support.
 */

public interface AppConfigStorage {
    String getPath();
    boolean isEmpty();
    void removeKey(String key);
    /**
     * Declared to throw IOException, so callers must handle a failed write.
     */
    void setVersion(int newVersion) throws IOException;
    Map<String/*key*/,Object/*value*/> getAll();
    void saveAll(Map<String/*key*/,Object/*value*/> values);
}
