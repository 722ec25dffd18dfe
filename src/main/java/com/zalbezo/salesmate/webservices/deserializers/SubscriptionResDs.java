/*
 * Decodes a subscription reply into a SubscriptionRes. When the result reports success and "Data"
 * is present, a SubscriptionDetail is attached, and its Subscription is parsed by the shared Gson
 * from "Data.subscription". The detail is attached even when "subscription" is absent, and then it
 * has no subscription. With no "Data", no detail is attached at all.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.Subscription;
import com.zalbezo.salesmate.webservices.models.SubscriptionDetail;
import com.zalbezo.salesmate.webservices.reqres.SubscriptionRes;

import java.lang.reflect.Type;

public class SubscriptionResDs implements JsonDeserializer<SubscriptionRes> {
    @Override
    public SubscriptionRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        SubscriptionRes subscriptionRes = new SubscriptionRes();
        subscriptionRes.decodeResult(json);
        if (subscriptionRes.getResult().isSuccess()) {
            SubscriptionDetail subscriptionDetail=new SubscriptionDetail();
            JsonObject jsonObject=json.getAsJsonObject();
            if (JsonUtil.hasProperty(jsonObject,"Data")){
                JsonObject data = jsonObject.get("Data").getAsJsonObject();
                if (JsonUtil.hasProperty(data,"subscription")){
                    JsonObject subscriptionObject = data.get("subscription").getAsJsonObject();
                    // Parsing goes through the shared Gson, so the Subscription is built by
                    // whatever adapter that instance holds for it.
                    Subscription subscription = ApiGson.getInstance().getGson().fromJson(subscriptionObject, Subscription.class);
                    subscriptionDetail.setSubscription(subscription);
                }
                subscriptionRes.setSubscriptionDetail(subscriptionDetail);
            }
        }
        return subscriptionRes;
    }

}
