/*
 * Converts a voice-call listing reply into a VoiceCallsRes. After decodeResult, the data element
 * of a successful reply is treated as an array and mapped to TwilioCallDetail objects with the
 * shared ApiGson instance. A failed reply leaves the list unset.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.TwilioCallDetail;
import com.zalbezo.salesmate.webservices.reqres.VoiceCallsRes;

import java.lang.reflect.Type;
import java.util.List;

public class VoiceCallsResDs implements JsonDeserializer<VoiceCallsRes> {
    @Override
    public VoiceCallsRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        VoiceCallsRes res = new VoiceCallsRes();
        res.decodeResult(json);
        if (res.getResult().isSuccess()) {
            // No type check is made here, so data that is not an array makes getAsJsonArray throw
            // IllegalStateException.
            JsonArray ary = res.getData(json).getAsJsonArray();
            Type typeOfT1 = new TypeToken<List<TwilioCallDetail>>() {
            }.getType();
            res.setVoiceCalls((List<TwilioCallDetail>) ApiGson.getInstance().getGson().fromJson(ary, typeOfT1));
        }

        return res;
    }
}
