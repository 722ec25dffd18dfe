/*
 * Gson deserializer for the delete-email-folder response: it builds an empty DeleteEmailFolderRes
 * and has that object read the JSON itself.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.DeleteEmailFolderRes;

import java.lang.reflect.Type;

public class DeleteEmailFolderResDs implements JsonDeserializer<DeleteEmailFolderRes> {
    @Override
    public DeleteEmailFolderRes deserialize(final JsonElement json,
                                            final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        DeleteEmailFolderRes res=new DeleteEmailFolderRes();
        // Parsing is handed to decodeResult; typeOfT and context are ignored, so any nested
        // decoding has to happen inside that method.
        res.decodeResult(json);
        return res;
    }
}
