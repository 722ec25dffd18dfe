/*
 * Produces a VoicemailDropRes from a voicemail-drop reply by delegating entirely to its
 * decodeResult. No payload fields are read, so only what that method sets is available.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.VoicemailDropRes;

import java.lang.reflect.Type;

public class VoicemailDropResDs implements JsonDeserializer<VoicemailDropRes> {
    @Override
    public VoicemailDropRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        VoicemailDropRes res = new VoicemailDropRes();
        res.decodeResult(json);
        return res;
    }
}
