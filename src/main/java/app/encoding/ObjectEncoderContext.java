/*
 * Sink that an encoder writes named fields into, with one typed method per primitive kind plus one
 * for objects; each method returns a context so calls can be chained.
 */
package app.encoding;

import java.io.IOException;

public interface ObjectEncoderContext {
    ObjectEncoderContext addBoolean(FieldDescriptor fieldDescriptor, boolean z) throws IOException;

    ObjectEncoderContext addDouble(FieldDescriptor fieldDescriptor, double d) throws IOException;

    ObjectEncoderContext addInt(FieldDescriptor fieldDescriptor, int i) throws IOException;

    ObjectEncoderContext addLong(FieldDescriptor fieldDescriptor, long j) throws IOException;

    ObjectEncoderContext addObject(FieldDescriptor fieldDescriptor, Object obj) throws IOException;
}
