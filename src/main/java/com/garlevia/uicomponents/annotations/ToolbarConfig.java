/*
 * Runtime class annotation, inherited by subclasses, holding toolbar settings: a title as resource
 * or text, home-up, visibility and transparency.
 */
package com.garlevia.uicomponents.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ToolbarConfig {
    int titleRes() default -1;

    boolean showHomeUp() default true;

    String title() default "";

    boolean showToolbar() default true;

    boolean transparent() default false;
}
