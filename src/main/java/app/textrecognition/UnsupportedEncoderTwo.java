/*
 * Encoder for ReservedMarkerThree whose reject always throws ErrorFactory.unsupported's result for
 * the first argument; class initialization registers a single Tag(1) bind on
 * UnsupportedType.class.
 */
package app.textrecognition;

import encoders.ObjectEncoder;
import errors.ErrorFactory;
import properties.PropertyChains;

public final class UnsupportedEncoderTwo implements ObjectEncoder {
    public static final UnsupportedEncoderTwo INSTANCE = new UnsupportedEncoderTwo();

    static {
        PropertyChains.register(
                PropertyChains.bind(
                        UnsupportedType.class, new Tag(1)));
    }

    @Override
    public final void reject(Object obj, Object obj2) {
        throw ErrorFactory.unsupported(obj);
    }
}
