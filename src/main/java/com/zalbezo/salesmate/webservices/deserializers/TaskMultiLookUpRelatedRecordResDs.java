/*
 * Parses a related-records response for task lookups. After decodeResult reports success, the
 * payload from getData must be an object whose records key holds an array. The shared ApiGson
 * instance turns that array into a List of TaskMultiLookUp. Any other shape leaves the task list
 * unset instead of failing.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.TaskMultiLookUp;
import com.zalbezo.salesmate.webservices.reqres.TaskMultiLookUpRelatedRecordRes;

import java.lang.reflect.Type;
import java.util.List;

public class TaskMultiLookUpRelatedRecordResDs implements JsonDeserializer<TaskMultiLookUpRelatedRecordRes> {

    @Override
    public TaskMultiLookUpRelatedRecordRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        TaskMultiLookUpRelatedRecordRes res = new TaskMultiLookUpRelatedRecordRes();
        res.decodeResult(json);
        if(res.getResult().isSuccess()){
            if(res.getData(json).isJsonObject()){
                JsonObject jsonDataObj = res.getData(json).getAsJsonObject();
                if (JsonUtil.hasProperty(jsonDataObj, "records")){
                    if(jsonDataObj.get("records").isJsonArray()){
                        JsonArray jsonArray = jsonDataObj.get("records").getAsJsonArray();
                        // The anonymous TypeToken subclass keeps the generic element type at
                        // runtime, so Gson builds TaskMultiLookUp elements rather than generic
                        // maps.
                        Type type = new TypeToken<List<TaskMultiLookUp>>() {
                        }.getType();
                        Gson gson = ApiGson.getInstance().getGson();
                        List<TaskMultiLookUp> taskList = gson.fromJson(jsonArray, type);
                        res.setTasks(taskList);
                    }
                }
            }
        }
        return res;
    }
}
