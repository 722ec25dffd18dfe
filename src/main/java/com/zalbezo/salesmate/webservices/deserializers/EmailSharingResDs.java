/*
 * Produces an empty EmailSharingRes without reading the JSON at all, so neither the result status
 * nor any payload is taken from the reply.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.EmailSharingRes;

import java.lang.reflect.Type;

public class EmailSharingResDs implements JsonDeserializer<EmailSharingRes> {
    @Override
    public EmailSharingRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return new EmailSharingRes();
    }
}
