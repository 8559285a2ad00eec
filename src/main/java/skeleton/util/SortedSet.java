package skeleton.util;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import skeleton.di.ClassComparator;

/**
 * Elements kept in ClassComparator order of their classes; elements of equal priority keep the
 * order they were added in. Each element is held once. Iteration runs over the elements present
 * when it starts.
 */
public class SortedSet<T> implements Iterable<T> {

    public final Class<?> owner;
    public final CopyOnWriteArrayList<T> elements = new CopyOnWriteArrayList<>();

    public SortedSet(Class<?> owner) {
        this.owner = owner;
    }

    public synchronized void add(T element) {
        if (elements.contains(element))
            return;
        int index = 0;
        while (index < elements.size()
            && ClassComparator.INSTANCE.compare(elements.get(index).getClass(), element.getClass()) <= 0)
            index++;
        elements.add(index, element);
    }

    public synchronized void remove(T element) {
        elements.remove(element);
    }

    public synchronized void clear() {
        elements.clear();
    }

    public boolean isEmpty() {
        return elements.isEmpty();
    }

    public void each(Functors.Functor<? super T> functor) {
        for (T element : elements)
            functor.apply(element);
    }

    @Override
    public Iterator<T> iterator() {
        return elements.iterator();
    }
}
