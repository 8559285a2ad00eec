/*
 * Finds the methods declared directly on a target class, not inherited, that have a given name and
 * exactly one parameter able to accept the search context class. For example, a context class
 * MyListener matches both add(MyListener) and add(Object).
 */
package skeleton.di;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import skeleton.util.Functors;

public class GlueAccess {

    public List<Method> findMethods(Class targetClass, String name, Class searchContext) {
        return Functors.filter(
            Functors.filter(
                Arrays.asList(targetClass.getDeclaredMethods()),
                method -> name.equals(method.getName())
            ),
            method -> {
                Class<?>[] ptypes = method.getParameterTypes();
                return ptypes.length == 1 && ptypes[0].isAssignableFrom(searchContext);
            }
        );
    }
}
