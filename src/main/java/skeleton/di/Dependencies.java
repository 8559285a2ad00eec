/*
 * Dependency container with create and destroy lifecycle hooks and lookup of an instance by type.
 */
package skeleton.di;

public interface Dependencies {

    void onCreate();
    void onDestroy();

    <T> T get(Class<T> type);
}
