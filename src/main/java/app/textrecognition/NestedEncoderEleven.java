/*
 * Singleton e7.d_2 whose a method always throws the value returned by a4.c_2.j(obj), so it never
 * encodes. Its static block builds a chain of eleven M5.L_2.m calls, starting from TypeMarker(1)
 * and passing each map with the next number, 2 through 11, through M5.L_2.e. INSTANCE is assigned
 * before the chain runs.
 */
package app.textrecognition;

import java.util.Collections;
import java.util.HashMap;

public final class NestedEncoderEleven implements e7.d_2 {
    public static final NestedEncoderEleven INSTANCE;

    static {
        NestedEncoderEleven nestedEncoderEleven = new NestedEncoderEleven();
        INSTANCE = nestedEncoderEleven;
        // Builds the nested field property maps; the result is not kept.
        HashMap map = M5.L_2.m(MessageType.class, new TypeMarker(1));
        HashMap map2 = M5.L_2.m(MessageType.class, M5.L_2.e(map, 2));
        HashMap map3 = M5.L_2.m(MessageType.class, M5.L_2.e(map2, 3));
        HashMap map4 = M5.L_2.m(MessageType.class, M5.L_2.e(map3, 4));
        HashMap map5 = M5.L_2.m(MessageType.class, M5.L_2.e(map4, 5));
        HashMap map6 = M5.L_2.m(MessageType.class, M5.L_2.e(map5, 6));
        HashMap map7 = M5.L_2.m(MessageType.class, M5.L_2.e(map6, 7));
        HashMap map8 = M5.L_2.m(MessageType.class, M5.L_2.e(map7, 8));
        HashMap map9 = M5.L_2.m(MessageType.class, M5.L_2.e(map8, 9));
        HashMap map10 = M5.L_2.m(MessageType.class, M5.L_2.e(map9, 10));
        HashMap map11 = M5.L_2.m(MessageType.class, M5.L_2.e(map10, 11));
        // Unlike the other encoders, the last map is copied into a new HashMap and wrapped
        // read-only rather than passed to M5.L_2.s.
        Collections.unmodifiableMap(new HashMap(map11));
    }

    @Override
    public final void a(Object obj, Object obj2) {
        throw a4.c_2.j(obj);
    }
}
