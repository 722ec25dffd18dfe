/*
 * Turns a nearby-contacts response into a list of ContactMarker. After decodeResult reports
 * success, each object in the getData array is parsed twice with the shared ApiGson Gson. One
 * parse builds a ContactMarker and the other builds a raw map that is attached to it, so the
 * marker keeps every key, including ones its own fields don't hold.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.ContactMarker;
import com.zalbezo.salesmate.webservices.reqres.NearByContactsRes;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NearByContactResDs implements JsonDeserializer<NearByContactsRes> {
    @Override
    public NearByContactsRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        NearByContactsRes nearByContactsRes =  new NearByContactsRes();
        nearByContactsRes.decodeResult(json);

        if (nearByContactsRes.getResult().isSuccess()) {
            JsonArray jsonArray =  nearByContactsRes.getData(json).getAsJsonArray();
            List<ContactMarker> list =  new ArrayList<>();

            for (int i = 0; i < jsonArray.size(); i++) {
                // An element that is not an object throws IllegalStateException here and aborts
                // the whole list.
                JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                ContactMarker contact =  ApiGson.getInstance().getGson().fromJson(jsonObject, ContactMarker.class);
                // Parsing to a raw Map.class gives Gson's default types, so numbers arrive as
                // Double; for example, 12 becomes 12.0.
                Map<String, Object> map =  ApiGson.getInstance().getGson().fromJson(jsonObject, Map.class);
                contact.setFieldValueMap(map);
                list.add(contact);
            }
            nearByContactsRes.setContactMarkerList(list);
        }
        return nearByContactsRes;
    }
}
