/*
 * Builds a ContactSuggestionRes by decoding the shared result first. Then, only when a "Data" key
 * exists, that array becomes a list of ContactSuggestion through the shared ApiGson Gson.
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
import com.zalbezo.salesmate.webservices.models.ContactSuggestion;
import com.zalbezo.salesmate.webservices.reqres.ContactSuggestionRes;

import java.lang.reflect.Type;
import java.util.List;

public class ContactSuggestionDs implements JsonDeserializer<ContactSuggestionRes> {

  @Override
  public ContactSuggestionRes deserialize(JsonElement json, Type typeOfT,
      JsonDeserializationContext context) throws JsonParseException {

    ContactSuggestionRes contactSuggestionRes = new ContactSuggestionRes();
    contactSuggestionRes.decodeResult(json);

    JsonObject jsonObject = json.getAsJsonObject();
    if (JsonUtil.hasProperty(jsonObject, "Data")) {
      // Unlike the search reply, "Data" here is read as an array straight from the top-level
      // object, without getData. A value that is not an array makes getAsJsonArray throw.
      JsonArray dataArray = jsonObject.get("Data").getAsJsonArray();

      // The TypeToken carries the ContactSuggestion element type into Gson, so each entry is built
      // as that class and an empty array gives an empty list.
      Type type = new TypeToken<List<ContactSuggestion>>() {
      }.getType();
      List<ContactSuggestion> contactSuggestionsList = ApiGson.getInstance().getGson().fromJson(dataArray, type);
      contactSuggestionRes.setContactSuggestions(contactSuggestionsList);
    }

    return contactSuggestionRes;
  }
}
