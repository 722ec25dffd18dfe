/*
 * Runtime-visible annotation naming a class, with a null-safety flag that defaults to true.
 */
package app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @
interface NullSafe {boolean nullSafe() default true;
                    Class value(); }
