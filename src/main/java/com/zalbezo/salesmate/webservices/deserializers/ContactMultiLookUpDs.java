/*
 * Builds a ContactMultiLookUp from one record object. Id, name, designation and image path are
 * copied directly, and an object-valued owner is parsed by the shared ApiGson Gson instance into
 * an ActiveUser. Every non-null primitive property is then also copied as a string into a
 * key-to-value map.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.ContactMultiLookUp;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ContactMultiLookUpDs implements JsonDeserializer<ContactMultiLookUp>{
    @Override
    public ContactMultiLookUp deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ContactMultiLookUp contactMultiLookUpRes = new ContactMultiLookUp();
        JsonObject jObject = json.getAsJsonObject();
        if( JsonUtil.hasProperty(jObject, "id")){
            contactMultiLookUpRes.setId(jObject.get("id").getAsString());
        }
        if( JsonUtil.hasProperty(jObject, "name")){
            contactMultiLookUpRes.setName(jObject.get("name").getAsString());
        }
        if( JsonUtil.hasProperty(jObject, "designation")){
            contactMultiLookUpRes.setDesignation(jObject.get("designation").getAsString());
        }
        if( JsonUtil.hasProperty(jObject, "imagePath")){
            contactMultiLookUpRes.setImagePath(jObject.get("imagePath").getAsString());
        }
        if( JsonUtil.hasProperty(jObject,"owner")){
            // An owner that is a string, number or null is skipped here and the owner stays unset;
            // a primitive owner still shows up in the value map below.
            if( !jObject.get("owner").isJsonNull() && jObject.get("owner").isJsonObject() ) {
                JsonObject userObject = jObject.get("owner").getAsJsonObject() ;
                ActiveUser activeUser = ApiGson.getInstance().getGson().fromJson(userObject , ActiveUser.class);
                contactMultiLookUpRes.setOwner(activeUser);
            }
        }
        // Every primitive property is also kept by its key
        Map<String,String> extraMap = new HashMap<>();
        for( Map.Entry<String, JsonElement> entry : jObject.entrySet() ){
            String key = entry.getKey();
            JsonElement value = entry.getValue();
            // Objects and arrays are left out of the map, and values become text; e.g.
            // {"id":5,"owner":{...},"tags":["a"],"note":null} gives {"id":"5"}. The HashMap keeps
            // no key order.
            if( !value.isJsonNull() ){
                if( value.isJsonPrimitive() ){
                    String valueString = value.getAsString();
                    extraMap.put(key,valueString);
                }
            }
        }
        // The map is set even when it is empty.
        contactMultiLookUpRes.setValueMap(extraMap);
        return contactMultiLookUpRes;
    }
}
