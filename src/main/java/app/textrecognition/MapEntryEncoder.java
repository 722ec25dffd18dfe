/*
 * Encodes a Map.Entry by writing its key and value into an e7.e_2 context under
 * FieldDescriptor.KEY and FieldDescriptor.VALUE. The type field picks the behaviour, and only type
 * 0 is handled.
 */
package app.textrecognition;

import java.io.IOException;
import java.util.Map;

public final class MapEntryEncoder implements e7.d_2 {
    public final int type;

    public MapEntryEncoder(int i) {
        this.type = i;
    }

    @Override
    public final void a(Object obj, Object obj2) throws IOException {
        Object key;
        switch (this.type) {
            case 0:
                Map.Entry entry = (Map.Entry) obj;
                e7.e_2 objectEncoderContext = (e7.e_2) obj2;
                key = entry.getKey();
                objectEncoderContext.a(FieldDescriptor.KEY, key);
                objectEncoderContext.a(FieldDescriptor.VALUE, entry.getValue());
                return;
            // Any other type throws e7.b_2 naming obj's canonical class, or "null" when that class
            // has none.
            default:
                throw new e7.b_2("Couldn't find encoder for type ".concat(String.valueOf(obj.getClass().getCanonicalName())));
        }
    }
}
