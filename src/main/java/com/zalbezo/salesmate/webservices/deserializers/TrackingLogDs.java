/*
 * Builds a TrackingLog from a log entry. It copies id, name, timestamp, link and link text as
 * strings. The nested "logInfo" object is parsed into a TrackLogDetail through the shared ApiGson
 * instance and attached to the entry.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.TrackLogDetail;
import com.zalbezo.salesmate.webservices.models.TrackingLog;

import java.lang.reflect.Type;

public class TrackingLogDs implements JsonDeserializer<TrackingLog>{
    @Override
    public TrackingLog deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        TrackingLog trackingLog = new TrackingLog();
        JsonObject jsonObject = json.getAsJsonObject();
        if (JsonUtil.hasProperty(jsonObject, "id"))
            trackingLog.setId(jsonObject.get("id").getAsString());
        if (JsonUtil.hasProperty(jsonObject, "name"))
            trackingLog.setName(jsonObject.get("name").getAsString());
        // The JSON key is lower-case "timestamp"; it is stored raw through setTimeStamp.
        if (JsonUtil.hasProperty(jsonObject, "timestamp"))
            trackingLog.setTimeStamp(jsonObject.get("timestamp").getAsString());
        if (JsonUtil.hasProperty(jsonObject, "link"))
            trackingLog.setLink(jsonObject.get("link").getAsString());
        if (JsonUtil.hasProperty(jsonObject, "linkText"))
            trackingLog.setLinkText(jsonObject.get("linkText").getAsString());
        if (JsonUtil.hasProperty(jsonObject, "logInfo")){
            // logInfo must be a JSON object; getAsJsonObject throws for any other kind of value.
            JsonObject logInfoObject = jsonObject.get("logInfo").getAsJsonObject();
            TrackLogDetail trackLogDetail = ApiGson.getInstance().getGson().fromJson(logInfoObject,TrackLogDetail.class);
            trackingLog.setTrackLogDetail(trackLogDetail);
        }
        return trackingLog;
    }
}
