/*
 * Turns a text-message detail response into a TextMessageDetailRes. The response status is decoded
 * first. Only on success is the data object searched for an associated contact and an associated
 * company, each parsed into its activity model through the Gson held by ApiGson. The filled
 * TextMessageDetail is attached to the response, which is returned whether or not the call
 * succeeded.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.AssociateContactActivity;
import com.zalbezo.salesmate.webservices.models.AssociatedCompanyActivity;
import com.zalbezo.salesmate.webservices.models.TextMessageDetail;
import com.zalbezo.salesmate.webservices.reqres.TextMessageDetailRes;

import java.lang.reflect.Type;

public class TextMessageDetailResDs implements JsonDeserializer<TextMessageDetailRes> {

    @Override
    public TextMessageDetailRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        TextMessageDetailRes textMessageDetailRes = new TextMessageDetailRes();
        // decodeResult must run before getResult(), because the success check below depends on
        // what it records.
        textMessageDetailRes.decodeResult(json);
        if (textMessageDetailRes.getResult().isSuccess()) {
            TextMessageDetail textMessageDetail = new TextMessageDetail();
            // On success the data is expected to be a JSON object; any other shape makes
            // getAsJsonObject throw IllegalStateException.
            JsonObject jsonObject = textMessageDetailRes.getData(json).getAsJsonObject();


            // Each nested object is parsed only when its key is reported present, so a reply with
            // neither key still yields a detail.
            if (JsonUtil.hasProperty(jsonObject, "AssociatedContact")) {
                JsonObject object = jsonObject.get("AssociatedContact").getAsJsonObject();
                textMessageDetail.setAssociateContactActivity(ApiGson.getInstance().getGson().
                        fromJson(object, AssociateContactActivity.class));
            }

            if (JsonUtil.hasProperty(jsonObject, "AssociatedCompany")) {
                JsonObject object = jsonObject.get("AssociatedCompany").getAsJsonObject();
                textMessageDetail.setAssociatedCompanyActivity(ApiGson.getInstance().getGson().
                        fromJson(object, AssociatedCompanyActivity.class));
            }
            // The detail is set even when neither association exists, so a successful reply
            // carries an empty TextMessageDetail rather than none.
            textMessageDetailRes.setTextMessageDetail(textMessageDetail);
        }
        return textMessageDetailRes;
    }
}
