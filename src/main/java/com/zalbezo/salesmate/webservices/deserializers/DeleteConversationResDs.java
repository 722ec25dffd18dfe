/*
 * Produces a DeleteConversationRes whose only content comes from decodeResult on the raw element.
 * Nothing under the data key is read, so callers should rely on the result status alone.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.DeleteConversationRes;

import java.lang.reflect.Type;

public class DeleteConversationResDs implements JsonDeserializer<DeleteConversationRes> {
    @Override
    public DeleteConversationRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        DeleteConversationRes res = new DeleteConversationRes();
        res.decodeResult(json);
        return res;
    }
}
