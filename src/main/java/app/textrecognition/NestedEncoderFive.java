/*
 * Singleton e7.d_2 whose a method always throws the value from a4.c_2.j(obj). Its static block
 * chains M5.L_2.m and M5.L_2.e calls from TypeMarker(1) with numbers 2 through 4, ending in
 * M5.L_2.s.
 */
package app.textrecognition;

import java.util.HashMap;

public final class NestedEncoderFive implements e7.d_2 {
    public static final NestedEncoderFive INSTANCE;

    static {
        NestedEncoderFive nestedEncoderFive = new NestedEncoderFive();
        INSTANCE = nestedEncoderFive;
        // Builds the nested field property maps; the result is not kept.
        HashMap map = M5.L_2.m(MessageType.class, new TypeMarker(1));
        HashMap map2 = M5.L_2.m(MessageType.class, M5.L_2.e(map, 2));
        HashMap map3 = M5.L_2.m(MessageType.class, M5.L_2.e(map2, 3));
        M5.L_2.s(M5.L_2.m(MessageType.class, M5.L_2.e(map3, 4)));
    }

    @Override
    public final void a(Object obj, Object obj2) {
        throw a4.c_2.j(obj);
    }
}
