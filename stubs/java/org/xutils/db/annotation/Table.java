// Stands in for xUtils3 (org.xutils), which Maven does not serve; written from the callers in src/main/java.
package org.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks an entity class stored by {@link org.xutils.DbManager} in the table {@code name}. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String name();
}
