package app.textrecognition;

import java.util.HashMap;

/**
 * Single shared instance with no state. Its method a always throws.
 */
public final class NestedEncoderTwo implements e7.d_2 {
    public static final NestedEncoderTwo INSTANCE;

    static {
        NestedEncoderTwo nestedEncoderTwo = new NestedEncoderTwo();
        INSTANCE = nestedEncoderTwo;
        // Builds the nested field property maps; the result is not kept.
        HashMap map = M5.L_2.m(MessageType.class, new TypeMarker(1));
        // Only one chained step here, using the number 2.
        M5.L_2.s(M5.L_2.m(MessageType.class, M5.L_2.e(map, 2)));
    }

    @Override
    public final void a(Object obj, Object obj2) {
        throw a4.c_2.j(obj);
    }
}
