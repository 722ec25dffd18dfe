/*
 * Decodes an attachment list response. decodeResult reads the shared result first. When that
 * result reports success and a "Data" key exists, the Data array is parsed by Gson into
 * FileAttachment objects and stored on the response.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.FileAttachment;
import com.zalbezo.salesmate.webservices.reqres.AttachmentRes;

import java.lang.reflect.Type;
import java.util.List;

public class AttachmentResDs implements JsonDeserializer<AttachmentRes> {
    @Override
    public AttachmentRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        AttachmentRes attachmentRes = new AttachmentRes();
        attachmentRes.decodeResult(json);

        if(attachmentRes.getResult().isSuccess()
                && JsonUtil.hasProperty(json.getAsJsonObject(), "Data")) {
            // Data must be a JSON array here; an object value makes getAsJsonArray throw.
            JsonArray jsonArray = attachmentRes.getData(json).getAsJsonArray();
            // The TypeToken subclass keeps the List<FileAttachment> element type at runtime, so
            // Gson does not fall back to generic maps.
            Type listType = new TypeToken<List<FileAttachment>>(){}.getType();
            List<FileAttachment> attachmentList = ApiGson.getInstance().getGson().fromJson(jsonArray, listType);
            attachmentRes.setAttachmentList(attachmentList);

        }

        return attachmentRes;
    }
}
