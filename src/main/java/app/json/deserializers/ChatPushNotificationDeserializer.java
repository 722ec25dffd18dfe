/*
 * Turns a push payload into a ValueFlag by reading its nested message object. value gets the
 * chatConversationId string, and enabled gets a boolean push flag from the same object. Each
 * lookup is guarded by a null check on message, but the alertUser check throws when message is
 * missing. So a ValueFlag is only returned for payloads that have one.
 */
package app.json.deserializers;

import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import common.ButtonVisibility;
import helpers.JsonHelper;
import app.model.ValueFlag;

import java.lang.reflect.Type;
import java.util.Objects;

public final class ChatPushNotificationDeserializer implements JsonDeserializer<ValueFlag> {
    @Override // com.google.gson.JsonDeserializer
    public ValueFlag deserialize(JsonElement jsonElement, Type type, com.google.gson.JsonDeserializationContext context) {
        // A null element gives a null object here, which in turn gives a null message object
        // below.
        JsonObject asJsonObject = jsonElement != null ? jsonElement.getAsJsonObject() : null;
        ValueFlag data = new ValueFlag();
        JsonObject object = asJsonObject != null ? JsonHelper.getObject(asJsonObject, "message") : null;
        if (object != null) {
            JsonHelper.getString(object, "objectId");
        }
        String name = object != null ? JsonHelper.getString(object, "notificationType") : null;
        // Looks up the notification type among the known types; the match itself is not kept.
        if (name != null && name.length() != 0) {
            int[] groups = ButtonVisibility.toIntArray(1);
            int length = groups.length;
            int count = 0;
            while (true) {
                if (count < length) {
                    int group = groups[count];
                    if (group == 0) {
                        throw null;
                    }
                    if ("NewChatConversationMessageReceivedFromUser".equalsIgnoreCase(name)) {
                        break;
                    }
                    count++;
                } else {
                    break;
                }
            }
        }
        // value gets no empty-string default, so it is null whenever the chatConversationId lookup
        // returns null.
        data.value = object != null ? JsonHelper.getString(object, "chatConversationId") : null;
        if (object != null) {
            JsonHelper.getString(object, "messageId");
        }
        // Fails when the payload carries no message object.
        Objects.requireNonNull(object != null ? Boolean.valueOf(JsonHelper.getBoolean(object, "alertUser")) : null);
        // object is non-null at this point, because the requireNonNull above has already thrown
        // otherwise.
        data.enabled = JsonHelper.getBoolean(object, "isSalesmateVisitorSDKPush");
        return data;
    }
}
