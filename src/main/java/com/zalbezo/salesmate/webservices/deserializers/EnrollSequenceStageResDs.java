/*
 * Builds an EnrollSequenceStageRes from a response envelope. decodeResult is called on the new
 * response first, and its data object is read only when getResult() reports success. On success
 * the sequence id, the stage list and three stage-kind flags go into one EnrollSequenceStage,
 * which is attached to the response. On failure the response carries only its decoded result and
 * no EnrollSequenceStage.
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
import com.zalbezo.salesmate.webservices.models.EnrollSequenceStage;
import com.zalbezo.salesmate.webservices.models.SequenceStage;
import com.zalbezo.salesmate.webservices.reqres.EnrollSequenceStageRes;

import java.lang.reflect.Type;
import java.util.List;

public class EnrollSequenceStageResDs implements JsonDeserializer<EnrollSequenceStageRes> {

    @Override
    public EnrollSequenceStageRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        EnrollSequenceStageRes enrollSequenceStageRes = new EnrollSequenceStageRes();
        enrollSequenceStageRes.decodeResult(json);
        // Gating on success means a failed envelope is never asked for its data object, so the
        // getAsJsonObject call below is skipped entirely.
        if (enrollSequenceStageRes.getResult().isSuccess()) {
            EnrollSequenceStage enrollSequenceStage = new EnrollSequenceStage();
            // The payload must be a JSON object; Gson's getAsJsonObject throws
            // IllegalStateException for an array or a primitive.
            JsonObject jsonObject = enrollSequenceStageRes.getData(json).getAsJsonObject();

            if (JsonUtil.hasProperty(jsonObject, "sequenceId")) {
                enrollSequenceStage.setSequenceId(jsonObject.get("sequenceId").getAsString());
            }

            if (JsonUtil.hasProperty(jsonObject, "stages")) {
                JsonArray stageArray = jsonObject.get("stages").getAsJsonArray();
                // The anonymous TypeToken subclass keeps the List<SequenceStage> element type,
                // which erasure would otherwise lose, so the shared Gson builds SequenceStage
                // elements rather than maps.
                Type type = new TypeToken<List<SequenceStage>>() {
                }.getType();
                List<SequenceStage> stageList = ApiGson.getInstance().getGson().fromJson(stageArray, type);
                enrollSequenceStage.setSequenceStages(stageList);
            }

            if (JsonUtil.hasProperty(jsonObject, "hasTextStage")) {
                // Each of the three flags is set only when its key passes hasProperty, so an
                // absent flag leaves the model's default untouched.
                enrollSequenceStage.setHasTextStage(JsonUtil.getBooleanByFieldName("hasTextStage", jsonObject));
            }

            if (JsonUtil.hasProperty(jsonObject, "hasEmailStage")) {
                enrollSequenceStage.setHasEmailStage(JsonUtil.getBooleanByFieldName("hasEmailStage", jsonObject));
            }

            if (JsonUtil.hasProperty(jsonObject, "hasTaskStage")) {
                enrollSequenceStage.setHasTaskStage(JsonUtil.getBooleanByFieldName("hasTaskStage", jsonObject));
            }

            enrollSequenceStageRes.setEnrollSequenceStage(enrollSequenceStage);
        }
        return enrollSequenceStageRes;
    }

}
