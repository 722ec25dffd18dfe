/*
 * Turns an upload-files JSON response into an UploadFilesRes. The result block is decoded first,
 * and only a successful response that also has a Data property gets its array parsed into
 * FileAttachment objects.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.zalbezo.salesmate.webservices.ApiGsonProvider;
import com.zalbezo.salesmate.webservices.models.FileAttachment;
import com.zalbezo.salesmate.webservices.reqres.UploadFilesRes;

import java.lang.reflect.Type;
import java.util.List;

public class UploadFilesResDs implements JsonDeserializer<UploadFilesRes> {

    @Override
    public UploadFilesRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        UploadFilesRes res = new UploadFilesRes();
        res.decodeResult(json);
        // On failure, or when Data is absent, setFileAttachmentList is never called, so the
        // response carries only the decoded result.
        if (res.getResult().isSuccess() && JsonUtil.hasProperty(json.getAsJsonObject(), "Data")) {
            JsonArray jsonArray = res.getData(json).getAsJsonArray();
            // The anonymous TypeToken keeps the generic List<FileAttachment> type that erasure
            // would lose, so Gson builds FileAttachment elements.
            Type listType = new TypeToken<List<FileAttachment>>() {
            }.getType();
            res.setFileAttachmentList((List<FileAttachment>) ApiGsonProvider.getInstance().getGson().fromJson(jsonArray, listType));
        }
        return res;
    }
}
