/*
 * Reads only the status of a task restore response through decodeResult, and returns it with no
 * payload fields filled in.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.TaskRestoreRes;

import java.lang.reflect.Type;

public class TaskRestoreResDs implements JsonDeserializer<TaskRestoreRes> {
    @Override
    public TaskRestoreRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        TaskRestoreRes res = new TaskRestoreRes();
        res.decodeResult(json);
        return res;
    }
}
