/*
 * Maps a reply to a stage-move request into a SequenceStageMoveActionRes with only its result
 * decoded; no other part of the body is read.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.SequenceStageMoveActionRes;

import java.lang.reflect.Type;

public class SequenceMoveActionResDs implements JsonDeserializer<SequenceStageMoveActionRes> {
    @Override
    public SequenceStageMoveActionRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        SequenceStageMoveActionRes res=new SequenceStageMoveActionRes();
        // Whether the move succeeded is known only through this result.
        res.decodeResult(json);
        return res;
    }
}
