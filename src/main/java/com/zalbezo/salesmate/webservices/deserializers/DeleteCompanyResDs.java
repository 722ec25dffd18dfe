/*
 * Builds a DeleteCompanyRes by decoding only the envelope's result. Any data in the response is
 * ignored, so success or failure is everything the caller can read back from it.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.DeleteCompanyRes;

import java.lang.reflect.Type;

public class DeleteCompanyResDs implements JsonDeserializer<DeleteCompanyRes> {

    @Override
    public DeleteCompanyRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        DeleteCompanyRes res = new DeleteCompanyRes();
        res.decodeResult(json);
        return res;
    }
}
