/*
 * Singleton e7.d_2 whose a method always throws the error StringUtils.errorFor builds from its
 * first argument and ignores the second. Loading the class passes FieldDescriptors.build three
 * FieldMarker entries nested with indices 1 to 3.
 */
package app.ui.helpers;

import app.util.StringUtils;

public final class ThrowingHandlerMedium implements e7.d_2 {
    public static final ThrowingHandlerMedium INSTANCE = new ThrowingHandlerMedium();

    static {
        Class<FieldMarker> fieldClass = FieldMarker.class;
        Class<FieldMarker> fieldClass1 = FieldMarker.class;
        FieldDescriptors.build(Aa.j_2.j(FieldMarker.class, FieldDescriptors.withIndex(Aa.j_2.j(fieldClass1, FieldDescriptors.withIndex(Aa.j_2.j(fieldClass, new FieldIndex(1)), 2)), 3)));
    }

    @Override
    public final void a(Object obj, Object obj2) {
        throw StringUtils.errorFor(obj);
    }
}
