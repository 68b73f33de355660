// Stand-in for dhroid's InjectView, a replacement written from the app's callers.
package net.duohuo.dhroid.ioc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A View field filled by InjectUtil.inject: found by id (in inView if given) or inflated from layout. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {
    int id() default -1;

    /** Name of a target method m(View) called on click. */
    String click() default "";

    /** Name of a target method m(AdapterView, View, int, long) called on item click. */
    String itemClick() default "";

    /** Name of another View field of the target to search the id in. */
    String inView() default "";

    /** Layout inflated into the field. */
    int layout() default -1;
}
