/*
 * Runtime class annotation giving a screen's menu resource; ToolbarFragment reads it and, when
 * present, turns on the options menu.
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
public @interface MenuConfig {
    int menuRes();
}
