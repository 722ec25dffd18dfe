/*
 * Gson deserializer that builds a MediaManagerPreferenceRes by creating an empty instance and
 * letting its decodeResult method read the raw JSON element.
 */
package com.zalbezo.salesmate.webservices.events;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.MediaManagerPreferenceRes;

import java.lang.reflect.Type;

public class MediaManagerPreferenceResDs implements JsonDeserializer<MediaManagerPreferenceRes> {
    @Override
    public MediaManagerPreferenceRes deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        MediaManagerPreferenceRes res = new MediaManagerPreferenceRes();
        // The type and context arguments are not used, so the result depends only on jsonElement
        // and on what decodeResult does with it.
        res.decodeResult(jsonElement);
        return res;
    }
}
