/*
 * Singleton e7.d_2 whose a method always throws StringUtils.errorFor of its first argument;
 * loading the class registers one FieldMarker entry at index 1.
 */
package app.ui.helpers;

import app.util.StringUtils;

public final class ThrowingHandlerFlat implements e7.d_2 {
    public static final ThrowingHandlerFlat INSTANCE = new ThrowingHandlerFlat();

    static {
        FieldDescriptors.build(Aa.j_2.j(FieldMarker.class, new FieldIndex(1)));
    }

    @Override
    public final void a(Object obj, Object obj2) {
        throw StringUtils.errorFor(obj);
    }
}
