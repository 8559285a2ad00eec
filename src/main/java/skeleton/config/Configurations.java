package skeleton.config;

/**
 * Holds one mutable identifier, read and replaced through these accessors.
 */
public interface Configurations {

    String getId();
    void setId(String id);
}
