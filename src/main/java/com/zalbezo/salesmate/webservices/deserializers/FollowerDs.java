/*
 * Builds a Follower from one JSON object; the id comes from "userId" or "contactId", and the key
 * that supplied it decides the follower type. If neither key is present, id and type stay unset,
 * and the other keys are copied only when present and not JSON null.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.Follower;

import java.lang.reflect.Type;

public class FollowerDs implements JsonDeserializer<Follower> {

	@Override
	public Follower deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		Follower follower = new Follower();
		JsonObject jsonObject = json.getAsJsonObject();
		if (JsonUtil.hasProperty(jsonObject,"userId")) {
			follower.setId(jsonObject.get("userId").getAsString());
			follower.setFollowerType(Follower.FollowerType.USER);
		}
		// Checked after "userId", so when both keys are present this block overwrites the id and
		// type, e.g. userId 5 and contactId 9 yield id 9 as CONTACT.
		if (JsonUtil.hasProperty(jsonObject,"contactId")) {
			follower.setId(jsonObject.get("contactId").getAsString());
			follower.setFollowerType(Follower.FollowerType.CONTACT);
		}
		if (JsonUtil.hasProperty(jsonObject,"imagePath")) {
			follower.setImagePath(jsonObject.get("imagePath").getAsString());
		}
		if (JsonUtil.hasProperty(jsonObject,"isOwner")) {
			follower.setOwner(JsonUtil.getBooleanByFieldName("isOwner",jsonObject));
		}
		if (JsonUtil.hasProperty(jsonObject,"followerName")) {
			follower.setFollowerName(jsonObject.get("followerName").getAsString());
		}
		if (JsonUtil.hasProperty(jsonObject,"followerEmailAddress")) {
			follower.setEmail(jsonObject.get("followerEmailAddress").getAsString());
		}
		return follower;
	}

}
