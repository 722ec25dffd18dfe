/*
 * Builds the Gson once, on the first get call, under the class lock, and hands the same instance
 * to every later caller. Its naming strategy reads JsonName on each field. Four deserializers are
 * registered: for the message list response, text block items, block lists and uploaded files.
 */
package serialization;

import app.annotations.JsonName;
import app.json.deserializers.BlockListDeserializer;
import app.json.deserializers.ConversationDeserializer;
import app.json.deserializers.DataListResponseDeserializer;
import app.json.deserializers.UploadedFileDeserializer;
import app.message.BlockData;
import app.message.TextBlockDataItem;
import chat.response.MessageListRes;
import response.UploadedFile;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.util.ArrayList;

// Written from its callers in the visitor-chat SDK: the SDK's one Gson. Its models name their JSON
// members with app.annotations.JsonName, which this Gson reads; a field without it keeps its name.
public final class GsonHolder {
    private static Gson gson;

    private GsonHolder() {
    }

    public static synchronized Gson get() {
        if (gson == null) {
            FieldNamingStrategy names = new FieldNamingStrategy() {
                @Override
                public String translateName(Field field) {
                    JsonName name = field.getAnnotation(JsonName.class);
                    // Example: a field named fileName that is annotated JsonName with value
                    // file_name is read and written under the key file_name.
                    return name != null ? name.value() : FieldNamingPolicy.IDENTITY.translateName(field);
                }
            };
            gson = new GsonBuilder()
                    .setFieldNamingStrategy(names)
                    .registerTypeAdapter(MessageListRes.class, new DataListResponseDeserializer())
                    .registerTypeAdapter(TextBlockDataItem.class, new ConversationDeserializer())
                    .registerTypeAdapter(new TypeToken<ArrayList<BlockData>>() { }.getType(), new BlockListDeserializer())
                    .registerTypeAdapter(UploadedFile.class, new UploadedFileDeserializer())
                    .create();
        }
        return gson;
    }
}
