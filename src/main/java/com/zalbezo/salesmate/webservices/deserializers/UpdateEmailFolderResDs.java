package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.UpdateEmailFolderRes;

import java.lang.reflect.Type;

/**
 * Only the result envelope is decoded; the response class has no fields of its own.
 */
public class UpdateEmailFolderResDs implements JsonDeserializer<UpdateEmailFolderRes> {
    @Override
    public UpdateEmailFolderRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        UpdateEmailFolderRes updateEmailFolderRes = new UpdateEmailFolderRes();
        updateEmailFolderRes.decodeResult(json);
        return updateEmailFolderRes;
    }
}
