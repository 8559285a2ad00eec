package core.depot;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The component classes an app is made of, and the objects it hands in ready-made.
 */
public class Depot {

    public final List<Class<?>> classes = new ArrayList<>();

    public final Map<Class<?>, Object> instances = new LinkedHashMap<>();

    public void add(Class<?> componentClass) {
        if (!classes.contains(componentClass))
            classes.add(componentClass);
    }

    public <T> void add(Class<T> type, T instance) {
        instances.put(type, instance);
    }
}
