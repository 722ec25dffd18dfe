/*
 * Fills a DateDimensionValue from the keys "frequency", "from", "range", "to" and "days", copying
 * each as a string only when present. Absent keys keep the defaults of a new instance.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.DateDimensionValue;

import java.lang.reflect.Type;

public class DateDimensionValueDs implements JsonDeserializer<DateDimensionValue> {

  @Override
  public DateDimensionValue deserialize(JsonElement json, Type typeOfT,
      JsonDeserializationContext context) throws JsonParseException {
    DateDimensionValue dateDimensionValue = new DateDimensionValue();

    JsonObject jsonObject = json.getAsJsonObject();

    if (JsonUtil.hasProperty(jsonObject, "frequency")) {
      dateDimensionValue.setFrequency(jsonObject.get("frequency").getAsString());
    }

    if (JsonUtil.hasProperty(jsonObject, "from")) {
      // The range bounds are stored exactly as received, with no date parsing and no check that
      // from comes before to.
      dateDimensionValue.setFrom(jsonObject.get("from").getAsString());
    }

    if (JsonUtil.hasProperty(jsonObject, "range")) {
      dateDimensionValue.setRange(jsonObject.get("range").getAsString());
    }

    if (JsonUtil.hasProperty(jsonObject, "to")) {
      dateDimensionValue.setTo(jsonObject.get("to").getAsString());
    }

    if (JsonUtil.hasProperty(jsonObject, "days")) {
      // "days" is read as a string too, so a numeric value such as 30 is stored as the text "30".
      dateDimensionValue.setDays(jsonObject.get("days").getAsString());
    }
    return dateDimensionValue;
  }
}
