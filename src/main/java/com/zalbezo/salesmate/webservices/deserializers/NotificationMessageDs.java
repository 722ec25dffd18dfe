/*
 * Copies a notification message object into NotificationMessage field by field, and reads each key
 * only when it is present. Most values are taken as strings or booleans. A few keys land under
 * setters with other names, the notification type becomes an enum, and the associated contact and
 * company objects are converted by the shared Gson from ApiGson. Nothing is checked across fields,
 * so any combination of keys, including none, yields a message object.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.AssociateContactActivity;
import com.zalbezo.salesmate.webservices.models.AssociatedCompanyActivity;
import com.zalbezo.salesmate.webservices.models.NotificationMessage;
import com.zalbezo.salesmate.webservices.models.NotificationType;

import java.lang.reflect.Type;

public class NotificationMessageDs implements JsonDeserializer<NotificationMessage> {

    @Override
    public NotificationMessage deserialize(JsonElement json, Type typeOfT,
                                           JsonDeserializationContext context) throws JsonParseException {

        NotificationMessage notificationMessage = new NotificationMessage();
        // The argument must be a JSON object; any other element makes getAsJsonObject throw
        // IllegalStateException.
        JsonObject jsonObject = json.getAsJsonObject();

        // Each block below reads one key and calls its own setter, so the blocks are independent
        // and their order carries no meaning; a key missing from the input leaves that field at
        // whatever NotificationMessage starts with.
        if (JsonUtil.hasProperty(jsonObject, "objectId")) {
            // Identifiers are kept as strings: getAsString turns a numeric objectId of 12 into
            // "12".
            notificationMessage.setObjectId(jsonObject.get("objectId").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "objectName")) {
            notificationMessage.setObjectName(jsonObject.get("objectName").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "moduleId")) {
            // moduleId and moduleName belong to the message itself;
            // objectModuleId/objectModuleName and moduleObjectId/moduleObjectName further down are
            // separate keys with their own setters.
            notificationMessage.setModuleId(jsonObject.get("moduleId").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "creatorId")) {
            notificationMessage.setCreatorId(jsonObject.get("creatorId").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "creatorName")) {
            notificationMessage.setCreatorName(jsonObject.get("creatorName").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "conversationId")) {
            notificationMessage.setConversationId(jsonObject.get("conversationId").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "emailId")) {
            notificationMessage.setEmailId(jsonObject.get("emailId").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "automationId")) {
            notificationMessage.setAutomationId(jsonObject.get("automationId").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "automationEmailId")) {
            notificationMessage.setAutomationEmailId(jsonObject.get("automationEmailId").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "assigneeId")) {
            notificationMessage.setAssigneeId(jsonObject.get("assigneeId").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "assigneeName")) {
            notificationMessage.setAssigneeName(jsonObject.get("assigneeName").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "postedByProfilePic")) {
            // The profile picture value is stored exactly as the string that was sent, with no URL
            // checks.
            notificationMessage.setPostedByProfilePic(jsonObject.get("postedByProfilePic").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "moduleName")) {
            notificationMessage.setModuleName(jsonObject.get("moduleName").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "message")) {
            // The key "message" is stored through setTextMessage.
            notificationMessage.setTextMessage(jsonObject.get("message").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "urlModuleName")) {
            notificationMessage.setUrlModuleName(jsonObject.get("urlModuleName").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "objectModuleName")) {
            notificationMessage.setObjectModuleName(jsonObject.get("objectModuleName").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "objectModuleId")) {
            notificationMessage.setObjectModuleId(jsonObject.get("objectModuleId").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "moduleObjectId")) {
            notificationMessage.setModuleObjectId(jsonObject.get("moduleObjectId").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "moduleObjectName")) {
            notificationMessage.setModuleObjectName(jsonObject.get("moduleObjectName").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "method")) {
            notificationMessage.setMethod(jsonObject.get("method").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "conversationType")) {
            notificationMessage.setConversationType(jsonObject.get("conversationType").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "alertUser")) {
            // Flags use getAsBoolean, which keeps JSON true and false as they are and parses
            // string values, so "true" gives true while "yes" or "1" gives false.
            notificationMessage.setAlertUser(jsonObject.get("alertUser").getAsBoolean());
        }
        if (JsonUtil.hasProperty(jsonObject, "isNote")) {
            // "isNote" goes to setNote; the note's text comes separately from "note", "fullNote"
            // and "noteType" below.
            notificationMessage.setNote(jsonObject.get("isNote").getAsBoolean());
        }
        if (JsonUtil.hasProperty(jsonObject, "type")) {
            // The generic "type" key is stored as the activity type, just as "icon" below becomes
            // the activity icon.
            notificationMessage.setActivityType(jsonObject.get("type").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "note")) {
            notificationMessage.setNoteText(jsonObject.get("note").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "fullNote")) {
            notificationMessage.setFullNote(jsonObject.get("fullNote").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "icon")) {
            notificationMessage.setActivityIcon(jsonObject.get("icon").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "linkText")) {
            notificationMessage.setLinkText(jsonObject.get("linkText").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "noteType")) {
            notificationMessage.setNoteType(jsonObject.get("noteType").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "detailLink")) {
            notificationMessage.setDetailLink(jsonObject.get("detailLink").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "notificationType")) {
            // The type string is mapped by NotificationType.findEnumFromValue, so the stored value
            // for an unknown string depends on that method.
            notificationMessage.setNotificationType(NotificationType.findEnumFromValue(jsonObject
                    .get("notificationType").getAsString()));
        }
        if (JsonUtil.hasProperty(jsonObject, "result")) {
            notificationMessage.setResult(jsonObject.get("result").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "isRecordingEnabled")) {
            notificationMessage.setRecordingEnabled(jsonObject.get("isRecordingEnabled").getAsBoolean());
        }
        if (JsonUtil.hasProperty(jsonObject, "AssociatedContact")) {
            // A JSON null contact is skipped and leaves the associated contact unset; only a
            // non-null value is passed on, because getAsJsonObject on a JSON null throws
            // IllegalStateException.
            if (jsonObject.get("AssociatedContact").isJsonNull()) {
            } else {
                JsonObject objects = jsonObject.get("AssociatedContact").getAsJsonObject();
                // Conversion uses the shared Gson from ApiGson rather than the supplied context,
                // so the adapters registered on that instance decide how AssociateContactActivity
                // is built.
                AssociateContactActivity associateContactActivity = ApiGson.getInstance().getGson().fromJson(objects, AssociateContactActivity.class);
                notificationMessage.setAssociatedContact(associateContactActivity);
            }
        }
        if (JsonUtil.hasProperty(jsonObject, "AssociatedCompany")) {
            // The company follows the same null rule as the contact above.
            if (jsonObject.get("AssociatedCompany").isJsonNull()) {
            } else {
                JsonObject objects = jsonObject.get("AssociatedCompany").getAsJsonObject();
                AssociatedCompanyActivity associatedCompanyActivity = ApiGson.getInstance().getGson().fromJson(objects, AssociatedCompanyActivity.class);
                notificationMessage.setAssociatedCompany(associatedCompanyActivity);
            }
        }
        if (JsonUtil.hasProperty(jsonObject, "contactNumber")) {
            notificationMessage.setContactNumber(jsonObject.get("contactNumber").getAsString());
        }
        // "from" and "to" are copied only when they are primitives; an object under either key is
        // skipped instead of failing, since getAsString would throw for it.
        if (JsonUtil.hasProperty(jsonObject, "from") && jsonObject.get("from").isJsonPrimitive()) {
            notificationMessage.setFrom(jsonObject.get("from").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "to") && jsonObject.get("to").isJsonPrimitive()) {
            notificationMessage.setTo(jsonObject.get("to").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "error")) {
            // error, threadId and subject are kept as plain strings with no further
            // interpretation.
            notificationMessage.setError(jsonObject.get("error").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "threadId")) {
            notificationMessage.setThreadId(jsonObject.get("threadId").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "subject")) {
            notificationMessage.setSubject(jsonObject.get("subject").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "transferredFrom")) {
            notificationMessage.setTransferredFrom(jsonObject.get("transferredFrom").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "contactId")) {
            // contactId and contactName are plain strings, separate from the AssociatedContact
            // object converted above.
            notificationMessage.setContactId(jsonObject.get("contactId").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "contactName")) {
            notificationMessage.setContactName(jsonObject.get("contactName").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "chatMessage")) {
            // The chat keys end the list and, like the rest, are each optional.
            notificationMessage.setChatMessage(jsonObject.get("chatMessage").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "teamName")) {
            notificationMessage.setTeamName(jsonObject.get("teamName").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "chatConversationId")) {
            notificationMessage.setChatConversationId(jsonObject.get("chatConversationId").getAsString());
        }
        // The message is returned even when no key matched, so callers get an empty
        // NotificationMessage rather than null.
        return notificationMessage;
    }
}
