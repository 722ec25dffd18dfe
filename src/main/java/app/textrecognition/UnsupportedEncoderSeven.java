/*
 * Encoder for ReservedMarkerTwo whose reject always throws ErrorFactory.unsupported's result for
 * the first argument; class initialization registers one PropertyChains chain.
 */
package app.textrecognition;

import encoders.ObjectEncoder;
import errors.ErrorFactory;
import properties.PropertyChains;

public final class UnsupportedEncoderSeven implements ObjectEncoder {
    public static final UnsupportedEncoderSeven INSTANCE = new UnsupportedEncoderSeven();

    static {
        // Two bind calls on UnsupportedType.class: Tag(1) inside, wrapped through withIndex 2.
        PropertyChains.register(
                PropertyChains.bind(
                        UnsupportedType.class,
                        PropertyChains.withIndex(
                                PropertyChains.bind(
                                        UnsupportedType.class, new Tag(1)),
                                2)));
    }

    @Override
    public final void reject(Object obj, Object obj2) {
        throw ErrorFactory.unsupported(obj);
    }
}
