/*
 * Builds a TextMessage from one message object by copying each known key only when
 * JsonUtil.hasProperty reports it, so absent keys leave the model's defaults in place. Scalar
 * fields are read as strings, and nested contact and company objects are handed to the Gson held
 * by ApiGson. The sender's name, id and photo are lifted out of a nested User object. The
 * attachment flag is settled in two passes: it is derived from the attachments array, then
 * overwritten by an explicit hasAttachments key. The same later-key-wins order applies to contact
 * and company, which are accepted in two spellings.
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
import com.zalbezo.salesmate.webservices.models.AssociateContactActivity;
import com.zalbezo.salesmate.webservices.models.AssociatedCompanyActivity;
import com.zalbezo.salesmate.webservices.models.TextMessage;
import com.zalbezo.salesmate.webservices.models.TextMessageAttachment;

import java.lang.reflect.Type;
import java.util.List;

public class TextMessageDs implements JsonDeserializer<TextMessage> {

    @Override
    public TextMessage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // The element must be a JSON object, or getAsJsonObject throws IllegalStateException
        // before any field is read.
        JsonObject jsonObject = json.getAsJsonObject();
        TextMessage textMessage = new TextMessage();


        if (JsonUtil.hasProperty(jsonObject, "attachments")) {
            JsonArray jsonArray = jsonObject.get("attachments").getAsJsonArray();
            // The anonymous TypeToken keeps the List element type that erasure would drop, so each
            // entry is built as a TextMessageAttachment instead of a generic map.
            Type type = new TypeToken<List<TextMessageAttachment>>() {
            }.getType();
            List<TextMessageAttachment> textMessageAttachments = ApiGson.getInstance().getGson().
                    fromJson(jsonArray, type);
            textMessage.setAttachments(textMessageAttachments);
            // A null or empty list clears the flag, e.g. "attachments": [] gives false, while one
            // element gives true.
            if (textMessageAttachments != null && textMessageAttachments.size() > 0) {
                textMessage.setHasAttachment(true);
            } else {
                textMessage.setHasAttachment(false);
            }
        }

        // This runs after the attachments block, so an explicit flag overrides the derived one,
        // e.g. an empty array with hasAttachments 1 ends as true.
        if (JsonUtil.hasProperty(jsonObject, "hasAttachments")) {
            boolean hasAttachments = false;
            // the flag may arrive as a boolean or as 0/1
            try {
                // A number or numeric string is compared with 1, e.g. 1 or "1" gives true, while 0
                // or 2 gives false.
                hasAttachments = jsonObject.get("hasAttachments").getAsInt() == 1;
            } catch (Exception e) {
                // A JSON true or false makes getAsInt throw NumberFormatException while parsing
                // its text, so the boolean is read here instead.
                hasAttachments = jsonObject.get("hasAttachments").getAsBoolean();
            }

            textMessage.setHasAttachment(hasAttachments);
        }

        if (JsonUtil.hasProperty(jsonObject, "AssociatedContact")) {
            JsonObject object = jsonObject.get("AssociatedContact").getAsJsonObject();
            // Nested objects are parsed by the Gson held by ApiGson, so that instance's
            // configuration decides how the activity models are filled.
            textMessage.setAssociateContact(ApiGson.getInstance().getGson().
                    fromJson(object, AssociateContactActivity.class));
        }
        // This is checked after the capitalized key, so when both spellings are present the
        // lowercase object replaces the one set above.
        if (JsonUtil.hasProperty(jsonObject, "associatedContact")) {
            JsonObject object = jsonObject.get("associatedContact").getAsJsonObject();
            textMessage.setAssociateContact(ApiGson.getInstance().getGson().
                    fromJson(object, AssociateContactActivity.class));
        }
        if (JsonUtil.hasProperty(jsonObject, "AssociatedCompany")) {
            JsonObject object = jsonObject.get("AssociatedCompany").getAsJsonObject();
            textMessage.setAssociatedCompany(ApiGson.getInstance().getGson().
                    fromJson(object, AssociatedCompanyActivity.class));
        }
        // As with the contact, the lowercase spelling wins when both keys are present.
        if (JsonUtil.hasProperty(jsonObject, "associatedCompany")) {
            JsonObject object = jsonObject.get("associatedCompany").getAsJsonObject();
            textMessage.setAssociatedCompany(ApiGson.getInstance().getGson().
                    fromJson(object, AssociatedCompanyActivity.class));
        }
        if (JsonUtil.hasProperty(jsonObject, "associatedModuleId")) {
            textMessage.setAssociatedModuleId(jsonObject.get("associatedModuleId").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "associatedObjectId")) {
            textMessage.setAssociatedObjectId(jsonObject.get("associatedObjectId").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "createdAt")) {
            textMessage.setCreatedAt(jsonObject.get("createdAt").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "createdBy")) {
            textMessage.setCreatedBy(jsonObject.get("createdBy").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "deliveredAt")) {
            textMessage.setDeliveredAt(jsonObject.get("deliveredAt").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "from")) {
            textMessage.setFrom(jsonObject.get("from").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "to")) {
            textMessage.setTo(jsonObject.get("to").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "contactNumber")) {
            textMessage.setContactNumber(jsonObject.get("contactNumber").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "User")) {
            // A User value that is not an object throws IllegalStateException. Otherwise each of
            // its four fields is copied independently, so a partial user sets only what it has.
            JsonObject userObject = jsonObject.get("User").getAsJsonObject();
            if (JsonUtil.hasProperty(userObject, "firstName")) {
                textMessage.setFirstName(userObject.get("firstName").getAsString());
            }
            if (JsonUtil.hasProperty(userObject, "lastName")) {
                textMessage.setLastName(userObject.get("lastName").getAsString());
            }
            if (JsonUtil.hasProperty(userObject, "id")) {
                textMessage.setUserId(userObject.get("id").getAsString());
            }

            if (JsonUtil.hasProperty(userObject, "imagePath")) {
                textMessage.setUserPhoto(userObject.get("imagePath").getAsString());
            }
        }

        if (JsonUtil.hasProperty(jsonObject, "error")) {
            textMessage.setError(jsonObject.get("error").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "id")) {
            textMessage.setId(jsonObject.get("id").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "message")) {
            textMessage.setMessage(jsonObject.get("message").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "messageId")) {
            textMessage.setMessageId(jsonObject.get("messageId").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "result")) {
            textMessage.setResult(jsonObject.get("result").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "scheduleDate")) {

            textMessage.setScheduleDate(jsonObject.get("scheduleDate").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "sequenceName")) {
            textMessage.setSequenceName(jsonObject.get("sequenceName").getAsString());
        }

        // e.g. 1 marks the message read and 0 leaves it unread, while a JSON true fails the int
        // parse and is taken by the catch as a boolean.
        if (JsonUtil.hasProperty(jsonObject, "isRead")) {

            boolean isRead = false;
            // the flag may arrive as 0/1 or as a boolean
            try {
                isRead = (jsonObject.get("isRead").getAsInt() == 1);
            } catch (Exception e) {
                isRead = jsonObject.get("isRead").getAsBoolean();
            }

            textMessage.setRead(isRead);
        }

        return textMessage;
    }
}
