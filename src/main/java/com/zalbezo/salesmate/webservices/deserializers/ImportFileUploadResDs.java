/*
 * Reads an upload reply into an ImportFileUploadRes and accepts either a single object or an array
 * whose first element is used. The path, file name and content type are copied when present and
 * not JSON null.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.ImportFileUploadRes;

import java.lang.reflect.Type;

public class ImportFileUploadResDs implements JsonDeserializer<ImportFileUploadRes> {

    @Override
    public ImportFileUploadRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ImportFileUploadRes res = new ImportFileUploadRes();
        JsonObject jsonObject = null;
        if (json.isJsonArray()) {
            JsonArray jsonArray = json.getAsJsonArray();
            // An empty array, or JSON that is neither array nor object, leaves jsonObject null, so
            // an empty response is returned instead of an exception.
            if (jsonArray.size() > 0) {
                // Later array elements are ignored, e.g. two uploaded entries yield only the first
                // entry's details.
                jsonObject = jsonArray.get(0).getAsJsonObject();
            }
        } else if (json.isJsonObject()) {
            jsonObject = json.getAsJsonObject();
        }

        if (jsonObject != null) {
            if (JsonUtil.hasProperty(jsonObject, "path"))
                res.setPath(jsonObject.get("path").getAsString());

            if (JsonUtil.hasProperty(jsonObject, "fileName"))
                res.setFileName(jsonObject.get("fileName").getAsString());
            if (JsonUtil.hasProperty(jsonObject, "contentType"))
                res.setContentType(jsonObject.get("contentType").getAsString());
        }
        return res;
    }
}
