/*
 * Turns a canned-response folder list response into a CannedResponsesFolderRes. The result is
 * decoded first, and only a successful response has its data read as a JSON array. Each array
 * element is converted to a CannedResponsesFolder by the shared Gson from ApiGson, so that Gson's
 * handling of the folder type decides each element.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.CannedResponsesFolder;
import com.zalbezo.salesmate.webservices.reqres.CannedResponsesFolderRes;

import java.lang.reflect.Type;
import java.util.List;

public class CannedResponsesFolderResDs implements JsonDeserializer<CannedResponsesFolderRes> {

    @Override
    public CannedResponsesFolderRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        CannedResponsesFolderRes cannedResponsesFolderRes = new CannedResponsesFolderRes();
        cannedResponsesFolderRes.decodeResult(json);
        // A failed response returns with no folder list set.
        if (cannedResponsesFolderRes.getResult().isSuccess()) {

            // getAsJsonArray throws IllegalStateException if the data payload is not an array.
            JsonArray jsonData = cannedResponsesFolderRes.getData(json).getAsJsonArray();
            // The TypeToken keeps List<CannedResponsesFolder> at runtime so Gson knows the element
            // type.
            Type listType = new TypeToken<List<CannedResponsesFolder>>() {
            }.getType();
            List<CannedResponsesFolder> listData = ApiGson.getInstance().getGson().fromJson(jsonData, listType);
            cannedResponsesFolderRes.setCannedResponsesFolders(listData);
        }
        return cannedResponsesFolderRes;
    }
}
