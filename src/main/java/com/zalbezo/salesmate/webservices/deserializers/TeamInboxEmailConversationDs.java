/*
 * Maps one team inbox email conversation object onto a TeamInboxEmailConversation. Plain values
 * are copied when present, and status and latestOperation are turned into their enum types. Tags,
 * sender and recipients are handed to the shared Gson from ApiGson, which turns them into lists
 * and EmailAddressContact objects. The to, cc and bcc recipients may be a real JSON array or a
 * string that holds JSON array text, which is parsed before conversion. Missing keys are skipped
 * and leave the conversation's defaults.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.EmailAddressContact;
import com.zalbezo.salesmate.webservices.models.TeamInboxConversationLatestOperation;
import com.zalbezo.salesmate.webservices.models.TeamInboxConversationStatus;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversation;

import java.lang.reflect.Type;
import java.util.List;

public class TeamInboxEmailConversationDs implements JsonDeserializer<TeamInboxEmailConversation> {

    @Override
    public TeamInboxEmailConversation deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext
            context) throws JsonParseException {

        JsonObject jsonObject = json.getAsJsonObject();
        TeamInboxEmailConversation teamInboxEmailConversation = new TeamInboxEmailConversation();

        if (JsonUtil.hasProperty(jsonObject, "emailCount")) {
            // getAsInt also accepts a numeric string, so "3" becomes 3; non-numeric text throws
            // NumberFormatException.
            teamInboxEmailConversation.setEmailCount(jsonObject.get("emailCount").getAsInt());
        }

        if (JsonUtil.hasProperty(jsonObject, "latestEmailId")) {
            teamInboxEmailConversation.setLatestEmailId(jsonObject.get("latestEmailId").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "conversationId")) {
            teamInboxEmailConversation.setConversationId(jsonObject.get("conversationId").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "teamInboxId")) {
            teamInboxEmailConversation.setTeamInboxId(jsonObject.get("teamInboxId").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "owner")) {
            teamInboxEmailConversation.setOwner(jsonObject.get("owner").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "dealId")) {
            teamInboxEmailConversation.setDealId(jsonObject.get("dealId").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "lastNote")) {
            teamInboxEmailConversation.setLastNote(jsonObject.get("lastNote").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "status")) {
            // The status text is stored as a TeamInboxConversationStatus found by
            // findEnumFromValue, not as a string.
            teamInboxEmailConversation.setConversationStatus(TeamInboxConversationStatus.findEnumFromValue(jsonObject.get(
                    "status").getAsString()));
        }

        if (JsonUtil.hasProperty(jsonObject, "latestOperation")) {
            // latestOperation is likewise stored as a TeamInboxConversationLatestOperation looked
            // up from its string value.
            teamInboxEmailConversation.setLatestOperation(TeamInboxConversationLatestOperation.findEnumFromValue(jsonObject
                    .get("latestOperation").getAsString()));
        }

        if (JsonUtil.hasProperty(jsonObject, "threadId")) {
            teamInboxEmailConversation.setThreadId(jsonObject.get("threadId").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "snippet")) {
            teamInboxEmailConversation.setSnippet(jsonObject.get("snippet").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "subject")) {
            teamInboxEmailConversation.setSubject(jsonObject.get("subject").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "emailMode")) {
            teamInboxEmailConversation.setEmailMode(jsonObject.get("emailMode").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "emailDate")) {
            teamInboxEmailConversation.setEmailDate(jsonObject.get("emailDate").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "recipientType")) {
            teamInboxEmailConversation.setRecipientType(jsonObject.get("recipientType").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "tags")) {
            // tags must be an array; the TypeToken carries the List<String> element type to Gson.
            JsonArray tags = jsonObject.get("tags").getAsJsonArray();
            Type type = new TypeToken<List<String>>() {
            }.getType();
            teamInboxEmailConversation.setTags(ApiGson.getInstance().getGson().fromJson(tags, type));
        }

        if (JsonUtil.hasProperty(jsonObject, "hasAttachment")) {
            // hasAttachment and isRead go through JsonUtil.getBooleanByFieldName rather than
            // Gson's getAsBoolean.
            teamInboxEmailConversation.setHasAttachment(JsonUtil.getBooleanByFieldName("hasAttachment", jsonObject));
        }

        if (JsonUtil.hasProperty(jsonObject, "isRead")) {
            teamInboxEmailConversation.setRead(JsonUtil.getBooleanByFieldName("isRead", jsonObject));
        }

        if (JsonUtil.hasProperty(jsonObject, "from")) {
            JsonElement from = jsonObject.get("from");
            // Only an object sender is converted; a string, array or null "from" is ignored and
            // leaves the sender unset.
            if (from.isJsonObject()) {
                Type type = new TypeToken<EmailAddressContact>() {
                }.getType();
                teamInboxEmailConversation.setFrom(ApiGson.getInstance().getGson().fromJson(from, type));
            }
        }

        if (JsonUtil.hasProperty(jsonObject, "to")) {
            JsonArray to;
            // Recipients may come as a JSON array or as a string holding array text; the string
            // "[]", for example, parses to an empty array and so to an empty list. Text that is
            // not valid JSON makes parse throw a JsonParseException subclass. Valid JSON that is
            // not an array makes getAsJsonArray throw IllegalStateException.
            if (jsonObject.get("to").isJsonArray()) {
                to = jsonObject.get("to").getAsJsonArray();
            } else {
                String value = jsonObject.get("to").getAsString();
                to = new JsonParser().parse(value).getAsJsonArray();
            }
            // The TypeToken keeps List<EmailAddressContact>, so Gson builds contact objects from
            // each element.
            Type type = new TypeToken<List<EmailAddressContact>>() {
            }.getType();
            teamInboxEmailConversation.setTo(ApiGson.getInstance().getGson().fromJson(to, type));
        }

        if (JsonUtil.hasProperty(jsonObject, "cc")) {
            JsonArray to;
            // cc gets the same array-or-string handling as the to block and reuses a local named
            // to.
            if (jsonObject.get("cc").isJsonArray()) {
                to = jsonObject.get("cc").getAsJsonArray();
            } else {
                String value = jsonObject.get("cc").getAsString();
                to = new JsonParser().parse(value).getAsJsonArray();
            }
            Type type = new TypeToken<List<EmailAddressContact>>() {
            }.getType();
            teamInboxEmailConversation.setCc(ApiGson.getInstance().getGson().fromJson(to, type));
        }

        if (JsonUtil.hasProperty(jsonObject, "bcc")) {
            JsonArray to;
            // bcc gets the same array-or-string handling again.
            if (jsonObject.get("bcc").isJsonArray()) {
                to = jsonObject.get("bcc").getAsJsonArray();
            } else {
                String value = jsonObject.get("bcc").getAsString();
                to = new JsonParser().parse(value).getAsJsonArray();
            }
            Type type = new TypeToken<List<EmailAddressContact>>() {
            }.getType();
            teamInboxEmailConversation.setBcc(ApiGson.getInstance().getGson().fromJson(to, type));
        }

        return teamInboxEmailConversation;
    }
}
