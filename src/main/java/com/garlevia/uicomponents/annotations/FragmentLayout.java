package com.garlevia.uicomponents.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Class-level layout of a screen or dialog. Callers name the layout as layout, layoutRes or layoutId; hasToolbar asks for a toolbar.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FragmentLayout {
    int layout() default -1;
    int layoutRes() default -1;
    int layoutId() default -1;
    boolean hasToolbar() default false;
}
