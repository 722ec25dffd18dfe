/*
 * Converts a response object into a MessageListRes. Its capitalised Data array is parsed as a list
 * of MessageItem through GroupListTypeToken and the shared Gson.
 */
package app.json.deserializers;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import helpers.JsonHelper;
import chat.response.MessageListRes;
import serialization.GsonHolder;

import java.lang.reflect.Type;
import java.util.List;

public final class DataListResponseDeserializer implements JsonDeserializer<MessageListRes> {
    @Override // com.google.gson.JsonDeserializer
    public MessageListRes deserialize(JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) {
        Gson gson = GsonHolder.get();
        MessageListRes data = new MessageListRes();
        // Starting with an empty list means a response without a Data array yields an empty
        // messageList rather than null.
        data.messageList = kotlin.collections.CollectionsKt.emptyList();
        JsonObject asJsonObject = json.getAsJsonObject();
        JsonArray array = JsonHelper.getArray(asJsonObject, "Data");
        if (array != null) {
            // The token supplies the full generic List type, which a plain class literal would
            // lose to erasure.
            Type listType = new GroupListTypeToken().getType();
            data.messageList = (List) gson.fromJson(array, listType);
        }
        return data;
    }
}
