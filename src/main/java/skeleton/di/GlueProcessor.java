/*
 * Wires objects into other components by reflection. An object whose class carries a Glue
 * annotation is handed to the add or remove methods of each target class listed there. For each
 * target, GlueAccess finds the candidate methods and Dependencies supplies the target instance.
 * Every candidate whose parameter type accepts the object is then invoked. The first target with
 * no candidate, an unavailable target or a failing invocation aborts with a RuntimeException, and
 * later targets are not processed.
 */
package skeleton.di;

import java.lang.reflect.Method;
import java.util.List;

import common.di.Glue;

import skeleton.util.Functors;

public class GlueProcessor {

    public final GlueAccess glueAccess = new GlueAccess();

    /**
     * Source of the target instances; dispatch asks it for each class named in the Glue
     * annotation.
     */
    public final Dependencies dependencies;

    public GlueProcessor(Dependencies dependencies) {
        this.dependencies = dependencies;
    }

    // to find all "XXX(YYY)" methods in a glue target class
    // XXX = "add" or "remove"
    // YYY = a type of the glued object
    public void add(Object object) {
        dispatch("add", object);
    }

    public void remove(Object object) {
        dispatch("remove", object);
    }

    /**
     * methodName selects "add" or "remove". Objects without the Glue annotation are ignored, so
     * callers can pass any object.
     */
    public final void dispatch(String methodName, Object context) {

        Class contextClass = context.getClass();
        Glue glue = (Glue) contextClass.getAnnotation(Glue.class);
        if (glue == null)
            return;

        // support for multiple glue targets
        for (Class targetClass : glue.value()) {

            // Candidates are searched for by the context's runtime class, so a target method typed
            // to an interface or superclass of the object also qualifies.
            List<Method> methods = glueAccess.findMethods(targetClass, methodName, contextClass);

            if (methods.isEmpty()) {
                // A missing add or remove method for a declared target counts as a wiring error,
                // not as something to skip.
                throw new RuntimeException(String.format("glue target %s has no %s method(s) (context: %s)", targetClass,
                    methodName, contextClass));
            }

            try {
                Object target = dependencies.get(targetClass);

                Functors.forEach(methods, method -> {
                    try {
                        Class<?>[] ptypes = method.getParameterTypes();
                        if (ptypes.length != 1) {
                            throw new RuntimeException("bad glue target method signature: " + method);
                        }
                        if (ptypes[0].isInstance(context)) {
                            // Lets glue methods declared private or package-private on the target
                            // still be called.
                            method.setAccessible(true);
                            method.invoke(target, context);
                        }
                    } catch (Throwable err) {
                        // Wraps any failure of the call, including exceptions thrown inside the
                        // target method, with the context, target and method, so the failing link
                        // can be seen.
                        throw new RuntimeException(String.format("applying glue failed on: %s\n" +
                            "glue target: %s\n" +
                            "glue method: %s", context, target, method), err);
                    }
                });
            } catch (IllegalStateException ex) {
                // Failures of single methods are rethrown as plain RuntimeException, so this catch
                // does not wrap them again. An IllegalStateException thrown while getting or
                // calling the target is reported as the target dependency being unavailable.
                throw new RuntimeException(String.format("glue target dependency %s not available for %s", targetClass,
                    contextClass), ex);
            }
        }
    }
}
