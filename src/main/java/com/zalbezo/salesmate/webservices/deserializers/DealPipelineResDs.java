/*
 * Converts the pipeline-list response into a DealPipelineRes. Once the envelope result is decoded
 * and reports success, the Data array is parsed element by element into DealPipeline objects
 * through the shared ApiGson instance.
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
import com.zalbezo.salesmate.webservices.models.DealPipeline;
import com.zalbezo.salesmate.webservices.reqres.DealPipelineRes;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The type Deal pipeline res ds.
 */
public class DealPipelineResDs implements JsonDeserializer<DealPipelineRes> {

    @Override
    public DealPipelineRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        DealPipelineRes pipelineRes = new DealPipelineRes();
        pipelineRes.decodeResult(json);
        if (pipelineRes.getResult().isSuccess()) {
            JsonObject jsonObject = json.getAsJsonObject();
            // Data's presence is checked on the raw object, but the array is fetched through
            // getData. Whatever getData returns must be a JSON array, or getAsJsonArray throws
            // IllegalStateException.
            if (JsonUtil.hasProperty(jsonObject, "Data")) {
                JsonArray jsonArray = pipelineRes.getData(json).getAsJsonArray();
                final Type dealPipelineListType = new TypeToken<List<DealPipeline>>() {
                }.getType();
                List<DealPipeline> pipelineList = ApiGson.getInstance().getGson().
                        fromJson(jsonArray, dealPipelineListType);
                pipelineRes.setDealPipelineList(pipelineList);

            }
        }
        return pipelineRes;
    }
}
