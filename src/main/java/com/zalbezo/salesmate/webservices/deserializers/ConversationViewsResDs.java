/*
 * Decodes the list of system conversation views. After the shared result is decoded, a successful
 * reply has its payload unwrapped by getData. The "system" array inside it is then converted to
 * ConversationView objects by the shared ApiGson Gson. Failed replies, and payloads without
 * "system", return with the list unset.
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
import com.zalbezo.salesmate.webservices.models.messenger.ConversationView;
import com.zalbezo.salesmate.webservices.reqres.ConversationViewsRes;

import java.lang.reflect.Type;
import java.util.List;

public class ConversationViewsResDs implements JsonDeserializer<ConversationViewsRes> {

  @Override
  public ConversationViewsRes deserialize(JsonElement json, Type typeOfT,
      JsonDeserializationContext context) throws JsonParseException {
    ConversationViewsRes res = new ConversationViewsRes();
    res.decodeResult(json);

    // The payload is touched only on success; on failure the object returns with just what
    // decodeResult set.
    if (res.getResult().isSuccess()) {

      JsonObject jsonObject = res.getData(json).getAsJsonObject();

      if (JsonUtil.hasProperty(jsonObject, "system")) {
        JsonArray array = jsonObject.getAsJsonArray("system");
        Type type = new TypeToken<List<ConversationView>>() {
        }.getType();
        List<ConversationView> conversationViews = ApiGson.getInstance().getGson().fromJson(array, type);

        res.setConversationViews(conversationViews);
      }
    }

    return res;
  }
}
