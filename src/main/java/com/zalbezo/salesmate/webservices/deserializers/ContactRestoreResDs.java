/*
 * Decodes only the result block of a contact-restore response into a ContactRestoreRes; no "Data"
 * content is read, so the returned object carries only what decodeResult sets.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.ContactRestoreRes;

import java.lang.reflect.Type;

public class ContactRestoreResDs implements JsonDeserializer<ContactRestoreRes> {

    @Override
    public ContactRestoreRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ContactRestoreRes contactRestoreRes = new ContactRestoreRes();
        contactRestoreRes.decodeResult(json);
        return contactRestoreRes;
    }
}
