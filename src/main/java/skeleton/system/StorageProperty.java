package skeleton.system;

import kotlin.reflect.KProperty;

/**
 * A Boolean property kept in the storage under one key, read and written the way a Kotlin
 * property delegate is.
 */
public class StorageProperty {

    public final Storage storage;
    public final String key;
    public final boolean defaultValue;

    public StorageProperty(Storage storage, String key, boolean defaultValue) {
        this.storage = storage;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public static StorageProperty of(Storage storage, String key, Boolean defaultValue) {
        return new StorageProperty(storage, key, defaultValue);
    }

    public Boolean getValue(Object thisRef, KProperty<?> property) {
        return storage.getBoolean(key, defaultValue);
    }

    public void setValue(Object thisRef, KProperty<?> property, Boolean value) {
        storage.putBoolean(key, value);
    }
}
