package skeleton.util;

/**
 * Something that holds listeners of type T.
 */
public interface ListenerContainer<T> {

    Listeners<T> getListeners();

    void add(T listener);

    void remove(T listener);
}
