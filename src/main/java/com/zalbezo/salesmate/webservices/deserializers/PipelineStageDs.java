/*
 * Builds a PipelineStage from a stage name and three integer settings, each optional. The class
 * implements the raw JsonDeserializer type and returns Object, so the compiler does not tie it to
 * PipelineStage, and the type it is registered for must accept one.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.PipelineStage;

import java.lang.reflect.Type;

public class PipelineStageDs implements JsonDeserializer {
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        PipelineStage pipelineStage = new PipelineStage();
        JsonObject jsonObject = json.getAsJsonObject();
        if (JsonUtil.hasProperty(jsonObject, "stage")) {
            pipelineStage.setStage(jsonObject.get("stage").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "rottenPeriod")) {
            // getAsInt truncates decimals and parses numeric strings, so 40.7 and "40" both give
            // 40, while a non-numeric string throws NumberFormatException.
            pipelineStage.setRottenPeriod(jsonObject.get("rottenPeriod").getAsInt());
        }
        if (JsonUtil.hasProperty(jsonObject, "winProbability")) {
            pipelineStage.setWinProbability(jsonObject.get("winProbability").getAsInt());
        }
        if (JsonUtil.hasProperty(jsonObject, "sortOrder")) {
            pipelineStage.setSortOrder(jsonObject.get("sortOrder").getAsInt());
        }
        return pipelineStage;
    }
}
