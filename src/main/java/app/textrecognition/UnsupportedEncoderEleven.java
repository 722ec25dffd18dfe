/*
 * Encoder whose reject always throws the exception ErrorFactory.unsupported builds from the first
 * argument; EncoderRegistry pairs it with ReservedMarkerFour. Class initialization first creates
 * INSTANCE, then runs the static block, which registers one chain with PropertyChains the first
 * time anything reads INSTANCE.
 */
package app.textrecognition;

import encoders.ObjectEncoder;
import errors.ErrorFactory;
import properties.PropertyChains;

public final class UnsupportedEncoderEleven implements ObjectEncoder {
    public static final UnsupportedEncoderEleven INSTANCE = new UnsupportedEncoderEleven();

    static {
        // The chain is five bind calls on UnsupportedType.class nested inside out: the innermost
        // binds Tag(1), and each outer bind wraps the inner one through withIndex, whose index
        // rises from 2 to 5.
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
                                                                                        new Tag(1)),
                                                                                2)),
                                                                3)),
                                                4)),
                                5)));
    }

    /**
     * The second argument is never read, and the method never returns normally.
     */
    @Override
    public final void reject(Object obj, Object obj2) {
        throw ErrorFactory.unsupported(obj);
    }
}
