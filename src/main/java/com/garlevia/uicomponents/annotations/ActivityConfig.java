package com.garlevia.uicomponents.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Class-level layout of a host activity: its layout, the container that fragments go into, and whether it has a side menu.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ActivityConfig {
    int layoutId();
    int fragmentContainerId();
    boolean hasSideMenu() default false;
    /**
     * The layout that a slide-menu activity puts in its content stub.
     */
    int fragments() default -1;
}
