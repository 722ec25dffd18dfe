package com.garlevia.uicomponents.drawable;

import android.os.Bundle;
import android.os.Parcelable;

import com.garlevia.uicomponents.annotations.InjectField;

import java.io.Serializable;
import java.lang.reflect.Field;

public class BundleUtils {

    //save annotation fields
    public static void saveAnnotatedFields(Bundle outBundle, Object entity, Class<?> stopClass) {
        Class<?> cls = entity.getClass();


        // The walk stops at the first class that is not a subtype of stopClass. If the entity
        // itself is not one, nothing is saved.
        while (stopClass.isAssignableFrom(cls)) {
            // need to iterate Class hierarchy in order to accommodate inheritance
            // of entities
            String className = cls.getName();
            for (Field field : cls.getDeclaredFields()) {
                if (field.isAnnotationPresent(InjectField.class)) {

                    String name = field.getName();
                    field.setAccessible(true);

                    try {
                        // Any reflection failure here is swallowed, and that field is skipped.
                        Object value = field.get(entity);

                        String unique = className + name;
                        // Serializable is checked first, so a value that is both is stored as
                        // Serializable. Null and other types are not written at all.
                        if (value instanceof Serializable)
                            outBundle.putSerializable(unique, (Serializable) value);
                        else if (value instanceof Parcelable)
                            outBundle.putParcelable(unique, (Parcelable) value);

                    } catch (Exception ex) {
                        // nothing to do here
                    }
                }
            }

            // next iterate superclass in case Entity has inherited from another class
            cls = cls.getSuperclass();
        }
    }

    /**
     * Mirrors saveAnnotatedFields and must use the same stopClass and key scheme, or values are
     * not found. A null bundle leaves the entity unchanged.
     */
    public static void restoreAnnotatedFields(Bundle bundle, Object entity, Class<?> stopClass) {
        if (bundle == null) {
            return;
        }

        Class<?> cls = entity.getClass();
        while (stopClass.isAssignableFrom(cls)) {
            // need to iterate Class hierarchy in order to accommodate inheritance
            // of entities
            String className = cls.getName();
            for (Field field : cls.getDeclaredFields()) {
                if (field.isAnnotationPresent(InjectField.class)) {
                    String name = field.getName();
                    field.setAccessible(true);

                    try {
                        // get value out of bundle, use class and field name as key
                        Object value = bundle.get(className + name);
                        // A missing key leaves the field's current value in place instead of
                        // nulling it. A type mismatch throws and is swallowed.
                        if (value != null) {
                            // assign value back to matching field on Entity
                            field.set(entity, value);
                        }
                    } catch (Exception ex) {
                        // nothing to do here
                    }
                }
            }

            // next iterate superclass in case Entity has inherited from another class
            cls = cls.getSuperclass();
        }
    }
}
