/*
 * Runtime-retained annotation carrying a layout resource, an optional toolbar view id, an
 * event-bus flag and a screen name; -1 marks an unset id.
 */
package pl.lorranix.miasto.qblib.annotations;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ContentView {
    @LayoutRes
    int value() default -1;
    @IdRes
    int toolbar() default -1;
    boolean withEventBus() default false;
    String screenName() default "unknown fragment";
}
