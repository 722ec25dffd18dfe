/*
 * Identifies a field by a name plus a map of properties keyed by annotation class. Both parts take
 * part in value equality and hashing, so two descriptors with the same name and the same map are
 * interchangeable, for example as map keys.
 */
package app.encoding;

import callbacks.Callback;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {
    public final String name;
    /**
     * Looked up by Class in getAnnotation; descriptors made by ofName hold an empty map, so
     * lookups on them return null.
     */
    public final Map properties;

    public FieldDescriptor(String str, Map map) {
        this.name = str;
        this.properties = map;
    }

    public static Callback withTag(String str) {
        return new Callback(26, str, false);
    }

    public static FieldDescriptor ofName(String str) {
        return new FieldDescriptor(str, Collections.emptyMap());
    }

    public final Annotation getAnnotation(Class cls) {
        return (Annotation) this.properties.get(cls);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor fieldDescriptor = (FieldDescriptor) obj;
        return this.name.equals(fieldDescriptor.name) && this.properties.equals(fieldDescriptor.properties);
    }

    public final int hashCode() {
        // Name hash times 31 plus the properties hash, consistent with equals, which compares both
        // fields.
        return this.properties.hashCode() + (this.name.hashCode() * 31);
    }

    public final String toString() {
        // Only the property values are printed, not their keys.
        return "FieldDescriptor{name=" + this.name + ", properties=" + this.properties.values() + "}";
    }
}
