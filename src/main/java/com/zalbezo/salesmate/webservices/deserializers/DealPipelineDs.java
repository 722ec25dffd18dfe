/*
 * Builds a DealPipeline from one JSON object: the pipeline name, the manual win-probability flag,
 * and the stage list. The stages are parsed through the shared ApiGson instance, then sorted by
 * sort order before being stored.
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
import com.zalbezo.salesmate.webservices.models.PipelineStage;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.functions.Func2;

/**
 * The type Deal pipeline ds.
 */
public class DealPipelineDs implements JsonDeserializer<DealPipeline> {

    /**
     * Orders stages ascending by getSortOrder using subtraction. For stages with orders 3 and 1, 3
     * - 1 = 2 is positive, so the stage with order 1 comes first.
     */
    private final Func2<PipelineStage, PipelineStage, Integer> mSortComapator =
            new Func2<PipelineStage, PipelineStage, Integer>() {
                @Override
                public Integer call(PipelineStage pipelineStage, PipelineStage pipelineStage2) {
                    return pipelineStage.getSortOrder() - pipelineStage2.getSortOrder();
                }
            };

    @Override
    public DealPipeline deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        DealPipeline dealPipeline = new DealPipeline();
        JsonObject jsonObject = json.getAsJsonObject();
        if (JsonUtil.hasProperty(jsonObject, "pipeline")) {
            dealPipeline.setPipeline(jsonObject.get("pipeline").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "isWinProbabilityEnabledManually")) {
            // The flag is read with getAsBoolean, so the text "true" also gives true. A number
            // such as 1 reads as false, because only a boolean true or that text counts.
            dealPipeline.setWinProbabilityEnabledManually(jsonObject.get("isWinProbabilityEnabledManually")
                    .getAsBoolean());
        }
        if (JsonUtil.hasProperty(jsonObject, "stages")) {
            JsonArray dealStageJArray = jsonObject.get("stages").getAsJsonArray();
            final Type mDealPipelineType = new TypeToken<List<PipelineStage>>() {
            }.getType();
            List<PipelineStage> cntList = ApiGson.getInstance().getGson()
                    .fromJson(dealStageJArray, mDealPipelineType);
            // The RxJava chain sorts synchronously: toSortedList collects all stages and
            // toBlocking().single() waits for that one list. The stored list is therefore sorted
            // before deserialize returns, and an empty stages array yields an empty list.
            dealPipeline.setPipelineStageList(Observable.from(cntList).toSortedList(mSortComapator).toBlocking()
                    .single());
        }
        return dealPipeline;
    }
}
