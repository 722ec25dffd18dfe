/*
 * Fills a CurrencySettings from four optional string keys (display format, rate, code and symbol),
 * copying each only when present. All values stay strings, including the rate, so no numeric
 * parsing happens here.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.CurrencySettings;

import java.lang.reflect.Type;

public class CurrencySettingsDs implements JsonDeserializer<CurrencySettings> {

  @Override
  public CurrencySettings deserialize(JsonElement json, Type typeOfT,
      JsonDeserializationContext context) throws JsonParseException {
    CurrencySettings currencySettings = new CurrencySettings();

    JsonObject jsonObject = json.getAsJsonObject();
    if (JsonUtil.hasProperty(jsonObject, "currencyDisplayFormat")) {
      currencySettings.setCurrencyDisplayFormat(jsonObject.get("currencyDisplayFormat")
          .getAsString());
    }

    if (JsonUtil.hasProperty(jsonObject, "currencyRate")) {
      // getAsString also accepts a JSON number, so a rate sent as 1.25 is stored as the text
      // "1.25" with no numeric conversion.
      currencySettings.setCurrencyRate(jsonObject.get("currencyRate").getAsString());
    }

    if (JsonUtil.hasProperty(jsonObject, "currencyCode")) {
      currencySettings.setCurrencyCode(jsonObject.get("currencyCode").getAsString());
    }

    if (JsonUtil.hasProperty(jsonObject, "currencySymbol")) {
      currencySettings.setCurrencySymbol(jsonObject.get("currencySymbol").getAsString());
    }
    return currencySettings;
  }

}
