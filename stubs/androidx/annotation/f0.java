/*
 * Stand-in for the non-null marker that the YSDK files use under its shrunk name; the served
 * androidx.annotation has no such type. It only marks, like androidx.annotation.NonNull.
 */
package androidx.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
public @interface f0 {
}
