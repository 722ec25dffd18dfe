/*
 * Converts one JSON email object into an Email. Each key is copied only when JsonUtil.hasProperty
 * reports it, so keys may come in any order and absent ones leave the model defaults. Nested
 * values (deal, schedule, folders, sender address, recipients and attachments) are handed to the
 * shared ApiGson instance to build their own models. Dates go through DateTimeHelper into epoch
 * seconds. Recipient and attachment lists are accepted either as JSON arrays or as strings holding
 * JSON array text.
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
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.Email;
import com.zalbezo.salesmate.webservices.models.EmailAddressContact;
import com.zalbezo.salesmate.webservices.models.EmailDealDetails;
import com.zalbezo.salesmate.webservices.models.EmailFolder;
import com.zalbezo.salesmate.webservices.models.EmailScheduledObject;
import com.zalbezo.salesmate.webservices.models.FileAttachment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class EmailDs implements JsonDeserializer<Email> {

    @Override
    public Email deserialize(final JsonElement json,
                             final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {

        Email email = new Email();
        JsonObject jsonObj = json.getAsJsonObject();

        // id
        if (JsonUtil.hasProperty(jsonObj, "id")) {
            email.setId(jsonObj.get("id").getAsString());
        }
        //automationId
        if (JsonUtil.hasProperty(jsonObj, "automationId")) {
            email.setAutomationId(jsonObj.get("automationId").getAsString());
        }
        //automationEmailId
        if (JsonUtil.hasProperty(jsonObj, "automationEmailId")) {
            email.setAutomationEmailId(jsonObj.get("automationEmailId").getAsString());
        }
        //imagePath
        if (JsonUtil.hasProperty(jsonObj, "imagePath")) {
            email.setImagePath(jsonObj.get("imagePath").getAsString());
        }
        //subject
        if (JsonUtil.hasProperty(jsonObj, "subject")) {
            email.setSubject(jsonObj.get("subject").getAsString());
        }
        //textBody
        if (JsonUtil.hasProperty(jsonObj, "textBody")) {
            // Only the plain-text body is trimmed; htmlBody below is stored exactly as received.
            email.setTextBody(jsonObj.get("textBody").getAsString().trim());
        }
        //htmlBody
        if (JsonUtil.hasProperty(jsonObj, "htmlBody")) {
            email.setHtmlBody(jsonObj.get("htmlBody").getAsString());
        }
        //priority
        if (JsonUtil.hasProperty(jsonObj, "priority")) {
            email.setPriority(jsonObj.get("priority").getAsString());
        }
        //messageId
        if (JsonUtil.hasProperty(jsonObj, "messageId")) {
            email.setMessageId(jsonObj.get("messageId").getAsString());
        }
        //threadId
        if (JsonUtil.hasProperty(jsonObj, "threadId")) {
            email.setThreadId(jsonObj.get("threadId").getAsString());
        }
        //snippet
        if (JsonUtil.hasProperty(jsonObj, "snippet")) {
            email.setSnippet(jsonObj.get("snippet").getAsString());
        }
        //failureMessage
        if (JsonUtil.hasProperty(jsonObj, "failureMessage")) {
            email.setFailureMessage(jsonObj.get("failureMessage").getAsString());
        }
        //smtpId
        if (JsonUtil.hasProperty(jsonObj, "smtpId")) {
            // smtpId is read as an int: a number or a numeric string works, and anything else
            // throws NumberFormatException.
            email.setSmtpId(jsonObj.get("smtpId").getAsInt());
        }
        //owner
        if (JsonUtil.hasProperty(jsonObj, "owner")) {
            email.setOwner(jsonObj.get("owner").getAsString());
        }
        //deal
        if (JsonUtil.hasProperty(jsonObj, "deal")) {
            // The "deal" value must be an object; the shared Gson builds the whole
            // EmailDealDetails from it in one call.
            JsonObject obj = jsonObj.get("deal").getAsJsonObject();
            EmailDealDetails emailDealDetails = ApiGson.getInstance().getGson().fromJson(obj, EmailDealDetails.class);
            email.setEmailDealDetails(emailDealDetails);
        }
        //scheduledDate
        if (JsonUtil.hasProperty(jsonObj, "scheduledDate")) {
            email.setScheduleDate(jsonObj.get("scheduledDate").getAsString());
        }
        //scheduledObject
        if (JsonUtil.hasProperty(jsonObj, "scheduledObject")) {
            // Same pattern as "deal": the nested object is converted as a whole into an
            // EmailScheduledObject, while "scheduledDate" above is kept as its raw string.
            JsonObject obj = jsonObj.get("scheduledObject").getAsJsonObject();
            EmailScheduledObject scheduledObject = ApiGson.getInstance().getGson().fromJson(obj, EmailScheduledObject.class);
            email.setScheduledObject(scheduledObject);
        }
        //emailFolders
        if (JsonUtil.hasProperty(jsonObj, "emailFolders")) {
            // getAsJsonArray casts the value, so "emailFolders" must be an array. Each element
            // contributes only its "FolderDetails" object, and elements without that key are
            // skipped, so [{"FolderDetails":{...}}, {}] yields one folder. An empty array still
            // sets an empty list rather than leaving it unset.
            JsonArray jsonArray = jsonObj.getAsJsonArray("emailFolders");
            List<EmailFolder> emailFolderList = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject obj = jsonArray.get(i).getAsJsonObject();
                if (JsonUtil.hasProperty(obj, "FolderDetails")) {
                    JsonObject details = obj.get("FolderDetails").getAsJsonObject();
                    EmailFolder emailFolder = ApiGson.getInstance().getGson().fromJson(details, EmailFolder.class);
                    emailFolderList.add(emailFolder);
                }
            }
            email.setEmailFolderList(emailFolderList);
        }
        //replyTo
        if (JsonUtil.hasProperty(jsonObj, "replyTo")) {
            email.setReplyTo(jsonObj.get("replyTo").getAsString());
        }
        //from
        if (JsonUtil.hasProperty(jsonObj, "from")) {
            // The sender is one address object, converted once and passed to both setFromObj and
            // setFrom, so both hold the same instance.
            JsonObject obj = jsonObj.get("from").getAsJsonObject();
            EmailAddressContact addressContact = ApiGson.getInstance().getGson().fromJson(obj, EmailAddressContact.class);
            email.setFromObj(addressContact);
            email.setFrom(addressContact);
        }

        // Email to
        if (JsonUtil.hasProperty(jsonObj, "to")) {
            JsonArray toArray;
            // Recipients come either as an array or as a string whose text is a JSON array, e.g.
            // "[{\"name\":\"A\"}]", which is parsed into the same array form. A string that is not
            // array text makes getAsJsonArray throw out of deserialize. The cc and bcc blocks
            // below repeat this logic for their own keys.
            if (jsonObj.get("to").isJsonArray()) {
                toArray = jsonObj.get("to").getAsJsonArray();
            } else {
                String toStr = jsonObj.get("to").getAsString();
                toArray = new JsonParser().parse(toStr).getAsJsonArray();
            }

            // The anonymous TypeToken subclass keeps the generic List<EmailAddressContact> type at
            // runtime, so Gson builds each element as an EmailAddressContact.
            Type listType = new TypeToken<List<EmailAddressContact>>() {
            }.getType();

            List<EmailAddressContact> toList = ApiGson.getInstance()
                    .getGson().fromJson(toArray, listType);
            email.setTo(toList);
        }

        // Email cc
        if (JsonUtil.hasProperty(jsonObj, "cc")) {
            JsonArray toArray;
            if (jsonObj.get("cc").isJsonArray()) {
                toArray = jsonObj.get("cc").getAsJsonArray();
            } else {
                String toStr = jsonObj.get("cc").getAsString();
                toArray = new JsonParser().parse(toStr).getAsJsonArray();
            }

            Type listType = new TypeToken<List<EmailAddressContact>>() {
            }.getType();

            List<EmailAddressContact> ccList = ApiGson.getInstance()
                    .getGson().fromJson(toArray, listType);
            email.setCc(ccList);
        }

        // Email bcc
        if (JsonUtil.hasProperty(jsonObj, "bcc")) {
            JsonArray toArray;
            if (jsonObj.get("bcc").isJsonArray()) {
                toArray = jsonObj.get("bcc").getAsJsonArray();
            } else {
                String toStr = jsonObj.get("bcc").getAsString();
                toArray = new JsonParser().parse(toStr).getAsJsonArray();
            }

            Type listType = new TypeToken<List<EmailAddressContact>>() {
            }.getType();

            List<EmailAddressContact> bccList = ApiGson.getInstance()
                    .getGson().fromJson(toArray, listType);
            email.setBcc(bccList);
        }

        // Email isRead
        if (JsonUtil.hasProperty(jsonObj, "isRead")) {
            // The flag is read through JsonUtil.getBooleanByFieldName rather than getAsBoolean, as
            // is hasAttachment below.
            email.setRead(JsonUtil.getBooleanByFieldName("isRead", jsonObj));
        }

        // Email mail from Name
        if (JsonUtil.hasProperty(jsonObj, "fromName")) {
            email.setFromName(jsonObj.get("fromName").getAsString());
        }

        // Email from address
        if (JsonUtil.hasProperty(jsonObj, "fromEmail")) {
            email.setFromEmail(jsonObj.get("fromEmail").getAsString());
        }

        // Email mail sent date
        if (JsonUtil.hasProperty(jsonObj, "emailDate")) {
            String emailDate = jsonObj.get("emailDate").getAsString();
            // The date string is converted by DateTimeHelper.toEpochSeconds and only that result
            // is stored, as with receivedDate below; the raw text is not kept.
            email.setEmailDate(DateTimeHelper.getInstance().toEpochSeconds(emailDate));
        }

        // Email mail received date
        if (JsonUtil.hasProperty(jsonObj, "receivedDate")) {
            String receivedDateStr = jsonObj.get("receivedDate").getAsString();
            email.setReceivedDate(DateTimeHelper.getInstance().toEpochSeconds(receivedDateStr));
        }

        // Email is hasAttachment
        if (JsonUtil.hasProperty(jsonObj, "hasAttachment")) {
            email.setHasAttachment(JsonUtil.getBooleanByFieldName("hasAttachment", jsonObj));
        }

        // Email is trackingLogCount /track
        if (JsonUtil.hasProperty(jsonObj, "trackingLogCount")) {
            // getAsInt accepts a number or a numeric string; other text throws
            // NumberFormatException.
            email.setTrackingLogCount(jsonObj.get("trackingLogCount").getAsInt());
        }

        //  mail MODES
        if (JsonUtil.hasProperty(jsonObj, "emailMode")) {
            email.setEmailMode(jsonObj.get("emailMode").getAsString());
        }

        //Parse attachments
        if (JsonUtil.hasProperty(jsonObj, "attachments")) {
            JsonArray attachmentsArray;
            // Attachments use the same array-or-string handling as the recipient lists. The shared
            // Gson then builds a FileAttachment for each element, in order.
            if (jsonObj.get("attachments").isJsonArray()) {
                attachmentsArray = jsonObj.get("attachments").getAsJsonArray();
            } else {
                String toStr = jsonObj.get("attachments").getAsString();
                attachmentsArray = new JsonParser().parse(toStr).getAsJsonArray();
            }

            Type listType = new TypeToken<List<FileAttachment>>() {
            }.getType();

            List<FileAttachment> fileAttachmentList = ApiGson.getInstance()
                    .getGson().fromJson(attachmentsArray, listType);
            email.setFileAttachmentList(fileAttachmentList);
        }

        //Sender Contact Details
        if (JsonUtil.hasProperty(jsonObj, "senderDetails")) {
            // "senderDetails" must be an object. Each of its four keys is optional and is copied
            // onto a flat sender field of the Email rather than into a separate model.
            JsonObject senderObj;
            senderObj = jsonObj.get("senderDetails").getAsJsonObject();

            if (JsonUtil.hasProperty(senderObj, "id")) {
                email.setSenderContactId(senderObj.get("id").getAsString());
            }

            if (JsonUtil.hasProperty(senderObj, "name")) {
                email.setSenderContactName(senderObj.get("name").getAsString());
            }

            if (JsonUtil.hasProperty(senderObj, "imagePath")) {
                email.setSenderImagePath(senderObj.get("imagePath").getAsString());
            }

            if (JsonUtil.hasProperty(senderObj, "type")) {
                // The sender type string is mapped through
                // EmailAddressContact.ContactType.findEnumFromValue, the same lookup used when
                // address entries are decoded.
                email.setSenderContactType(EmailAddressContact.ContactType.findEnumFromValue(
                        senderObj.get("type").getAsString()));
            }
        }

        return email;
    }
}
