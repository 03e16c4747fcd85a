/*
 * Runtime field annotation naming a table column; SmartDatabase reads it to build the CREATE TABLE
 * columns and the per-model column index map, and an empty defaultValue adds no DEFAULT clause.
 */
package pl.lorranix.miasto.qblib.annotations.datasmart;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String value();
    boolean notNull() default false;
    boolean unique() default false;
    boolean primaryKey() default false;
    String defaultValue() default "";
    boolean autoIncrement() default false;
}
