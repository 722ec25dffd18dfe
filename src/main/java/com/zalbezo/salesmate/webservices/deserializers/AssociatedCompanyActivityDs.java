/*
 * Maps one JSON object onto an AssociatedCompanyActivity, copying the id, name and image path as
 * strings when hasProperty reports each key, and leaving defaults for the rest.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.AssociatedCompanyActivity;

import java.lang.reflect.Type;

public class AssociatedCompanyActivityDs implements JsonDeserializer<AssociatedCompanyActivity> {
    @Override
    public AssociatedCompanyActivity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        AssociatedCompanyActivity associatedCompanyActivity = new AssociatedCompanyActivity();
        // getAsJsonObject requires the element to be a JSON object; an array or primitive throws
        // before any field is read.
        JsonObject jsonObject = json.getAsJsonObject();
        if (JsonUtil.hasProperty(jsonObject, "id")) {
            // Reading the id with getAsString turns a numeric id such as 7 into "7"; an object
            // value makes Gson throw instead.
            associatedCompanyActivity.setId(jsonObject.get("id").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "name")) {
            associatedCompanyActivity.setName(jsonObject.get("name").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "imagePath")) {
            associatedCompanyActivity.setImagePath(jsonObject.get("imagePath").getAsString());
        }
        return associatedCompanyActivity;
    }
}
