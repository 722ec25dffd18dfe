/*
 * Gson deserializer for the delete-SMTP response, following the same pattern: create an empty
 * DeleteSMTPRes and let it decode the incoming JSON.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.DeleteSMTPRes;

import java.lang.reflect.Type;

public class DeleteSMTPResDs implements JsonDeserializer<DeleteSMTPRes> {
    @Override
    public DeleteSMTPRes deserialize(final JsonElement json,
                                     final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        DeleteSMTPRes res=new DeleteSMTPRes();
        // The whole JSON element is passed on unchanged, and decodeResult decides which fields to
        // read from it.
        res.decodeResult(json);
        return res;
    }
}
