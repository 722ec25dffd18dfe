/*
 * Decodes a folder-list response. Once decodeResult reports success, the data array is mapped to a
 * list of TextMessageTemplateFolder by the Gson held by ApiGson. The list is stored on the
 * response.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.TextMessageTemplateFolder;
import com.zalbezo.salesmate.webservices.reqres.TextMessageTemplateFolderRes;

import java.lang.reflect.Type;
import java.util.List;

public class TextMessageTemplateFolderResDs implements JsonDeserializer<TextMessageTemplateFolderRes> {

    @Override
    public TextMessageTemplateFolderRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        TextMessageTemplateFolderRes TextMessageTemplateFolderRes = new TextMessageTemplateFolderRes();
        TextMessageTemplateFolderRes.decodeResult(json);
        if (TextMessageTemplateFolderRes.getResult().isSuccess()) {
            // On success the data must be an array; an object here makes getAsJsonArray throw
            // IllegalStateException.
            JsonArray jsonArray = TextMessageTemplateFolderRes.getData(json).getAsJsonArray();
            // The anonymous TypeToken subclass keeps the List element type, which erasure would
            // otherwise drop, so each element is built as a folder.
            Type typeOfT1 = new TypeToken<List<TextMessageTemplateFolder>>() {
            }.getType();
            List<TextMessageTemplateFolder> feedDetails = ApiGson.getInstance().getGson().fromJson(jsonArray, typeOfT1);
            TextMessageTemplateFolderRes.setTextMessageTemplateFolders(feedDetails);
        }
        // On failure the folder list is never set, and the response carries only its decoded
        // status.
        return TextMessageTemplateFolderRes;
    }
}
