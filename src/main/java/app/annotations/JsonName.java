/*
 * Runtime-visible annotation carrying a JSON name plus optional alternate names.
 */
package app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface JsonName {  String[] alternate() default {};
    String value(); }
