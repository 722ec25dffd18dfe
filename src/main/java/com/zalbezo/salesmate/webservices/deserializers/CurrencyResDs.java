/*
 * Reads the currency list from a successful reply's top-level "Data" array. It also indexes that
 * list by currency code, so callers get both the list in array order and a code-to-Currency map. A
 * failed reply or a missing "Data" key leaves both unset.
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
import com.zalbezo.salesmate.webservices.models.Currency;
import com.zalbezo.salesmate.webservices.reqres.CurrencyRes;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CurrencyResDs implements JsonDeserializer<CurrencyRes> {

  @Override
  public CurrencyRes deserialize(JsonElement json, Type typeOfT,
      JsonDeserializationContext context) throws JsonParseException {
    CurrencyRes res = new CurrencyRes();
    res.decodeResult(json);
    if (res.getResult().isSuccess()) {
      JsonObject jsonObject = json.getAsJsonObject();
      if (JsonUtil.hasProperty(jsonObject, "Data")) {
        JsonArray array = jsonObject.getAsJsonArray("Data");
        Type cType = new TypeToken<List<Currency>>() {
        }.getType();
        List<Currency> currencies = ApiGson.getInstance().getGson().fromJson(array, cType);
        res.setCurrencyList(currencies);

        // The HashMap is keyed by getCode, so when two entries share a code the later one wins.
        // For example, two "USD" items leave only the second in the map, while the list keeps
        // both.
        Map<String, Currency> map = new HashMap<>();
        for (Currency c : currencies) {
          map.put(c.getCode(), c);
        }
        res.setCurrencySymbolMap(map);
      }
    }
    return res;
  }

}
