/*
 * Runtime method annotation giving an updater method's schema version; SmartDatabase sorts the
 * methods it selects by this value when building migration SQL.
 */
package pl.lorranix.miasto.qblib.annotations.datasmart;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SmartVersion {
    int value();
    boolean upgrade() default true;
}
