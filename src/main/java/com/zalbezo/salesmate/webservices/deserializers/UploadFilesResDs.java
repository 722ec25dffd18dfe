package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonParseException;
import com.google.gson.c.a_2;
import com.google.gson.i;
import com.google.gson.j;
import com.google.gson.k;
import com.google.gson.l;
import com.zalbezo.salesmate.webservices.ApiGsonProvider;
import com.zalbezo.salesmate.webservices.models.FileAttachment;
import com.zalbezo.salesmate.webservices.reqres.UploadFilesRes;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Builds an UploadFilesRes from the response; the attachment list stays unset unless the call
 * succeeded and the body has a "Data" entry.
 */
public class UploadFilesResDs implements k<UploadFilesRes> {

    @Override
    public UploadFilesRes deserialize(l json, Type typeOfT, j context) throws JsonParseException {
        UploadFilesRes res = new UploadFilesRes();
        // This must run first, because the success check on the next line reads the result it
        // decodes.
        res.decodeResult(json);
        if (res.getResult().isSuccess() && JsonUtil.hasProperty(json.l(), "Data")) {
            i jsonArray = res.getData(json).m();
            // The anonymous subclass keeps the List<FileAttachment> type argument, so the items
            // parse as FileAttachment objects.
            Type listType = new a_2<List<FileAttachment>>() {
            }.getType();
            res.setFileAttachmentList((List<FileAttachment>) ApiGsonProvider.getInstance().getGson().a(jsonArray, listType));
        }
        return res;
    }
}
