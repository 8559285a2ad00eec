package skeleton.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

/**
 * Small function types and list helpers.
 */
public final class Functors {

    private Functors() {
    }

    public interface Functor<T> {
        void apply(T t);
    }

    public interface Predicate<T> {
        boolean apply(T t);
    }

    /**
     * Calls the functor with each item, in iteration order.
     */
    public static <T> void forEach(Iterable<T> items, Functor<? super T> functor) {
        for (T item : items)
            functor.apply(item);
    }

    /**
     * Returns a new list of the items the predicate accepts, in iteration order.
     */
    public static <T> List<T> filter(Iterable<T> items, Predicate<? super T> predicate) {
        List<T> result = new ArrayList<>();
        for (T item : items) {
            if (predicate.apply(item))
                result.add(item);
        }
        return result;
    }

    /**
     * A list copied from the given items; map and filter each return a new Chain.
     */
    public static class Chain<T> extends ArrayList<T> {

        public Chain(Collection<? extends T> items) {
            super(items);
        }

        public <R> Chain<R> map(Function<? super T, ? extends R> function) {
            List<R> result = new ArrayList<>(size());
            for (T item : this)
                result.add(function.apply(item));
            return new Chain<>(result);
        }

        public Chain<T> filter(Predicate<? super T> predicate) {
            return new Chain<>(Functors.filter(this, predicate));
        }
    }
}
