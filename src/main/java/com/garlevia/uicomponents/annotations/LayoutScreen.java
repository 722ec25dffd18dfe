/*
 * Runtime class annotation naming a screen's layout resource, the view id to place it in, and
 * full-screen and animation flags; subclasses inherit it.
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
public @interface LayoutScreen {
    int layout();

    /**
     * Defaults to the window's content view.
     */
    int containerId() default android.R.id.content;

    boolean fullScreen() default false;

    boolean animated() default true;
}
