/*
 * Maps a sequence action reply to a SequenceActionRes that holds only its decoded result; no
 * payload is read, whatever the reply carries.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.SequenceActionRes;

import java.lang.reflect.Type;

public class SequenceActionResDs implements JsonDeserializer<SequenceActionRes> {

    @Override
    public SequenceActionRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        SequenceActionRes res = new SequenceActionRes();
        // Callers learn whether the action succeeded only from this result.
        res.decodeResult(json);
        return res;
    }
}
