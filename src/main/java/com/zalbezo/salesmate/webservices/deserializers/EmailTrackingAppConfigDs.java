/*
 * Reads four tracking switches from one JSON object into an EmailTrackingAppConfig. They cover
 * whether the tracking app is on, whether email tracking is on, and whether replies are tracked
 * for tasks and for deals. Each key is optional, and missing ones keep the model's defaults.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.EmailTrackingAppConfig;

import java.lang.reflect.Type;

public class EmailTrackingAppConfigDs implements JsonDeserializer<EmailTrackingAppConfig> {
    @Override
    public EmailTrackingAppConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        EmailTrackingAppConfig emailTrackingAppConfig = new EmailTrackingAppConfig();
        final JsonObject jo = json.getAsJsonObject();
        if (JsonUtil.hasProperty(jo, "isEmailTrackingAppEnabled")) {
            // These flags use getAsBoolean only, so a numeric 1 reads as false; only a JSON true
            // or the text true turns a switch on.
            emailTrackingAppConfig.setEmailTrackingAppEnabled(jo.get("isEmailTrackingAppEnabled").getAsBoolean());
        }
        if (JsonUtil.hasProperty(jo, "isEmailTrackingEnabled")) {
            emailTrackingAppConfig.setEmailTrackingEnabled(jo.get("isEmailTrackingEnabled").getAsBoolean());
        }
        if (JsonUtil.hasProperty(jo, "isTaskReplyTrackingEnabled")) {
            emailTrackingAppConfig.setTaskReplyTrackingEnabled(jo.get("isTaskReplyTrackingEnabled").getAsBoolean());
        }
        if (JsonUtil.hasProperty(jo, "isDealReplyTrackingEnabled")) {
            emailTrackingAppConfig.setDealReplyTrackingEnabled(jo.get("isDealReplyTrackingEnabled").getAsBoolean());
        }
        return emailTrackingAppConfig;
    }
}
