/*
 * Decodes only the result envelope of an archive-conversation response and ignores any Data
 * payload. Callers learn whether the call succeeded and nothing else.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.ArchiveConversationRes;

import java.lang.reflect.Type;

public class ArchiveConversationResDs implements JsonDeserializer<ArchiveConversationRes> {

    @Override
    public ArchiveConversationRes deserialize(JsonElement json, Type typeOfT,
                                              JsonDeserializationContext context) throws JsonParseException {

        ArchiveConversationRes baseRes = new ArchiveConversationRes();
        baseRes.decodeResult(json);
        return baseRes;
    }

}
