/*
 * Converts the related-records response into a DealMultiLookUpRelatedRecordRes. The envelope
 * result is decoded first. A DealMultiLookUp list is parsed through the shared ApiGson instance
 * only on success, and only when the data element is an object holding a records array.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.DealMultiLookUp;
import com.zalbezo.salesmate.webservices.reqres.DealMultiLookUpRelatedRecordRes;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The type DealMultiLookUpRelatedRecordRes ds.
 */
public class DealMultiLookUpRelatedRecordResDs implements JsonDeserializer<DealMultiLookUpRelatedRecordRes> {
    @Override
    public DealMultiLookUpRelatedRecordRes deserialize(JsonElement json, Type typeOfT,
                                                       JsonDeserializationContext context)
            throws JsonParseException {
        DealMultiLookUpRelatedRecordRes recordRes = new DealMultiLookUpRelatedRecordRes();
        // Every path returns recordRes, so a failed result or an unexpected data shape yields a
        // response that has the decoded result and no deal list.
        recordRes.decodeResult(json);
        if (recordRes.getResult().isSuccess()) {
            if (recordRes.getData(json).isJsonObject()) {
                JsonObject jsonObject = recordRes.getData(json).getAsJsonObject();
                if (JsonUtil.hasProperty(jsonObject, "records")) {
                    // A records value that is not an array is ignored instead of raising a parse
                    // error, and the deal list stays unset.
                    if (jsonObject.get("records").isJsonArray()) {
                        JsonArray recordArray = jsonObject.get("records").getAsJsonArray();
                        final Type relatedListType = new TypeToken<List<DealMultiLookUp>>() {
                        }.getType();
                        List<DealMultiLookUp> relatedList =
                                ApiGson.getInstance().getGson().fromJson(recordArray, relatedListType);
                        recordRes.setDeals(relatedList);
                    }
                }
            }
        }
        return recordRes;
    }

}
