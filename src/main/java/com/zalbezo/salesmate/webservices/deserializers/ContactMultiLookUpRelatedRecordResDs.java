/*
 * Turns a related-record lookup response into a ContactMultiLookUpRelatedRecordRes, parsing the
 * "records" array of the "Data" object into ContactMultiLookUp items through the shared ApiGson
 * Gson instance.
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
import com.zalbezo.salesmate.webservices.models.ContactMultiLookUp;
import com.zalbezo.salesmate.webservices.reqres.ContactMultiLookUpRelatedRecordRes;

import java.lang.reflect.Type;
import java.util.List;

public class ContactMultiLookUpRelatedRecordResDs implements JsonDeserializer<ContactMultiLookUpRelatedRecordRes>{

    @Override
    public ContactMultiLookUpRelatedRecordRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ContactMultiLookUpRelatedRecordRes contactMultiLookUpRes = new ContactMultiLookUpRelatedRecordRes();
        contactMultiLookUpRes.decodeResult(json);
        // Both the success status and the object shape of Data are checked before reading, so a
        // failed call or a non-object Data returns the response with only its result decoded and
        // the list unset.
        if( contactMultiLookUpRes.getResult().isSuccess() && contactMultiLookUpRes.getData(json).isJsonObject() ){
            JsonObject jObject = contactMultiLookUpRes.getData(json).getAsJsonObject();
            // A "records" key holding anything but an array is skipped rather than thrown on.
            if( JsonUtil.hasProperty(jObject,"records") && jObject.get("records").isJsonArray() ){
                JsonArray jArray = jObject.get("records").getAsJsonArray() ;
                Type type = new TypeToken<List<ContactMultiLookUp>>(){}.getType();
                List<ContactMultiLookUp> contactList = ApiGson.getInstance().getGson().fromJson(jArray, type);
                contactMultiLookUpRes.setContactMultiLookUp(contactList);
            }
        }
        return contactMultiLookUpRes;
    }
}
