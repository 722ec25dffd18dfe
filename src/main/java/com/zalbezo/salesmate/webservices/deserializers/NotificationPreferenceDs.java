/*
 * Gson deserializer that builds a NotificationPreference from the "preferences" object under the
 * JSON root, copying each known setting's "mobile" boolean into the matching setter. Settings that
 * JsonUtil.hasProperty does not report are skipped, so their fields keep whatever a new
 * NotificationPreference starts with.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.NotificationPreference;

import java.lang.reflect.Type;

public class NotificationPreferenceDs implements JsonDeserializer<NotificationPreference> {
    @Override
    public NotificationPreference deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        NotificationPreference notificationPreference = new NotificationPreference();
        JsonObject root = json.getAsJsonObject();
        // A root without "preferences" makes get return null, so this line throws instead of
        // returning a preference with default values.
        JsonObject object = root.get("preferences").getAsJsonObject();

        // Each block expects the setting to be an object holding a "mobile" boolean; only that
        // member is read, and any other members of the setting are ignored.
        if (JsonUtil.hasProperty(object, "assignContact")) {
            notificationPreference.setAssignContact(object.get("assignContact").getAsJsonObject().get("mobile").getAsBoolean());
        }
        if (JsonUtil.hasProperty(object, "assignCompany")) {
            notificationPreference.setAssignCompany(object.get("assignCompany").getAsJsonObject().get("mobile").getAsBoolean());
        }
        if (JsonUtil.hasProperty(object, "assignActivity")) {
            notificationPreference.setAssignActivity(object.get("assignActivity").getAsJsonObject().get("mobile").getAsBoolean());
        }
        if (JsonUtil.hasProperty(object, "assignDeal")) {
            notificationPreference.setAssignDeal(object.get("assignDeal").getAsJsonObject().get("mobile").getAsBoolean());
        }
        if (JsonUtil.hasProperty(object, "addNote")) {
            notificationPreference.setAddNote(object.get("addNote").getAsJsonObject().get("mobile").getAsBoolean());
        }
        // The JSON key "emailConversations" feeds setSendEmail, so the key name and the model
        // property name differ only here.
        if (JsonUtil.hasProperty(object, "emailConversations")) {
            notificationPreference.setSendEmail(object.get("emailConversations").getAsJsonObject().get("mobile").getAsBoolean());
        }
        if (JsonUtil.hasProperty(object, "receiveEmail")) {
            notificationPreference.setReceiveEmail(object.get("receiveEmail").getAsJsonObject().get("mobile").getAsBoolean());
        }
        if (JsonUtil.hasProperty(object, "trackEmail")) {
            notificationPreference.setTrackEmail(object.get("trackEmail").getAsJsonObject().get("mobile").getAsBoolean());
        }
        if (JsonUtil.hasProperty(object, "userMention")) {
            notificationPreference.setUserMention(object.get("userMention").getAsJsonObject().get("mobile").getAsBoolean());
        }
        return notificationPreference;
    }
}
