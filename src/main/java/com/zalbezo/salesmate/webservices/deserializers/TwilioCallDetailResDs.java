package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.TwilioCallDetail;
import com.zalbezo.salesmate.webservices.reqres.TwilioCallDetailRes;

import java.lang.reflect.Type;

/**
 * On success the "Data" object is decoded into TwilioCallDetail through the shared Gson, which
 * uses TwilioCallDetailDs; otherwise the detail is not set.
 */
public class TwilioCallDetailResDs implements JsonDeserializer<TwilioCallDetailRes> {
    @Override
    public TwilioCallDetailRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        TwilioCallDetailRes twilioCallDetailRes = new TwilioCallDetailRes();
        twilioCallDetailRes.decodeResult(json);
        if (twilioCallDetailRes.getResult().isSuccess() && JsonUtil.hasProperty(json.getAsJsonObject(), "Data")) {
            TwilioCallDetail twilioCallDetail = ApiGson.getInstance().getGson()
                    .fromJson(twilioCallDetailRes.getData(json), TwilioCallDetail.class);
            twilioCallDetailRes.setTwilioCallDetail(twilioCallDetail);
        }
        return twilioCallDetailRes;
    }
}
