package app.textrecognition;

/**
 * Single shared instance with no state. Its method a always throws the value returned by
 * a4.c_2.j(obj), and obj2 is never read.
 */
public final class UnsupportedEncoder implements e7.d_2 {
    public static final UnsupportedEncoder INSTANCE;

    static {
        UnsupportedEncoder unsupportedEncoder = new UnsupportedEncoder();
        INSTANCE = unsupportedEncoder;
        // Builds the field property map; the result is not kept.
        M5.L_2.s(M5.L_2.m(MessageType.class, new TypeMarker(1)));
    }

    /**
     * Always throws, whatever is passed, so no call returns normally.
     */
    @Override
    public final void a(Object obj, Object obj2) {
        throw a4.c_2.j(obj);
    }
}
