/*
 * Runtime class annotation whose value SmartDatabase uses as the table name in the CREATE TABLE
 * statement it generates for a model.
 */
package pl.lorranix.miasto.qblib.annotations.datasmart;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface TableName {
    String value();
    boolean useSmartId() default true;
}
