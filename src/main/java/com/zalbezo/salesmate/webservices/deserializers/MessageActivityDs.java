/*
 * Maps one message activity JSON object onto MessageActivity. Text fields are copied when present,
 * scheduleDate is turned into a display label through DateTimeHelper, and attachments are parsed
 * as TextMessageAttachment items with the shared ApiGson Gson. The has-attachment flag can be set
 * twice, first from the attachment list and then from hasAttachments, so the order of those two
 * blocks matters.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.MessageActivity;
import com.zalbezo.salesmate.webservices.models.TextMessageAttachment;

import java.lang.reflect.Type;
import java.util.List;

public class MessageActivityDs implements JsonDeserializer<MessageActivity> {

    @Override
    public MessageActivity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        MessageActivity activity = new MessageActivity();
        JsonObject jsonObject = json.getAsJsonObject();

        if (JsonUtil.hasProperty(jsonObject, "message")) {
            activity.setMessage(jsonObject.get("message").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "from")) {
            activity.setFrom(jsonObject.get("from").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "to")) {
            activity.setTo(jsonObject.get("to").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "contactNumber")) {
            activity.setContactNumber(jsonObject.get("contactNumber").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "result")) {
            activity.setResult(jsonObject.get("result").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "error")) {
            // If error gets past hasProperty as JSON null it is skipped, because getAsString on a
            // JsonNull throws UnsupportedOperationException; the activity's error then stays
            // untouched.
            if (!jsonObject.get("error").isJsonNull()) {
                activity.setError(jsonObject.get("error").getAsString());
            }
        }

        if (JsonUtil.hasProperty(jsonObject, "scheduleDate")) {
            // The number is read as a long and only the label built from it is kept; the raw value
            // is not stored on the activity.
            long date = jsonObject.get("scheduleDate").getAsLong();
            activity.setScheduleDate(DateTimeHelper.getInstance().relativeDayLabel(date));
        }

        if (JsonUtil.hasProperty(jsonObject, "attachments")) {
            JsonArray dataArray = jsonObject.get("attachments").getAsJsonArray();
            Type type = new TypeToken<List<TextMessageAttachment>>() {
            }.getType();
            // The TypeToken keeps the element type at runtime, so Gson builds
            // TextMessageAttachment objects rather than maps.
            List<TextMessageAttachment> attachments = ApiGson.getInstance().getGson().fromJson(dataArray, type);
            activity.setAttachments(attachments);

            // A null list or an empty one sets the flag to false, while one or more attachments
            // set it to true.
            if (attachments != null && attachments.size() > 0) {
                activity.setHasAttachment(true);
            } else {
                activity.setHasAttachment(false);
            }
        }

        // This runs after the attachments block, so when both keys are present hasAttachments
        // decides the flag. The integer read is tried first, and only 1 counts as true; the
        // boolean read runs only if that throws.
        if (JsonUtil.hasProperty(jsonObject, "hasAttachments")) {
            boolean hasAttach = false;
            try {
                // Example: 1 gives true, and 0 or 2 give false. A JSON true makes getAsInt throw
                // NumberFormatException, so the boolean read runs and yields true.
                hasAttach = jsonObject.get("hasAttachments").getAsInt() == 1;
            } catch (Exception e) {
                hasAttach = jsonObject.get("hasAttachments").getAsBoolean();
            }
            activity.setHasAttachment(hasAttach);
        }

        return activity;
    }
}
