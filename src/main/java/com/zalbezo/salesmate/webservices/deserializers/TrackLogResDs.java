/*
 * Parses a tracking-log response. After decodeResult sets the status, a successful response with
 * "Data" is read as an object holding two optional arrays. The "tracking" array becomes
 * TrackLogDetail entries and the "delivered" array becomes DeliveredTrackLogDetail entries. The
 * two lists are filled independently, so either may stay unset.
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
import com.zalbezo.salesmate.webservices.models.DeliveredTrackLogDetail;
import com.zalbezo.salesmate.webservices.models.TrackLogDetail;
import com.zalbezo.salesmate.webservices.reqres.TrackLogRes;

import java.lang.reflect.Type;
import java.util.List;

public class TrackLogResDs implements JsonDeserializer<TrackLogRes> {
    @Override
    public TrackLogRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        TrackLogRes trackLogRes = new TrackLogRes();
        trackLogRes.decodeResult(json);
        if (trackLogRes.getResult().isSuccess()) {
            JsonObject jsonObject = json.getAsJsonObject();
            if (JsonUtil.hasProperty(jsonObject, "Data")) {

                // Here "Data" must be a JSON object, not an array as in the time zone list;
                // getAsJsonObject throws otherwise.
                JsonObject dataObject = trackLogRes.getData(json).getAsJsonObject();
                if (JsonUtil.hasProperty(dataObject, "tracking")) {
                    // getAsJsonArray(String) casts the member, so a non-array "tracking" value
                    // throws.
                    JsonArray dataArray = dataObject.getAsJsonArray("tracking");
                    // The TypeToken keeps the element type so each item becomes a TrackLogDetail.
                    Type type = new TypeToken<List<TrackLogDetail>>() {
                    }.getType();
                    List<TrackLogDetail> trackLogDetailList = ApiGson.getInstance().getGson().fromJson(dataArray, type);

                    trackLogRes.setTrackLogDetailList(trackLogDetailList);
                }

                // Delivery records have a separate model and setter, even though the local list
                // variable reuses the tracking name.
                if (JsonUtil.hasProperty(dataObject, "delivered")) {
                    JsonArray deliveredArray = dataObject.getAsJsonArray("delivered");
                    Type type = new TypeToken<List<DeliveredTrackLogDetail>>() {
                    }.getType();
                    List<DeliveredTrackLogDetail> trackLogDetailList = ApiGson.getInstance().getGson().fromJson(deliveredArray, type);

                    trackLogRes.setDeliveredTrackLogDetails(trackLogDetailList);
                }
            }
        }
        return trackLogRes;
    }
}
