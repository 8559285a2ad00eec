/*
 * Registers several component classes on one Depot in a single call.
 */
package setup.support.depot.util;

import core.depot.Depot;

public final class DepotUtil {

    private DepotUtil() {
    }

    public static void addAll(Depot depot, Class<?>... componentClasses) {
        // Classes are added in the order given; with no classes the depot is left unchanged.
        for (Class<?> componentClass : componentClasses)
            depot.add(componentClass);
    }
}
