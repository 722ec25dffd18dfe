/*
 * Reads a paged notification response. On success, the "Data" object holds a "data" array, which
 * the shared Gson turns into Notification objects, and a "count" number, which is stored
 * separately. Either part may be missing and is then left unset.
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
import com.zalbezo.salesmate.webservices.models.Notification;
import com.zalbezo.salesmate.webservices.reqres.NotificationRes;

import java.lang.reflect.Type;
import java.util.List;

public class NotificationResDs implements JsonDeserializer<NotificationRes> {

    @Override
    public NotificationRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        NotificationRes notificationRes = new NotificationRes();
        notificationRes.decodeResult(json);

        if (notificationRes.getResult().isSuccess()) {
            JsonObject jsonObject = json.getAsJsonObject();
            if (JsonUtil.hasProperty(jsonObject, "Data")) {
                // "Data" must be an object here, holding the list and its count, not the bare
                // array some other responses use.
                JsonObject dataJsonObjs = jsonObject.get("Data").getAsJsonObject();
                if (JsonUtil.hasProperty(dataJsonObjs, "data")) {
                    JsonArray arrBodyData = dataJsonObjs.getAsJsonArray("data");
                    // The TypeToken keeps the List<Notification> element type through erasure so
                    // each entry is built as a Notification by the shared Gson's adapters.
                    final Type type = new TypeToken<List<Notification>>() {
                    }.getType();
                    notificationRes.setNotificationList((List<Notification>) ApiGson.getInstance().getGson().fromJson(arrBodyData, type));
                }
                if (JsonUtil.hasProperty(dataJsonObjs, "count")) {
                    // The count is stored as sent, independent of the list's size; getAsInt
                    // truncates a decimal such as 57.0 to 57.
                    notificationRes.setNotificationCount(dataJsonObjs.get("count").getAsInt());
                }
            }
        }
        return notificationRes;
    }
}
