/*
 * Encoder whose reject always throws the exception ErrorFactory.unsupported builds from the first
 * argument; EncoderRegistry pairs it with EncodedType124. Class initialization creates INSTANCE
 * first, then registers one chain with PropertyChains.
 */
package app.textrecognition;

import encoders.ObjectEncoder;
import errors.ErrorFactory;
import properties.PropertyChains;

public final class UnsupportedEncoderTwelve implements ObjectEncoder {
    public static final UnsupportedEncoderTwelve INSTANCE = new UnsupportedEncoderTwelve();

    static {
        // The chain is four bind calls on UnsupportedType.class nested inside out: Tag(1)
        // innermost, each outer bind wrapping the inner one through withIndex, with index 2, 3,
        // then 4.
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
                                                                        new Tag(1)),
                                                                2)),
                                                3)),
                                4)));
    }

    /**
     * The second argument is ignored; the method never returns normally.
     */
    @Override
    public final void reject(Object obj, Object obj2) {
        throw ErrorFactory.unsupported(obj);
    }
}
