/*
 * Turns a widget count reply into a WidgetRecordCountRes by treating the data object as a map from
 * title to count. Each primitive entry becomes one WidgetRecordCount, and entries with nested or
 * null values are skipped.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.WidgetRecordCount;
import com.zalbezo.salesmate.webservices.reqres.WidgetRecordCountRes;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WidgetRecordCountResDs implements JsonDeserializer<WidgetRecordCountRes> {

	@Override
	public WidgetRecordCountRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		WidgetRecordCountRes res = new WidgetRecordCountRes();
		res.decodeResult(json);
		if (res.getResult().isSuccess()) {
			JsonElement data = res.getData(json);
			JsonObject jsonObject = data.getAsJsonObject();
			// The list is built and set on every successful reply, so an empty data object yields
			// an empty list rather than none.
			List<WidgetRecordCount> widgetRecordCounts = new ArrayList<>();
			for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
				String key = entry.getKey();
				JsonElement value = entry.getValue();
				if (value.isJsonPrimitive()) {
					// A numeric string such as "7" parses to 7, but a non-numeric primitive such
					// as true makes getAsInt throw NumberFormatException.
					int f = value.getAsInt();
					WidgetRecordCount wRec = new WidgetRecordCount();
					wRec.setTitle(key);
					wRec.setCount(f);
					widgetRecordCounts.add(wRec);
				}
			}

			res.setWidgetRecordCounts(widgetRecordCounts);
		}
		return res;
	}
}
