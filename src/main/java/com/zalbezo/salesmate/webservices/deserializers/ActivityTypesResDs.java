/*
 * Turns an activity-types response into a lookup map. When the decoded result reports success and
 * "Data" holds a "values" array, each entry is deserialized into an IconisedValue and stored under
 * its own name.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.IconisedValue;
import com.zalbezo.salesmate.webservices.reqres.ActivityTypesRes;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ActivityTypesResDs implements JsonDeserializer<ActivityTypesRes> {

    @Override
    public ActivityTypesRes deserialize(JsonElement json, Type typeOfT,
                                        JsonDeserializationContext context) throws JsonParseException {

        ActivityTypesRes baseRes = new ActivityTypesRes();
        baseRes.decodeResult(json);

        if (baseRes.getResult().isSuccess()) {
            if (JsonUtil.hasProperty(json.getAsJsonObject(), "Data")) {
                JsonObject object = baseRes.getData(json).getAsJsonObject();
                if (JsonUtil.hasProperty(object, "values")) {
                    JsonArray array = object.get("values").getAsJsonArray();
                    // The map is keyed by name, so a later entry with the same name replaces an
                    // earlier one. For example, two entries named "Call" leave only the second. An
                    // entry whose name is null is stored under HashMap's null key.
                    Map<String, IconisedValue> map = new HashMap<>();
                    for (int i = 0; i < array.size(); i++) {
                        // Each array element must be a JSON object. A primitive or nested array
                        // makes getAsJsonObject throw and aborts the whole response.
                        JsonObject item = array.get(i).getAsJsonObject();
                        IconisedValue value = ApiGson.getInstance().getGson().fromJson(item, IconisedValue.class);
                        map.put(value.getName(), value);
                    }
                    // The map is set only when "values" exists; otherwise the response keeps its
                    // initial activity-type map.
                    baseRes.setActivityTypeMap(map);
                }
            }
        }
        return baseRes;
    }

}
