/*
 * Converts a voicemail listing reply into a VoicemailRes. On success, the data element from
 * getData is read as an array and mapped to a list of Voicemail through the shared ApiGson
 * instance. A failed reply leaves the list unset.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.Voicemail;
import com.zalbezo.salesmate.webservices.reqres.VoicemailRes;

import java.lang.reflect.Type;
import java.util.List;

public class VoicemailResDs implements JsonDeserializer<VoicemailRes> {
	@Override
	public VoicemailRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

		VoicemailRes callsRes = new VoicemailRes();
		callsRes.decodeResult(json);
		if (callsRes.getResult().isSuccess()) {
			// An empty array gives an empty list. Data that is not an array makes getAsJsonArray
			// throw IllegalStateException.
			JsonArray ary = callsRes.getData(json).getAsJsonArray();
			Type type = new TypeToken<List<Voicemail>>() {
			}.getType();
			callsRes.setVoicemails(ApiGson.getInstance().getGson().fromJson(ary, type));
		}
		return callsRes;
	}
}
