/*
 * Turns an address lookup reply into a GeocoderRes: success is set when "status" equals "ok" in
 * any letter case, and the formatted address comes from the first entry of "results". A Geocoder
 * is attached in every case and stays empty when the status is not ok or there are no results.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.Geocoder;
import com.zalbezo.salesmate.webservices.reqres.GeocoderRes;

import java.lang.reflect.Type;

public class GeocoderResDs implements JsonDeserializer<GeocoderRes> {

	@Override
	public GeocoderRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		GeocoderRes res = new GeocoderRes();
		Geocoder geocoder = new Geocoder();
		JsonObject jsonObject = json.getAsJsonObject();
		if (JsonUtil.hasProperty(jsonObject,"status")) {
			String status = jsonObject.get("status").getAsString();
			if(status != null && status.toLowerCase().equals("ok")) {
				res.setSuccess(true);
				if (JsonUtil.hasProperty(jsonObject,"results")) {
					JsonArray results = jsonObject.get("results").getAsJsonArray();
					if(results != null && results.size() > 0) {
						// Only the first result is used, and later entries are ignored.
						JsonObject result = results.get(0).getAsJsonObject();
						if (JsonUtil.hasProperty(result,"formatted_address")) {
							geocoder.setFormattedAddress(result.get("formatted_address").getAsString());
						}
					}
				}
			}
		}
		res.setGeocoder(geocoder);
		return res;
	}

}
