/*
 * Gson deserializer that builds a CreateEmailFolderRes by passing the whole JSON element to the
 * object's own decodeResult, ignoring the requested type and context.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.CreateEmailFolderRes;

import java.lang.reflect.Type;

public class CreateEmailFolderResDs implements JsonDeserializer<CreateEmailFolderRes> {
    @Override
    public CreateEmailFolderRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        CreateEmailFolderRes res = new CreateEmailFolderRes();
        // Field extraction happens inside decodeResult, so changes to the JSON shape belong there.
        res.decodeResult(json);
        return res;
    }
}
