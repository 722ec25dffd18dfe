/*
 * Builds a Sequence from one JSON object by copying each known key that JsonUtil.hasProperty
 * reports. String fields use getAsString, the two automation flags use
 * JsonUtil.getBooleanByFieldName, and the "stages" array becomes a list of SequenceStage parsed by
 * the shared Gson. An absent key leaves the matching setter uncalled, so the Sequence keeps
 * whatever default it was built with. The nested stages are decoded by whatever adapter the shared
 * Gson holds for SequenceStage.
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
import com.zalbezo.salesmate.webservices.models.Sequence;
import com.zalbezo.salesmate.webservices.models.SequenceStage;

import java.lang.reflect.Type;
import java.util.List;

public class SequenceDs implements JsonDeserializer<Sequence> {
    @Override
    public Sequence deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject=json.getAsJsonObject();
        Sequence sequence=new Sequence();
        if (JsonUtil.hasProperty(jsonObject,"name")){
            sequence.setName(jsonObject.get("name").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject,"id")){
            sequence.setId(jsonObject.get("id").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject,"automationInstanceId")){
            sequence.setAutomationInstanceId(jsonObject.get("automationInstanceId").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject,"contactId")){
            sequence.setContactId(jsonObject.get("contactId").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject,"contactName")){
            sequence.setContactName(jsonObject.get("contactName").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject,"dealId")){
            sequence.setDealId(jsonObject.get("dealId").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject,"dealTitle")){
            sequence.setDealTitle(jsonObject.get("dealTitle").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject,"status")){
            sequence.setStatus(jsonObject.get("status").getAsString());
        }
        // These booleans go through JsonUtil rather than getAsBoolean, so JsonUtil sets the rules
        // for how they are parsed.
        if (JsonUtil.hasProperty(jsonObject,"isAutomationInstanceFailed")){
            sequence.setAutomationInstanceFailed(JsonUtil.getBooleanByFieldName("isAutomationInstanceFailed",jsonObject));
        }
        if (JsonUtil.hasProperty(jsonObject,"isAutomationInstancePaused")){
            sequence.setAutomationInstancePaused(JsonUtil.getBooleanByFieldName("isAutomationInstancePaused",jsonObject));
        }
        if (JsonUtil.hasProperty(jsonObject,"pendingReason")){
            sequence.setPendingReason(jsonObject.get("pendingReason").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject,"stages")){
            JsonArray stageArray=jsonObject.get("stages").getAsJsonArray();
            // The anonymous TypeToken subclass keeps the element type List<SequenceStage>, which
            // erasure would otherwise lose, so Gson builds SequenceStage items rather than generic
            // maps.
            Type sequenceStageListType=new TypeToken<List<SequenceStage>>(){}.getType();
            // An empty "stages" array gives an empty list.
            List<SequenceStage> sequenceStages=ApiGson.getInstance().getGson().fromJson(stageArray,sequenceStageListType);
            sequence.setSequenceStages(sequenceStages);
        }
        return sequence;
    }
}
