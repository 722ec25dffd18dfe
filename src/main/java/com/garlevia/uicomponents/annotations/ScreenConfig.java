/*
 * Runtime class annotation, inherited by subclasses, that BaseFragment and ToolbarFragment read in
 * their constructors to pick the layout, view binding, event bus use and toolbar style.
 */
package com.garlevia.uicomponents.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import com.garlevia.uicomponents.state.ViewMode;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ScreenConfig {
    int layout();

    /**
     * When true, BaseFragment keeps the screen registered on the shared event bus from view
     * creation, or onStart, until onStop.
     */
    boolean keepAlive() default false;

    boolean bindViews() default true;

    boolean injectEvents() default  false;

    ViewMode toolbarType() default ViewMode.NORMAL;
}
