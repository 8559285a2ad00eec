/*
 * The get method looks first among the ready-made instances of the depot, then in the created
 * cache, and only then builds, so each registered class is instantiated at most once per
 * container. Three pieces of state work together: created caches instances, creating holds the
 * classes whose construction is in progress so cycles can be detected, and started remembers the
 * onCreate order that onDestroy walks backwards. Constructor arguments and @Inject fields both
 * recurse into get, so the first request for a type builds its whole dependency graph.
 */
package skeleton.di;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import core.depot.Depot;

/**
 * Dependencies over a Depot: a type resolves to the registered class that is or implements it,
 * created once, by constructor injection and then @Inject field injection. onCreate creates every
 * registered class in ComponentPriority order, then calls Component.onCreate, Lifecycle.start and
 * GlueProcessor.add on them in that order; onDestroy undoes it in reverse.
 */
public class DepotDependencies implements Dependencies {

    public final Depot depot;

    /**
     * The glue processor is built with this container; components are added to it only after every
     * start has run, and removed before any stop.
     */
    public final GlueProcessor glueProcessor = new GlueProcessor(this);

    /** created components by their class, in the order they were created */
    public final Map<Class<?>, Object> created = new LinkedHashMap<>();

    /**
     * Holds classes whose construction is in progress; if one of them is asked for again before it
     * reaches created, that is a dependency cycle.
     */
    private final Set<Class<?>> creating = new HashSet<>();

    /**
     * Holds one entry per registered class, in sorted creation order; onCreate fills it and
     * onDestroy walks it backwards.
     */
    private final List<Object> started = new ArrayList<>();

    public DepotDependencies(Depot depot) {
        this.depot = depot;
    }

    @Override
    public void onCreate() {
        // The sort works on a copy, so depot.classes itself keeps its order.
        List<Class<?>> classes = new ArrayList<>(depot.classes);
        Collections.sort(classes, ClassComparator.INSTANCE);
        // get may return an instance that was already built as another class's dependency; it is
        // not built a second time.
        for (Class<?> componentClass : classes)
            started.add(get(componentClass));
        // Each phase runs over the full list before the next phase begins, so every component
        // exists before any onCreate runs, and every onCreate has finished before any start.
        for (Object component : started)
            if (component instanceof Component)
                ((Component) component).onCreate(this);
        for (Object component : started)
            if (component instanceof Lifecycle)
                ((Lifecycle) component).start(this);
        for (Object component : started)
            glueProcessor.add(component);
    }

    @Override
    public void onDestroy() {
        // The copy is reversed, so the last component created is torn down first; each phase
        // mirrors its counterpart in onCreate.
        List<Object> components = new ArrayList<>(started);
        Collections.reverse(components);
        for (Object component : components)
            glueProcessor.remove(component);
        for (Object component : components)
            if (component instanceof Lifecycle)
                ((Lifecycle) component).stop(this);
        for (Object component : components)
            if (component instanceof Component)
                ((Component) component).onDestroy(this);
        // Only started is cleared. created keeps its instances, so a later onCreate reuses the
        // same objects.
        started.clear();
    }

    @Override
    public <T> T get(Class<T> type) {
        // Pre-registered instances win over classes: the first instance of the requested type in
        // iteration order is returned, even if a registered class also matches.
        for (Object instance : depot.instances.values())
            if (type.isInstance(instance))
                return type.cast(instance);
        Class<?> componentClass = find(type);
        Object component = created.get(componentClass);
        if (component == null)
            component = create(componentClass);
        return type.cast(component);
    }

    private Class<?> find(Class<?> type) {
        // An exact registration wins over subtypes; otherwise the first registered class
        // assignable to the type is used.
        if (depot.classes.contains(type))
            return type;
        for (Class<?> componentClass : depot.classes)
            if (type.isAssignableFrom(componentClass))
                return componentClass;
        throw new IllegalStateException("no component registered for " + type.getName());
    }

    private Object create(Class<?> componentClass) {
        // add returns false when the class is already being built, for example when the
        // constructor of A needs B and the constructor of B needs A.
        if (!creating.add(componentClass))
            throw new IllegalStateException("dependency cycle at " + componentClass.getName());
        try {
            Constructor<?> constructor = constructorOf(componentClass);
            Class<?>[] types = constructor.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++)
                args[i] = get(types[i]);
            constructor.setAccessible(true);
            Object component = constructor.newInstance(args);
            // The instance is stored before field injection, so a field that points back at this
            // class gets this instance instead of a cycle error.
            created.put(componentClass, component);
            injectFields(component);
            return component;
        } catch (ReflectiveOperationException err) {
            // Reflective failures are wrapped, including exceptions thrown inside the component's
            // constructor.
            throw new IllegalStateException("creating " + componentClass.getName() + " failed", err);
        } finally {
            // The class is removed even on failure, so a later get can try again.
            creating.remove(componentClass);
        }
    }

    /** the @Inject constructor, else the one with the most parameters */
    private static Constructor<?> constructorOf(Class<?> componentClass) {
        Constructor<?> best = null;
        for (Constructor<?> constructor : componentClass.getDeclaredConstructors()) {
            if (constructor.isAnnotationPresent(Inject.class))
                return constructor;
            if (constructor.isSynthetic())
                continue;
            // Synthetic constructors are skipped. Because the comparison is a strict >, the
            // earlier constructor seen wins when parameter counts tie.
            if (best == null || constructor.getParameterCount() > best.getParameterCount())
                best = constructor;
        }
        if (best == null)
            throw new IllegalStateException("no constructor in " + componentClass.getName());
        return best;
    }

    private void injectFields(Object component) throws IllegalAccessException {
        // The walk goes up the superclass chain to Object, so @Inject fields declared in
        // superclasses are filled too; static fields are skipped.
        for (Class<?> c = component.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!field.isAnnotationPresent(Inject.class) || Modifier.isStatic(field.getModifiers()))
                    continue;
                field.setAccessible(true);
                // Each field is resolved through get, so filling it may build further components.
                field.set(component, get(field.getType()));
            }
        }
    }
}
