/*
 * Decodes a sequence list reply into a SequenceInfoRes. Once the result is decoded and reports
 * success, the payload returned by getData is read as a JSON array, and the shared Gson parses it
 * into SequenceInfo items.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.SequenceInfo;
import com.zalbezo.salesmate.webservices.reqres.SequenceInfoRes;

import java.lang.reflect.Type;
import java.util.List;

public class SequenceInfoResDs implements JsonDeserializer<SequenceInfoRes> {
    @Override
    public SequenceInfoRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        SequenceInfoRes res=new SequenceInfoRes();
        res.decodeResult(json);
        if (res.getResult().isSuccess()){
            // On success the payload must be an array, because getAsJsonArray throws
            // IllegalStateException otherwise.
            JsonArray data=res.getData(json).getAsJsonArray();
            // The TypeToken keeps the element type List<SequenceInfo> through erasure, so each
            // item becomes a SequenceInfo.
            Type sequenceInfoListType=new TypeToken<List<SequenceInfo>>(){}.getType();
            List<SequenceInfo> sequenceInfoList=ApiGson.getInstance().getGson().fromJson(data,sequenceInfoListType);
            res.setSequenceInfoList(sequenceInfoList);
        }
        return res;
    }
}
