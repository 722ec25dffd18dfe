/*
 * Reads one sequence activity JSON object field by field, copying "name" and "contactId" as
 * strings into a new SequenceActivity.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.SequenceActivity;

import java.lang.reflect.Type;

public class SequenceActivityDs implements JsonDeserializer<SequenceActivity> {
    @Override
    public SequenceActivity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        SequenceActivity activity=new SequenceActivity();
        // Gson throws IllegalStateException here if the element is not a JSON object.
        JsonObject jsonObject=json.getAsJsonObject();
        // Each field is copied only when JsonUtil.hasProperty reports it; otherwise the setter is
        // skipped and the model keeps its default.
        if (JsonUtil.hasProperty(jsonObject,"name")){
            activity.setName(jsonObject.get("name").getAsString());
        }
        if(JsonUtil.hasProperty(jsonObject,"contactId")){
            activity.setContactId(jsonObject.get("contactId").getAsString());
        }
        return activity;
    }
}
