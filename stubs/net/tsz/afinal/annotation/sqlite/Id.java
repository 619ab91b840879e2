// Stand-in for afinal's net.tsz.afinal.annotation.sqlite.Id (the library is not served):
// marks the field that FinalDb uses as the table's key, optionally with its column name.
package net.tsz.afinal.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
    String column() default "";
}
