/*
 * Orders classes by the value in their ComponentPriority annotation, lower first; a class without
 * the annotation counts as priority 0.
 */
package skeleton.di;

import java.util.Comparator;

public class ClassComparator implements Comparator<Class> {

    public static final ClassComparator INSTANCE = new ClassComparator();

    @Override
    public int compare(Class a, Class b) {
        return getPriority(a) - getPriority(b);
    }

    public final int getPriority(Class a) {
        ComponentPriority cp = (ComponentPriority) a.getAnnotation(ComponentPriority.class);
        return cp != null ? cp.value().value : 0;
    }
}
