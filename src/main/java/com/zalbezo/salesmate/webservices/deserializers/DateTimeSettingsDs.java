/*
 * Builds DateTimeSettings from the optional keys "dateFormat", "timeFormat" and "timezone". Both
 * format patterns pass through CaseNormalizer.normalizeCase before being stored, and the time
 * format also decides the 24-hour flag.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.utils.CaseNormalizer;
import com.zalbezo.salesmate.webservices.models.DateTimeSettings;

import java.lang.reflect.Type;

public class DateTimeSettingsDs implements JsonDeserializer<DateTimeSettings> {

  @Override
  public DateTimeSettings deserialize(JsonElement json, Type typeOfT,
      JsonDeserializationContext context) throws JsonParseException {
    DateTimeSettings settings = new DateTimeSettings();
    JsonObject jsonObject = json.getAsJsonObject();

    if (JsonUtil.hasProperty(jsonObject, "dateFormat")) {
      settings.setDateFormat(CaseNormalizer.normalizeCase(jsonObject.get("dateFormat").getAsString()));
    }

    if (JsonUtil.hasProperty(jsonObject, "timeFormat")) {
      String timeFormat = jsonObject.get("timeFormat").getAsString();
      settings.setTimeFormat(CaseNormalizer.normalizeCase(timeFormat));
      // The test uses the raw pattern from before normalization and is case-sensitive: "HH:mm"
      // sets the flag, "hh:mm a" does not. The flag is only ever set to true here, never cleared.
      if (timeFormat.contains("HH")) {
        settings.setTime24Hour(true);
      }
    }

    if (JsonUtil.hasProperty(jsonObject, "timezone")) {
      settings.setTimezone(jsonObject.get("timezone").getAsString());
    }

    return settings;
  }
}
