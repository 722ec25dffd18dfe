/*
 * Turns an account-selection response into AccountSelectionRes, parsing the Data array into a list
 * of AccountSelection with the shared Gson from ApiGsonProvider instead of the passed context.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGsonProvider;
import com.zalbezo.salesmate.webservices.models.AccountSelection;
import com.zalbezo.salesmate.webservices.reqres.AccountSelectionRes;

import java.lang.reflect.Type;
import java.util.List;

public class AcccountSelectionDs implements JsonDeserializer<AccountSelectionRes> {

  @Override
  public AccountSelectionRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    JsonObject object = json.getAsJsonObject();
    AccountSelectionRes resObject = new AccountSelectionRes();
    // Without Data the response is returned as is, with no selection list set.
    if (JsonUtil.hasProperty(object, "Data")) {
      JsonArray dataArray = resObject.getData(object).getAsJsonArray();
      // An anonymous TypeToken keeps the generic element type of the List, which a plain
      // List.class would lose to erasure.
      final Type type = new TypeToken<List<AccountSelection>>() {
      }.getType();
      List<AccountSelection> accountSelectionList = ApiGsonProvider.getInstance().getGson().fromJson(dataArray, type);
      resObject.setAccountSelections(accountSelectionList);
    }
    return resObject;

  }
}
