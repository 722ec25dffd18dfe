/*
 * Converts a media-manager upload reply into an UploadMediaManagerFileRes. All decoding is
 * delegated to the response's decodeResult, so only the fields that method reads are filled.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.UploadMediaManagerFileRes;

import java.lang.reflect.Type;

public class UploadMediaManagerFileResDs implements JsonDeserializer<UploadMediaManagerFileRes> {
    @Override
    public UploadMediaManagerFileRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        UploadMediaManagerFileRes mediaManagerFileRes = new UploadMediaManagerFileRes();
        // The type and context arguments go unused; the same element is passed along unchanged.
        mediaManagerFileRes.decodeResult(json);
        return mediaManagerFileRes;
    }
}
