/*
 * Decodes a reply whose only content used is the shared result status read by decodeResult. Any
 * Data payload is ignored, so callers learn just whether the call succeeded.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.EmailMoveToFolderRes;

import java.lang.reflect.Type;

public class EmailMoveToFolderResDs implements JsonDeserializer<EmailMoveToFolderRes> {
    @Override
    public EmailMoveToFolderRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        EmailMoveToFolderRes response = new EmailMoveToFolderRes();
        response.decodeResult(json);
        return response;
    }
}
