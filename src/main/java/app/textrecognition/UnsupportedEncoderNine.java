/*
 * Encoder for EncodedType101 whose reject always throws ErrorFactory.unsupported's result for the
 * first argument; class initialization registers a single bind of Tag(1) on UnsupportedType.class
 * with no withIndex.
 */
package app.textrecognition;

import encoders.ObjectEncoder;
import errors.ErrorFactory;
import properties.PropertyChains;

public final class UnsupportedEncoderNine implements ObjectEncoder {
    public static final UnsupportedEncoderNine INSTANCE = new UnsupportedEncoderNine();

    static {
        PropertyChains.register(
                PropertyChains.bind(
                        UnsupportedType.class,
                        new Tag(1)));
    }

    @Override
    public final void reject(Object obj, Object obj2) {
        throw ErrorFactory.unsupported(obj);
    }
}
