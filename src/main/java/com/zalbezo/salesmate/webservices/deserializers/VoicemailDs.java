/*
 * Reads a single voicemail entry, copying its id and subject as strings when present and ignoring
 * other keys. It is a standalone model deserializer with no result decoding.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.Voicemail;

import java.lang.reflect.Type;

public class VoicemailDs implements JsonDeserializer<Voicemail> {
	@Override
	public Voicemail deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		// The element must be a JSON object or getAsJsonObject throws IllegalStateException. A
		// numeric id such as 42 is stored as "42".
		JsonObject jsonObj = json.getAsJsonObject();
		Voicemail voicemail = new Voicemail();

		if (JsonUtil.hasProperty(jsonObj, "id")) {
			voicemail.setId(jsonObj.get("id").getAsString());
		}

		if (JsonUtil.hasProperty(jsonObj, "subject")) {
			voicemail.setSubject(jsonObj.get("subject").getAsString());
		}
		return voicemail;
	}
}
