package com.garlevia.uicomponents.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Class-level screen layout (the same role as ScreenConfig); keepAlive registers on the event bus while started.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FragmentConfig {
    int layout();
    boolean keepAlive() default false;
}
