/*
 * Extracts only the new task's id from a successful add-task response. All other members of the
 * Data object are ignored.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.AddTaskRes;

import java.lang.reflect.Type;

public class AddTaskRsDs implements JsonDeserializer<AddTaskRes> {

    @Override
    public AddTaskRes deserialize(JsonElement json, Type typeOfT,
                                  JsonDeserializationContext context) throws JsonParseException {

        AddTaskRes baseRes = new AddTaskRes();
        baseRes.decodeResult(json);
        if (baseRes.getResult().isSuccess()) {
            // With no Data member, or no id inside it, the id stays unset and callers get only the
            // decoded result.
            if (JsonUtil.hasProperty(json.getAsJsonObject(), "Data")) {
                JsonObject tasklObj = baseRes.getData(json).getAsJsonObject();
                if (JsonUtil.hasProperty(tasklObj, "id"))
                    baseRes.setId(tasklObj.get("id").getAsString());
            }
        }
        return baseRes;
    }

}
