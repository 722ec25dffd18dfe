/*
 * Builds a SequenceStage from one stage object. Text fields and the "executeAt" and "executedAt"
 * values are copied as strings, six state flags are read with getAsBoolean, and "stageType" is
 * turned into a SequenceStageType plus a readable label. The label comes from
 * getStageTypeDisplayValue, called on the enum that SequenceStageType.findEnumFromValue returns,
 * so the type and the label are set together. Each key is read only when JsonUtil.hasProperty
 * reports it, and a missing key leaves its setter uncalled.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.SequenceStage;
import com.zalbezo.salesmate.webservices.models.SequenceStageType;

import java.lang.reflect.Type;

public class SequenceStageDs implements JsonDeserializer<SequenceStage> {

    @Override
    public SequenceStage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        SequenceStage sequenceStage=new SequenceStage();
        JsonObject object=json.getAsJsonObject();
        if (JsonUtil.hasProperty(object,"title")){
            sequenceStage.setTitle(object.get("title").getAsString());
        }
        if (JsonUtil.hasProperty(object,"subject")){
            sequenceStage.setSubject(object.get("subject").getAsString());
        }
        if (JsonUtil.hasProperty(object,"body")){
            sequenceStage.setBody(object.get("body").getAsString());
        }
        if (JsonUtil.hasProperty(object,"stageId")){
            sequenceStage.setStageId(object.get("stageId").getAsString());
        }
        if (JsonUtil.hasProperty(object,"executeAt")){
            sequenceStage.setExecuteAt(object.get("executeAt").getAsString());
        }
        if (JsonUtil.hasProperty(object,"executedAt")){
            sequenceStage.setExecutedAt(object.get("executedAt").getAsString());
        }
        if (JsonUtil.hasProperty(object,"isActive")){
            // For a string value, getAsBoolean parses it with Boolean.parseBoolean: "true" reads
            // as true, while a value such as 1 reads as false.
            sequenceStage.setActive(object.get("isActive").getAsBoolean());
        }
        if (JsonUtil.hasProperty(object,"isExecuted")){
            sequenceStage.setExecuted(object.get("isExecuted").getAsBoolean());
        }
        if (JsonUtil.hasProperty(object,"isFailed")){
            sequenceStage.setFailed(object.get("isFailed").getAsBoolean());
        }
        if (JsonUtil.hasProperty(object,"isPaused")){
            sequenceStage.setPaused(object.get("isPaused").getAsBoolean());
        }
        if (JsonUtil.hasProperty(object,"isPending")){
            sequenceStage.setPending(object.get("isPending").getAsBoolean());
        }
        if (JsonUtil.hasProperty(object,"isSkipped")){
            sequenceStage.setSkipped(object.get("isSkipped").getAsBoolean());
        }
        if (JsonUtil.hasProperty(object,"stageType")){
            // The raw string is matched by SequenceStageType.findEnumFromValue; the resulting
            // constant is stored and also passed to the label lookup below.
            SequenceStageType sequenceStageType=SequenceStageType.findEnumFromValue(object.get("stageType").getAsString());
            sequenceStage.setStageType(sequenceStageType);
            sequenceStage.setStageDisplayName(getStageTypeDisplayValue(sequenceStageType));
        }
        return sequenceStage;
    }

    /**
     * Maps a stage type to its fixed English label, for example MANUAL_TEXT to "Manual Text". Any
     * constant not listed in the switch leaves the initial empty string.
     */
    private String getStageTypeDisplayValue(SequenceStageType sequenceStageType){
        String displayValue="";
        switch (sequenceStageType){
            case AUTO_EMAIL: displayValue="Auto Email";
            // Each break stops fall-through. Without the breaks, AUTO_EMAIL would run on through
            // every later case and end with the label "Manual Text".
            break;
            case MANUAL_EMAIL: displayValue="Manual Email";
                break;
            case ACTIVITY_AS_ACTION: displayValue="Activity as Action";
                break;
            case ACTIVITY_AS_REMINDER:displayValue="Activity as Reminder";
                break;
            case AUTO_TEXT :displayValue="Auto Text";
                break;
            case MANUAL_TEXT: displayValue="Manual Text";
                break;
        }
        return displayValue;
    }
}
