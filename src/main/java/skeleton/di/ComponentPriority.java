package skeleton.di;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Orders a component class before others (see ClassComparator): lower values come first, classes
 * without this annotation count as 0.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ComponentPriority {

    Value value();

    enum Value {
        BOOT(-300),
        FIRST(-200),
        EARLY(-100);

        public final int value;

        Value(int value) {
            this.value = value;
        }
    }
}
