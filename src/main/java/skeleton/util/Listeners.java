package skeleton.util;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners of one owner. Each is held once, in the order added; a call runs over the listeners
 * registered when it starts, so listeners may add or remove listeners while being called.
 */
public class Listeners<T> {

    public final Class<?> owner;
    public final CopyOnWriteArrayList<T> listeners = new CopyOnWriteArrayList<>();

    public Listeners(Class<?> owner) {
        this.owner = owner;
    }

    public void add(T listener) {
        listeners.addIfAbsent(listener);
    }

    public void remove(T listener) {
        listeners.remove(listener);
    }

    /**
     * Applies the functor to every listener.
     */
    public void dispatch(Functors.Functor<? super T> functor) {
        for (T listener : listeners)
            functor.apply(listener);
    }

    public void fire(Functors.Functor<? super T> functor) {
        dispatch(functor);
    }

    public void notifyListeners(Functors.Functor<? super T> functor) {
        dispatch(functor);
    }

    public void forEach(Functors.Functor<? super T> functor) {
        dispatch(functor);
    }

    public void call(Functors.Functor<? super T> functor) {
        dispatch(functor);
    }
}
