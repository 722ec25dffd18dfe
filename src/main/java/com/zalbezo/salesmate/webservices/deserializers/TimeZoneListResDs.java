/*
 * Parses the time zone list response. decodeResult fills the result status first, and the "Data"
 * array is turned into a List of TimeZone only when that status reports success. On failure, or
 * with no "Data" key, the list is never set.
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
import com.zalbezo.salesmate.webservices.models.TimeZone;
import com.zalbezo.salesmate.webservices.reqres.TimeZoneListRes;

import java.lang.reflect.Type;
import java.util.List;

public class TimeZoneListResDs implements JsonDeserializer<TimeZoneListRes> {
    @Override
    public TimeZoneListRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        TimeZoneListRes timeZoneListRes = new TimeZoneListRes();
        timeZoneListRes.decodeResult(json);
        if (timeZoneListRes.getResult().isSuccess()) {
            JsonObject jsonObject = json.getAsJsonObject();
            // Presence is checked on the raw object, while the array itself is fetched through
            // getData; getAsJsonArray throws if it is not an array.
            if (JsonUtil.hasProperty(jsonObject, "Data")) {
                JsonArray jsonArray = timeZoneListRes.getData(json).getAsJsonArray();
                // The anonymous TypeToken subclass keeps the generic List<TimeZone> type, which
                // erasure would otherwise lose, so Gson builds TimeZone elements instead of maps.
                Type type = new TypeToken<List<TimeZone>>() {
                }.getType();
                List<TimeZone> timeZoneList = ApiGson.getInstance().getGson().fromJson(jsonArray, type);
                timeZoneListRes.setTimeZoneList(timeZoneList);
            }
        }
        return timeZoneListRes;
    }
}
