/*
 * Encoder whose reject always throws the exception ErrorFactory.unsupported builds from the first
 * argument; EncoderRegistry pairs it with ReservedMarkerFive. Class initialization creates
 * INSTANCE, then registers one PropertyChains chain.
 */
package app.textrecognition;

import encoders.ObjectEncoder;
import errors.ErrorFactory;
import properties.PropertyChains;

public final class UnsupportedEncoderFifteen implements ObjectEncoder {
    public static final UnsupportedEncoderFifteen INSTANCE = new UnsupportedEncoderFifteen();

    static {
        // The chain is three bind calls on UnsupportedType.class nested inside out: Tag(1)
        // innermost, wrapped through withIndex with 2, then 3.
        PropertyChains.register(
                PropertyChains.bind(
                        UnsupportedType.class,
                        PropertyChains.withIndex(
                                PropertyChains.bind(
                                        UnsupportedType.class,
                                        PropertyChains.withIndex(
                                                PropertyChains.bind(
                                                        UnsupportedType.class, new Tag(1)),
                                                2)),
                                3)));
    }

    @Override
    public final void reject(Object obj, Object obj2) {
        throw ErrorFactory.unsupported(obj);
    }
}
