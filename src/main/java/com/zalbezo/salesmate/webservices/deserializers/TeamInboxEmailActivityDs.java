/*
 * Maps one team inbox email activity object onto a TeamInboxEmailActivity, passing each present
 * key straight to its setter. These include automation, conversation, deal, team inbox and thread
 * ids, a set of state flags, and text fields for the last note, owner, snooze time, status and
 * subject. Absent keys are skipped and leave the object's defaults.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailActivity;

import java.lang.reflect.Type;

public class TeamInboxEmailActivityDs implements JsonDeserializer<TeamInboxEmailActivity> {

    @Override
    public TeamInboxEmailActivity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext
            context) throws JsonParseException {

        TeamInboxEmailActivity teamInboxEmailActivity = new TeamInboxEmailActivity();

        JsonObject jsonObject = json.getAsJsonObject();

        if (JsonUtil.hasProperty(jsonObject, "id")) {
            // getAsString turns numeric ids into text, so 7 becomes "7"; an object value makes it
            // throw.
            teamInboxEmailActivity.setId(jsonObject.get("id").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "automationId")) {
            teamInboxEmailActivity.setAutomationId(jsonObject.get("automationId").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "automationEmailId")) {
            teamInboxEmailActivity.setAutomationEmailId(jsonObject.get("automationEmailId").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "conversationId")) {
            teamInboxEmailActivity.setConversationId(jsonObject.get("conversationId").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "dealId")) {
            teamInboxEmailActivity.setDealId(jsonObject.get("dealId").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "hasFollowers")) {
            // Unlike the other deserializers here, flags are read with Gson's getAsBoolean
            // directly. A JSON true, or a string equal to "true" in any case, gives true. Any
            // other string, and a number such as 1, gives false, because Gson parses the value's
            // text with Boolean.parseBoolean.
            teamInboxEmailActivity.setHasFollowers(jsonObject.get("hasFollowers").getAsBoolean());
        }

        if (JsonUtil.hasProperty(jsonObject, "hasReminder")) {
            teamInboxEmailActivity.setHasReminder(jsonObject.get("hasReminder").getAsBoolean());
        }

        if (JsonUtil.hasProperty(jsonObject, "isArchived")) {
            // The same direct getAsBoolean reading applies to isArchived, isInboxConversation,
            // isRead, isReplied, isSpammed and isTrashed.
            teamInboxEmailActivity.setArchived(jsonObject.get("isArchived").getAsBoolean());
        }

        if (JsonUtil.hasProperty(jsonObject, "isInboxConversation")) {
            teamInboxEmailActivity.setInboxConversation(jsonObject.get("isInboxConversation").getAsBoolean());
        }

        if (JsonUtil.hasProperty(jsonObject, "isRead")) {
            teamInboxEmailActivity.setRead(jsonObject.get("isRead").getAsBoolean());
        }

        if (JsonUtil.hasProperty(jsonObject, "isReplied")) {
            teamInboxEmailActivity.setReplied(jsonObject.get("isReplied").getAsBoolean());
        }

        if (JsonUtil.hasProperty(jsonObject, "isSpammed")) {
            teamInboxEmailActivity.setSpammed(jsonObject.get("isSpammed").getAsBoolean());
        }

        if (JsonUtil.hasProperty(jsonObject, "isTrashed")) {
            teamInboxEmailActivity.setTrashed(jsonObject.get("isTrashed").getAsBoolean());
        }

        if (JsonUtil.hasProperty(jsonObject, "lastNote")) {
            teamInboxEmailActivity.setLastNote(jsonObject.get("lastNote").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "owner")) {
            teamInboxEmailActivity.setOwner(jsonObject.get("owner").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "snoozeTime")) {
            // snoozeTime is kept as the raw string; no date parsing happens here.
            teamInboxEmailActivity.setSnoozeTime(jsonObject.get("snoozeTime").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "status")) {
            // status stays a plain string here, whereas TeamInboxEmailConversationDs maps the same
            // key to a TeamInboxConversationStatus.
            teamInboxEmailActivity.setStatus(jsonObject.get("status").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "subject")) {
            teamInboxEmailActivity.setSubject(jsonObject.get("subject").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "teamInboxId")) {
            teamInboxEmailActivity.setTeamInboxId(jsonObject.get("teamInboxId").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "threadId")) {
            teamInboxEmailActivity.setThreadId(jsonObject.get("threadId").getAsString());
        }
        return teamInboxEmailActivity;
    }

}
