/*
 * Singleton e7.d_2 whose a method always throws the error StringUtils.errorFor builds from its
 * first argument. Loading the class passes FieldDescriptors.build six nested FieldMarker entries
 * indexed 1 to 6.
 */
package app.ui.helpers;

import app.util.StringUtils;

public final class ThrowingHandlerDeep implements e7.d_2 {
    public static final ThrowingHandlerDeep INSTANCE = new ThrowingHandlerDeep();

    static {
        Class<FieldMarker> fieldClass = FieldMarker.class;
        Class<FieldMarker> fieldClass1 = FieldMarker.class;
        Class<FieldMarker> fieldClass2 = FieldMarker.class;
        Class<FieldMarker> fieldClass3 = FieldMarker.class;
        Class<FieldMarker> fieldClass4 = FieldMarker.class;
        // Each level wraps the one inside it through FieldDescriptors.withIndex with the next
        // index, so the innermost entry is 1 and the outermost 6.
        FieldDescriptors.build(Aa.j_2.j(FieldMarker.class,
                FieldDescriptors.withIndex(Aa.j_2.j(fieldClass4,
                FieldDescriptors.withIndex(Aa.j_2.j(fieldClass3, FieldDescriptors.withIndex(Aa.j_2.j(fieldClass2, FieldDescriptors.withIndex(Aa.j_2.j(fieldClass1, FieldDescriptors.withIndex(Aa.j_2.j(fieldClass, new FieldIndex(1)), 2)), 3)), 4)),
                5)), 6)));
    }

    @Override
    public final void a(Object obj, Object obj2) {
        // The second argument is never read; every call throws.
        throw StringUtils.errorFor(obj);
    }
}
