/*
 * Maps one JSON object onto an AssociateContactActivity by copying six contact keys, each read as
 * a string, only when hasProperty reports them. Any other key is ignored, and a missing one leaves
 * the model's default in place.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.AssociateContactActivity;

import java.lang.reflect.Type;

public class AssociateContactActivityDs implements JsonDeserializer<AssociateContactActivity> {
    @Override
    public AssociateContactActivity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        AssociateContactActivity associateContactActivity = new AssociateContactActivity();
        if (JsonUtil.hasProperty(jsonObject, "email")) {
            associateContactActivity.setEmail(jsonObject.get("email").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "id")) {
            // The id is kept as text even when the JSON holds a number, so 42 becomes "42".
            associateContactActivity.setId(jsonObject.get("id").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "name")) {
            // "name" is copied as sent and is not built from firstName and lastName; the three
            // values are stored independently.
            associateContactActivity.setName(jsonObject.get("name").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "firstName")) {
            associateContactActivity.setFirstName(jsonObject.get("firstName").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "lastName")) {
            associateContactActivity.setLastName(jsonObject.get("lastName").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "imagePath")) {
            associateContactActivity.setImagePath(jsonObject.get("imagePath").getAsString());
        }
        return associateContactActivity;
    }
}
