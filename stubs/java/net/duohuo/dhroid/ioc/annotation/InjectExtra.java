// Stand-in for dhroid's InjectExtra, a replacement written from the app's callers.
package net.duohuo.dhroid.ioc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A String field filled from the activity's intent extra {@code name}, or {@code def}. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectExtra {
    String name();

    String def() default "";
}
