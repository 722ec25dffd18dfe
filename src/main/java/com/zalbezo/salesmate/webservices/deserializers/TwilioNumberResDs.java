package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.TwilioNumber;
import com.zalbezo.salesmate.webservices.reqres.TwilioNumberRes;

import java.lang.reflect.Type;
import java.util.List;

/**
 * On success "Data" must be an array; the TypeToken lets Gson build TwilioNumber elements. On a
 * failed result the number list is not set.
 */
public class TwilioNumberResDs implements JsonDeserializer<TwilioNumberRes> {
    @Override
    public TwilioNumberRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        TwilioNumberRes twilioNumberRes = new TwilioNumberRes();
        twilioNumberRes.decodeResult(json);
        if (twilioNumberRes.getResult().isSuccess() && JsonUtil.hasProperty(json.getAsJsonObject(), "Data")) {
            JsonArray jsonArray = twilioNumberRes.getData(json).getAsJsonArray();
            Type listType = new TypeToken<List<TwilioNumber>>() {
            }.getType();
            List<TwilioNumber> twilioNumbers = ApiGson.getInstance().getGson().fromJson(jsonArray, listType);
            twilioNumberRes.setTwilioNumbers(twilioNumbers);
        }
        return twilioNumberRes;
    }
}
