/*
 * Builds an EmailThread from one JSON object, reading each optional key only when
 * JsonUtil.hasProperty reports it. Ids, subject, snippet, mode and dates are copied as strings.
 * Folder names and address lists go through ApiGson's Gson with TypeTokens. Flags may arrive as
 * numbers or booleans, so they are read with a try-then-fallback. Recipient lists may arrive
 * either as JSON arrays or as strings holding a serialised JSON array.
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
import com.zalbezo.salesmate.webservices.models.EmailThread;

import java.lang.reflect.Type;
import java.util.List;

public class EmailThreadDs implements JsonDeserializer<EmailThread> {
    @Override
    public EmailThread deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        EmailThread emailthread = new EmailThread();
        final JsonObject jObj = json.getAsJsonObject();
        if (JsonUtil.hasProperty(jObj, "emailCount")) {
            // emailCount must be a number or a numeric string; any other text throws out of
            // deserialize.
            emailthread.setEmailCount(jObj.get("emailCount").getAsInt());
        }
        if (JsonUtil.hasProperty(jObj, "id")) {
            emailthread.setId(jObj.get("id").getAsString());
        }
        if (JsonUtil.hasProperty(jObj, "automationEmailId")) {
            emailthread.setAutomationEmailId(jObj.get("automationEmailId").getAsString());
        }
        if (JsonUtil.hasProperty(jObj, "automationId")) {
            emailthread.setAutomationId(jObj.get("automationId").getAsString());
        }
        if (JsonUtil.hasProperty(jObj, "latestEmailId")) {
            emailthread.setLatestEmailId(jObj.get("latestEmailId").getAsString());
        }
        if (JsonUtil.hasProperty(jObj, "threadId")) {
            emailthread.setThreadId(jObj.get("threadId").getAsString());
        }
        if (JsonUtil.hasProperty(jObj, "snippet")) {
            emailthread.setSnippet(jObj.get("snippet").getAsString());
        }
        if (JsonUtil.hasProperty(jObj, "subject")) {
            emailthread.setSubject(jObj.get("subject").getAsString());
        }
        if (JsonUtil.hasProperty(jObj, "emailMode")) {
            emailthread.setEmailMode(jObj.get("emailMode").getAsString());
        }
        if (JsonUtil.hasProperty(jObj, "emailDate")) {
            // emailDate is kept as raw text; no date parsing is done here.
            emailthread.setEmailDate(jObj.get("emailDate").getAsString());
        }
        if (JsonUtil.hasProperty(jObj, "recipientType")) {
            emailthread.setRecipientType(jObj.get("recipientType").getAsString());
        }
        if (JsonUtil.hasProperty(jObj, "folders")) {
            JsonArray jArray = jObj.get("folders").getAsJsonArray();
            Type type = new TypeToken<List<String>>(){}.getType();
            // Folders arrive as plain strings and are kept that way, not resolved to EmailFolder
            // objects.
            emailthread.setFolders((List<String>) ApiGson.getInstance().getGson().fromJson(jArray, type));
        }
        if (JsonUtil.hasProperty(jObj, "hasAttachment")) {
            try {
                // Any non-zero number counts as having attachments, so 0 gives false and 2 gives
                // true. This differs from the folder visibility flag, which needs exactly 1. A
                // JSON boolean makes getAsInt throw and is read in the catch below.
                if (jObj.get("hasAttachment").getAsInt() == 0) {
                    emailthread.setHasAttachment(false);
                } else {
                    emailthread.setHasAttachment(true);
                }

            } catch (Exception e) {
                // Reached only for values that are not numbers. A JSON true or the text true in
                // any case gives true, and anything else gives false.
                emailthread.setHasAttachment(jObj.get("hasAttachment").getAsBoolean());
            }
        }

        if (JsonUtil.hasProperty(jObj, "isRead")) {

            try {
                // Same rule as the attachment flag: 0 means unread and any other number means
                // read.
                if (jObj.get("isRead").getAsInt() == 0) {
                    emailthread.setRead(false);
                } else {
                    emailthread.setRead(true);
                }
            } catch (Exception e) {
                emailthread.setRead(jObj.get("isRead").getAsBoolean());
            }

        }

        if (JsonUtil.hasProperty(jObj, "from")) {
            JsonElement fromJson = jObj.get("from");
            // A from value that is not an object, such as a bare string, is skipped and leaves
            // from unset.
            if (fromJson.isJsonObject()) {
                Type type = new TypeToken<EmailAddressContact>(){}.getType();
                emailthread.setFrom((EmailAddressContact) ApiGson.getInstance().getGson().fromJson(fromJson, type));
            }
        }
        // recipients may arrive as an array or as a string holding a JSON array
        if (JsonUtil.hasProperty(jObj, "to")) {
            JsonArray jArray;
            if (jObj.get("to").isJsonArray()) {
                jArray = jObj.get("to").getAsJsonArray();
            } else {
                String string = jObj.get("to").getAsString();
                // The string is parsed into a JsonArray first. Content that is not a JSON array
                // makes parse or getAsJsonArray throw, which aborts the whole thread.
                jArray = new JsonParser().parse(string).getAsJsonArray();
            }
            Type type = new TypeToken<List<EmailAddressContact>>(){}.getType();
            // The list is built by ApiGson's Gson for List<EmailAddressContact>; the same
            // array-or-string handling repeats for cc and bcc below.
            emailthread.setTo((List<EmailAddressContact>) ApiGson.getInstance().getGson().fromJson(jArray, type));
        }
        if (JsonUtil.hasProperty(jObj, "cc")) {
            JsonArray jArray;
            if (jObj.get("cc").isJsonArray()) {
                jArray = jObj.get("cc").getAsJsonArray();
            } else {
                String string = jObj.get("cc").getAsString();
                jArray = new JsonParser().parse(string).getAsJsonArray();
            }
            Type type = new TypeToken<List<EmailAddressContact>>(){}.getType();
            emailthread.setCc((List<EmailAddressContact>) ApiGson.getInstance().getGson().fromJson(jArray, type));
        }
        if (JsonUtil.hasProperty(jObj, "bcc")) {
            JsonArray jArray;
            if (jObj.get("bcc").isJsonArray()) {
                jArray = jObj.get("bcc").getAsJsonArray();
            } else {
                String string = jObj.get("bcc").getAsString();
                // bcc follows the same rule, so a recipient list sent as text and one sent as an
                // array produce the same result.
                jArray = new JsonParser().parse(string).getAsJsonArray();
            }
            Type type = new TypeToken<List<EmailAddressContact>>(){}.getType();
            emailthread.setBcc((List<EmailAddressContact>) ApiGson.getInstance().getGson().fromJson(jArray, type));
        }
        return emailthread;
    }
}
