/*
 * Decodes a task activity reply into a TaskActivitiesRes. After the result is decoded and reports
 * success, the payload from getData is taken as an object, and the shared Gson parses its nested
 * "data" array into TimeLineActivity items. The list is set only when that inner "data" key
 * exists; otherwise, or on failure, it stays unset.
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
import com.zalbezo.salesmate.webservices.models.TimeLineActivity;
import com.zalbezo.salesmate.webservices.reqres.TaskActivitiesRes;

import java.lang.reflect.Type;
import java.util.List;

public class TaskActivitiesResDs implements JsonDeserializer<TaskActivitiesRes> {
    @Override
    public TaskActivitiesRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        TaskActivitiesRes taskActivitiesRes=new TaskActivitiesRes();
        taskActivitiesRes.decodeResult(json);
        if (taskActivitiesRes.getResult().isSuccess()){
            // Here the payload is an object that wraps the list, unlike the sequence replies,
            // where the payload is the array itself.
            JsonObject data=taskActivitiesRes.getData(json).getAsJsonObject();
            if (JsonUtil.hasProperty(data,"data")){
                JsonArray taskActivities=data.getAsJsonArray("data").getAsJsonArray();
                // The TypeToken keeps the element type List<TimeLineActivity> through erasure, so
                // each item becomes a TimeLineActivity.
                Type taskActivitiesType=new TypeToken<List<TimeLineActivity>>(){}.getType();
                List<TimeLineActivity> taskActivityList=ApiGson.getInstance().getGson().fromJson(taskActivities,
                        taskActivitiesType);
                taskActivitiesRes.setTimeLineActivityList(taskActivityList);
            }
        }
        return taskActivitiesRes;
    }
}
