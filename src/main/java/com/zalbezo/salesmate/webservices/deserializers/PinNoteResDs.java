/*
 * Decodes only the result status of a pin-note response into PinNoteRes. Any data in the body is
 * not read, so callers rely on the decoded result alone.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.PinNoteRes;

import java.lang.reflect.Type;

public class PinNoteResDs implements JsonDeserializer<PinNoteRes> {

    @Override
    public PinNoteRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        PinNoteRes pinNoteRes = new PinNoteRes();
        pinNoteRes.decodeResult(json);
        return pinNoteRes;
    }
}
