/*
 * Converts one JSON email-activity object into an EmailActivity. Each known key is copied only
 * when JsonUtil.hasProperty reports it, so absent keys keep the model defaults. The three
 * recipient keys share parseEmailAddressList, which accepts either form the server sends. The
 * recipient entries and the tracking logs are handed to the shared ApiGson instance as typed
 * lists.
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
import com.zalbezo.salesmate.webservices.models.EmailActivity;
import com.zalbezo.salesmate.webservices.models.EmailAddressContact;
import com.zalbezo.salesmate.webservices.models.TrackingLog;

import java.lang.reflect.Type;
import java.util.List;

public class EmailActivityDs implements JsonDeserializer<EmailActivity> {

    @Override
    public EmailActivity deserialize(final JsonElement json,
                                     final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {

        EmailActivity emailActivity = new EmailActivity();
        JsonObject jsonObj = json.getAsJsonObject();

        // id
        if (JsonUtil.hasProperty(jsonObj, "id")) {
            emailActivity.setId(jsonObj.get("id").getAsString());
        }
        // automationEmailId
        if (JsonUtil.hasProperty(jsonObj, "automationEmailId")) {
            emailActivity.setAutomationEmailId(jsonObj.get("automationEmailId")
                    .getAsString());
        }
        // automationId
        if (JsonUtil.hasProperty(jsonObj, "automationId")) {
            emailActivity.setAutomationId(jsonObj.get("automationId").getAsString());
        }
        // emailId
        if (JsonUtil.hasProperty(jsonObj, "emailId")) {
            emailActivity.setEmailId(jsonObj.get("emailId").getAsString());
        }
        // subject
        if (JsonUtil.hasProperty(jsonObj, "subject")) {
            emailActivity.setSubject(jsonObj.get("subject").getAsString());
        }

        // has Attachment
        if (JsonUtil.hasProperty(jsonObj, "hasAttachment")) {
            emailActivity.setHasAttachment(jsonObj.get("hasAttachment").getAsBoolean());
        }


        // Email to
        if (JsonUtil.hasProperty(jsonObj, "to")) {
            emailActivity.setToList(parseEmailAddressList(jsonObj, "to"));
        }

        // Email cc
        if (JsonUtil.hasProperty(jsonObj, "cc")) {
            emailActivity.setCcList(parseEmailAddressList(jsonObj, "cc"));
        }

        // Email bcc
        if (JsonUtil.hasProperty(jsonObj, "bcc")) {
            emailActivity.setBccList(parseEmailAddressList(jsonObj, "bcc"));
        }
        // Email fromName
        if (JsonUtil.hasProperty(jsonObj, "fromName")) {
            emailActivity.setFromName(jsonObj.get("fromName").getAsString());
        }
        // Email from address
        if (JsonUtil.hasProperty(jsonObj, "fromEmail")) {
            // The JSON key is "fromEmail" but the value goes to setFromEmailId; likewise
            // "trackingLogCount" below feeds setTrackLogCount.
            emailActivity.setFromEmailId(jsonObj.get("fromEmail").getAsString());
        }
        // Email log count
        if (JsonUtil.hasProperty(jsonObj, "trackingLogCount")) {
            // getAsInt accepts a number or a numeric string; any other text throws
            // NumberFormatException.
            emailActivity.setTrackLogCount(jsonObj.get("trackingLogCount").getAsInt());
        }
        // Email logs
        if (JsonUtil.hasProperty(jsonObj, "logs")) {
            JsonArray jsonArray = jsonObj.get("logs").getAsJsonArray();
            // The anonymous TypeToken subclass keeps the generic List<TrackingLog> type at
            // runtime, so Gson knows what to build for each log entry.
            Type listType = new TypeToken<List<TrackingLog>>() {
            }.getType();

            List<TrackingLog> logList = ApiGson.getInstance()
                    .getGson().fromJson(jsonArray, listType);
            emailActivity.setTrackingLogList(logList);
        }

        return emailActivity;
    }

    // The field holds either a JSON array or a string containing one
    private List<EmailAddressContact> parseEmailAddressList(JsonObject jsonObj, String fieldName) {
        JsonArray toArray;
        // For example, "to": [{"name":"A"}] is used as is, while "to": "[{\"name\":\"A\"}]" is
        // parsed from its text into the same array. A string whose text is not a JSON array makes
        // getAsJsonArray throw, and that exception leaves deserialize.
        if (jsonObj.get(fieldName).isJsonArray()) {
            toArray = jsonObj.get(fieldName).getAsJsonArray();
        } else {
            String toStr = jsonObj.get(fieldName).getAsString();
            toArray = new JsonParser().parse(toStr).getAsJsonArray();
        }

        Type listType = new TypeToken<List<EmailAddressContact>>() {
        }.getType();

        // Each array element is converted by the shared Gson into an EmailAddressContact in array
        // order; an empty array gives an empty list.
        return ApiGson.getInstance().getGson()
                .fromJson(toArray, listType);
    }
}
