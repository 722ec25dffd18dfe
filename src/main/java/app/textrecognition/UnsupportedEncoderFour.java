/*
 * Encoder whose reject always throws the exception ErrorFactory.unsupported builds from the first
 * argument; EncoderRegistry pairs it with the j0_2 class. Class initialization first creates
 * INSTANCE, then runs the static block, which registers one chain with PropertyChains; this
 * happens the first time anything reads INSTANCE.
 */
package app.textrecognition;

import encoders.ObjectEncoder;
import errors.ErrorFactory;
import properties.PropertyChains;

public final class UnsupportedEncoderFour implements ObjectEncoder {
    public static final UnsupportedEncoderFour INSTANCE = new UnsupportedEncoderFour();

    static {
        // The chain is six bind calls on UnsupportedType.class nested inside out: the innermost
        // binds Tag(1), and each outer bind wraps the one inside through withIndex, whose second
        // argument rises from 2 at the innermost wrap to 6 at the outermost.
        PropertyChains.register(
                PropertyChains.bind(
                        UnsupportedType.class,
                        PropertyChains.withIndex(
                                PropertyChains.bind(
                                        UnsupportedType.class,
                                        PropertyChains.withIndex(
                                                PropertyChains.bind(
                                                        UnsupportedType.class,
                                                        PropertyChains.withIndex(
                                                                PropertyChains.bind(
                                                                        UnsupportedType.class,
                                                                        PropertyChains.withIndex(
                                                                                PropertyChains.bind(
                                                                                        UnsupportedType.class,
                                                                                        PropertyChains.withIndex(
                                                                                                PropertyChains.bind(
                                                                                                        UnsupportedType.class,
                                                                                                        new Tag(1)),
                                                                                                2)),
                                                                                3)),
                                                                4)),
                                                5)),
                                        6)));
    }

    /**
     * The second argument is never read, and the method never returns normally.
     */
    @Override
    public final void reject(Object obj, Object obj2) {
        throw ErrorFactory.unsupported(obj);
    }
}
