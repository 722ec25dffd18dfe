/*
 * Wraps a calendar view preference response in a CalendarViewPreferenceRes whose decodeResult
 * reads the outcome straight from the raw JSON.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.CalendarViewPreferenceRes;

import java.lang.reflect.Type;

public class CalendarViewPreferenceResDs implements JsonDeserializer<CalendarViewPreferenceRes> {

    @Override
    public CalendarViewPreferenceRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        CalendarViewPreferenceRes calendarViewPreferenceRes = new CalendarViewPreferenceRes();
        // Only the result is decoded here; no data payload is read by this method.
        calendarViewPreferenceRes.decodeResult(json);
        return calendarViewPreferenceRes;
    }
}
