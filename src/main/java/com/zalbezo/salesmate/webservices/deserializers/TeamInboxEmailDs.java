/*
 * Maps a JSON email object onto TeamInboxEmail field by field. It copies plain strings, reads two
 * booleans through JsonUtil, and parses the sender as an object. The to, cc and bcc recipient
 * lists are accepted either as a JSON array or as a string holding JSON array text. Nested
 * contacts are parsed with ApiGson's shared Gson, and keys that are absent leave their fields
 * unset.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.EmailAddressContact;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmail;

import java.lang.reflect.Type;
import java.util.List;

public class TeamInboxEmailDs implements JsonDeserializer<TeamInboxEmail> {

    @Override
    public TeamInboxEmail deserialize(final JsonElement json, final Type typeOfT,
                                      final JsonDeserializationContext context) throws JsonParseException {

        final TeamInboxEmail email = new TeamInboxEmail();

        final JsonObject jsonObject = json.getAsJsonObject();

        if (JsonUtil.hasProperty(jsonObject, "id")) {
            email.setId(jsonObject.get("id").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "snippet")) {
            email.setSnippet(jsonObject.get("snippet").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "messageId")) {
            email.setMessageId(jsonObject.get("messageId").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "emailMode")) {
            email.setEmailMode(jsonObject.get("emailMode").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "emailDate")) {
            email.setEmailDate(jsonObject.get("emailDate").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "recipientType")) {
            email.setRecipientType(jsonObject.get("recipientType").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "hasAttachment")) {
            // The boolean is read through JsonUtil.getBooleanByFieldName instead of getAsBoolean
            // on the element.
            email.setHasAttachment(JsonUtil.getBooleanByFieldName("hasAttachment", jsonObject));
        }

        if (JsonUtil.hasProperty(jsonObject, "isRead")) {
            email.setRead(JsonUtil.getBooleanByFieldName("isRead", jsonObject));
        }

        if (JsonUtil.hasProperty(jsonObject, "from")) {
            final JsonElement fromElement = jsonObject.get("from");
            // A "from" value that is not an object, such as a plain string, is skipped silently
            // and leaves the sender unset.
            if (fromElement.isJsonObject()) {
                // The TypeToken here wraps a non-generic type. The cast only fixes the return type
                // that fromJson infers.
                final Type emailAddressContact = new TypeToken<EmailAddressContact>() {}.getType();
                email.setFrom((EmailAddressContact) ApiGson.getInstance().getGson()
                        .fromJson(fromElement, emailAddressContact));
            }
        }
        // Recipient lists may arrive either as a JSON array or as a string holding one
        if (JsonUtil.hasProperty(jsonObject, "to")) {
            // Either branch leads to a JsonArray; for example, the string "[]" and the array []
            // both give an empty list.
            final JsonArray jsonArray;
            if (jsonObject.get("to").isJsonArray()) {
                jsonArray = jsonObject.get("to").getAsJsonArray();
            } else {
                final String string = jsonObject.get("to").getAsString();
                // String text that is not a JSON array makes getAsJsonArray throw
                // IllegalStateException. Malformed text makes parse throw a JsonParseException
                // subtype.
                jsonArray = new JsonParser().parse(string).getAsJsonArray();
            }
            final Type emailAddressContactList = new TypeToken<List<EmailAddressContact>>() {}.getType();
            email.setTo((List<EmailAddressContact>) ApiGson.getInstance().getGson().fromJson(jsonArray,
                    emailAddressContactList));
        }

        // cc follows the same array-or-string rule as to.
        if (JsonUtil.hasProperty(jsonObject, "cc")) {
            final JsonArray jsonArray;
            if (jsonObject.get("cc").isJsonArray()) {
                jsonArray = jsonObject.get("cc").getAsJsonArray();
            } else {
                final String string = jsonObject.get("cc").getAsString();
                jsonArray = new JsonParser().parse(string).getAsJsonArray();
            }
            final Type emailAddressContactList = new TypeToken<List<EmailAddressContact>>() {}.getType();
            email.setCc((List<EmailAddressContact>) ApiGson.getInstance().getGson().fromJson(jsonArray,
                    emailAddressContactList));
        }

        // bcc follows the same array-or-string rule as to.
        if (JsonUtil.hasProperty(jsonObject, "bcc")) {
            final JsonArray jsonArray;
            if (jsonObject.get("bcc").isJsonArray()) {
                jsonArray = jsonObject.get("bcc").getAsJsonArray();
            } else {
                final String string = jsonObject.get("bcc").getAsString();
                jsonArray = new JsonParser().parse(string).getAsJsonArray();
            }
            final Type emailAddressContactList = new TypeToken<List<EmailAddressContact>>() {}.getType();
            email.setBcc((List<EmailAddressContact>) ApiGson.getInstance().getGson().fromJson(jsonArray,
                    emailAddressContactList));
        }

        return email;
    }
}
