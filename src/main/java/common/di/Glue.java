package common.di;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the components an annotated class is added to and removed from: GlueProcessor calls each
 * target's add or remove method that takes the annotated object.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Glue {
    Class[] value();
}
