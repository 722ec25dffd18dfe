/*
 * Builds one ConversationView from a JSON object. It copies "id" and "name" as strings and "count"
 * as an int, each only when its key is present, so absent keys keep the defaults of a new
 * ConversationView.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.messenger.ConversationView;

import java.lang.reflect.Type;

public class ConversationViewDs implements JsonDeserializer<ConversationView> {

  @Override
  public ConversationView deserialize(JsonElement json, Type typeOfT,
      JsonDeserializationContext context) throws JsonParseException {
    ConversationView view = new ConversationView();
    JsonObject jsonObject = json.getAsJsonObject();

    if (JsonUtil.hasProperty(jsonObject, "id")) {
      view.setId(jsonObject.get("id").getAsString());
    }

    if (JsonUtil.hasProperty(jsonObject, "name")) {
      view.setName(jsonObject.get("name").getAsString());
    }

    if (JsonUtil.hasProperty(jsonObject, "count")) {
      // getAsInt accepts a number or a numeric string such as "12", giving 12. A value like "many"
      // throws NumberFormatException.
      view.setCount(jsonObject.get("count").getAsInt());
    }
    return view;
  }
}
