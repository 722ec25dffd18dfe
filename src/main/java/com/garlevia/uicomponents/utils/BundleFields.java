/*
 * Copies fields marked with SaveState between an object and a Bundle by reflection. It walks from
 * the object's runtime class up through its superclasses for as long as each is still a subtype of
 * endClass. saveFields stores each marked value under its declaring class name plus the field
 * name, and restoreFields reads those same keys back, so both must be given the same endClass. A
 * failure on any single field is swallowed, and the walk moves on to the next field.
 */
package com.garlevia.uicomponents.utils;

import android.os.Bundle;
import android.os.Parcelable;

import com.garlevia.uicomponents.annotations.SaveState;

import java.io.Serializable;
import java.lang.reflect.Field;

public class BundleFields {

    // Stores every annotated field of obj's class chain (down to endClass) under "className + fieldName".
    public static void saveFields(Bundle outState, Object obj, Class<?> endClass) {
        Class c = obj.getClass();
        // The walk stops at the first superclass that is not a subtype of endClass. If obj itself
        // is not one, nothing is saved.
        while (endClass.isAssignableFrom(c)) {
            String className = c.getName();

            Field[] fields = c.getDeclaredFields();

            for (Field field : fields) {

                if (!field.isAnnotationPresent(SaveState.class)) {
                    continue;
                }

                String fieldName = field.getName();
                field.setAccessible(true);
                try {
                    Object o = field.get(obj);

                    // Save Object
                    String name = className + fieldName;

                    // Serializable is tested first, so a value that is both goes through
                    // putSerializable. A null value, or one that is neither type, is not stored.
                    if (o instanceof Serializable) {
                        Serializable ser = (Serializable) o;
                        outState.putSerializable(name, ser);
                    } else if (o instanceof Parcelable) {
                        Parcelable par = (Parcelable) o;
                        outState.putParcelable(name, par);
                    }

                } catch (Exception e) {
                }
            }
            c = c.getSuperclass();
        }
    }

    public static void restoreFields(Bundle bundleState, Object obj, Class<?> endClass) {

        // A null Bundle leaves every field as it is.
        if (bundleState == null) {
            return;
        }

        Class c = obj.getClass();
        while (endClass.isAssignableFrom(c)) {

            Field[] fields = c.getDeclaredFields();

            for (Field field : fields) {

                if (!field.isAnnotationPresent(SaveState.class)) {
                    continue;
                }

                field.setAccessible(true);
                try {
                    // The key is built exactly as in saveFields. The class-name prefix keeps
                    // same-named fields in a subclass and a superclass under separate keys.
                    String name = c.getName() + field.getName();
                    Object value = bundleState.get(name);
                    // A missing key leaves the field's current value untouched.
                    if (value != null) {
                        field.set(obj, value);
                    }
                } catch (Exception e) {
                }
            }
            c = c.getSuperclass();
        }
    }

}
