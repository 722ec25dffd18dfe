package app.json.deserializers;

import B7.Gson;
import B7.JsonArray;
import B7.JsonDeserializer;
import B7.JsonElement;
import B7.JsonObject;
import helpers.JsonHelper;
import chat.response.MessageListRes;
import serialization.GsonHolder;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Builds MessageListRes from the top-level "Data" array, with each element read through the shared
 * Gson instance.
 */
public final class DataListResponseDeserializer implements JsonDeserializer<MessageListRes> {
    @Override // com.google.gson.JsonDeserializer
    public MessageListRes deserialize(JsonElement json, Type typeOfT, F8.n_2 context) {
        Gson gson = GsonHolder.get();
        MessageListRes data = new MessageListRes();
        // Kept as the result when "Data" is missing, so messageList is not left unset.
        data.messageList = pa.o_2.X;
        JsonObject asJsonObject = json.getAsJsonObject();
        JsonObject json2 = asJsonObject;
        JsonArray array = JsonHelper.getArray(json2, "Data");
        if (array != null) {
            Type listType = new GroupListTypeToken().getType();
            // Relies on Gson building a List for the token's List type.
            data.messageList = (List) gson.fromJson(array, listType);
        }
        return data;
    }
}
