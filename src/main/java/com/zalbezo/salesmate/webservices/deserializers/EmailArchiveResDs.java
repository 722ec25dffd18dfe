/*
 * Decodes an email-archive response by letting EmailArchiveRes read its own result status from the
 * JSON. No payload is read, so callers get only what decodeResult stores.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.EmailArchiveRes;

import java.lang.reflect.Type;

public class EmailArchiveResDs implements JsonDeserializer<EmailArchiveRes> {

    @Override
    public EmailArchiveRes deserialize(JsonElement json, Type typeOfT,
                                       JsonDeserializationContext context)
            throws JsonParseException {
        EmailArchiveRes archiveRes = new EmailArchiveRes();
        archiveRes.decodeResult(json);

        return archiveRes;
    }

}
