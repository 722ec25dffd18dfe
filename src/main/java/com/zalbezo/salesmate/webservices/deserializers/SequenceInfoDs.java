/*
 * Copies a sequence summary object into a SequenceInfo. The keys "id", "title", "access" and
 * "owner" are read as strings, and "hasTextStage", "hasEmailStage" and "hasTaskStage" are read
 * through JsonUtil.getBooleanByFieldName. Each key is read only if JsonUtil.hasProperty reports
 * it, so a missing key leaves the model's default.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.SequenceInfo;

import java.lang.reflect.Type;

public class SequenceInfoDs implements JsonDeserializer<SequenceInfo> {

    @Override
    public SequenceInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
       SequenceInfo sequenceInfo=new SequenceInfo();
       // The element must be a JSON object; otherwise Gson throws IllegalStateException.
       JsonObject objectData=json.getAsJsonObject();
       if (JsonUtil.hasProperty(objectData,"id")){
           sequenceInfo.setId(objectData.get("id").getAsString());
       }
        if (JsonUtil.hasProperty(objectData,"title")){
            sequenceInfo.setTitle(objectData.get("title").getAsString());
        }
        if (JsonUtil.hasProperty(objectData,"access")){
            sequenceInfo.setAccess(objectData.get("access").getAsString());
        }
        if (JsonUtil.hasProperty(objectData,"owner")){
            sequenceInfo.setOwner(objectData.get("owner").getAsString());
        }
        // Each of the three flags is read on its own, so any mix of them may end up set.
        if (JsonUtil.hasProperty(objectData,"hasTextStage")){
            sequenceInfo.setHasTextStage(JsonUtil.getBooleanByFieldName("hasTextStage",objectData));
        }
        if (JsonUtil.hasProperty(objectData,"hasEmailStage")){
            sequenceInfo.setHasEmailStage(JsonUtil.getBooleanByFieldName("hasEmailStage",objectData));
        }
        if (JsonUtil.hasProperty(objectData,"hasTaskStage")){
            sequenceInfo.setHasTaskStage(JsonUtil.getBooleanByFieldName("hasTaskStage",objectData));
        }
        return sequenceInfo;
    }
}
