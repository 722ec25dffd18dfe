/*
 * Fills an EmailScheduledObject from a JSON object. Date, time, timezone and sender are copied as
 * strings and the tracking flag as a boolean. Each key is optional, and a missing one leaves the
 * model's default. Date and time stay as the raw text received, with no parsing or timezone
 * conversion here.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.EmailScheduledObject;

import java.lang.reflect.Type;

public class EmailScheduleObjectDs implements JsonDeserializer<EmailScheduledObject> {
    @Override
    public EmailScheduledObject deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        EmailScheduledObject emailScheduledObject = new EmailScheduledObject();
        JsonObject jo = json.getAsJsonObject();
        if (JsonUtil.hasProperty(jo, "date")) {
            emailScheduledObject.setDate(jo.get("date").getAsString());
        }
        if (JsonUtil.hasProperty(jo, "from")) {
            emailScheduledObject.setFrom(jo.get("from").getAsString());
        }
        if (JsonUtil.hasProperty(jo, "isEmailTrackingEnabled")) {
            // This flag is read with getAsBoolean only, so a numeric 1 reads as false; only a JSON
            // true or the text true sets it.
            emailScheduledObject.setEmailTrackingEnabled(jo.get("isEmailTrackingEnabled").getAsBoolean());
        }
        if (JsonUtil.hasProperty(jo, "time")) {
            emailScheduledObject.setTime(jo.get("time").getAsString());
        }
        if (JsonUtil.hasProperty(jo, "timezone")) {
            emailScheduledObject.setTimezone(jo.get("timezone").getAsString());
        }
        return emailScheduledObject;
    }
}
