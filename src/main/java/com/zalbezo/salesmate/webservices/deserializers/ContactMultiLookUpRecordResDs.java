/*
 * Turns a multi-lookup record response into a ContactMultiLookUpRecordRes, once getResult()
 * reports success. The "records" array inside the "Data" object is handed to the shared ApiGson
 * Gson instance as a list of Contact objects.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.Contact;
import com.zalbezo.salesmate.webservices.reqres.ContactMultiLookUpRecordRes;

import java.lang.reflect.Type;
import java.util.List;

public class ContactMultiLookUpRecordResDs implements JsonDeserializer<ContactMultiLookUpRecordRes> {

    @Override
    public ContactMultiLookUpRecordRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ContactMultiLookUpRecordRes contactMultiLookUpRes = new ContactMultiLookUpRecordRes();
        contactMultiLookUpRes.decodeResult(json);
        if (contactMultiLookUpRes.getResult().isSuccess()) {
            // Data must be a JSON object here; any other shape makes getAsJsonObject throw
            // IllegalStateException.
            JsonObject jObject = contactMultiLookUpRes.getData(json).getAsJsonObject();
            if (JsonUtil.hasProperty(jObject, "records")) {
                // getAsJsonArray(String) casts the member, so a "records" value that is not an
                // array throws ClassCastException.
                JsonArray jArray = jObject.getAsJsonArray("records");
                Type type = new TypeToken<List<Contact>>() {
                }.getType();
                List<Contact> contactList = ApiGson.getInstance().getGson()
                        .fromJson(jArray, type);
                contactMultiLookUpRes.setContacts(contactList);
            }
        }
        return contactMultiLookUpRes;
    }
}
