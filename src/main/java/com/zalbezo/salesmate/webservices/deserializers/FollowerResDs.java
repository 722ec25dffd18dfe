/*
 * Turns a follower list response into a FollowerRes: the result is decoded first, and only on
 * success the "Data" array, read through getData, is mapped by the shared Gson into a list of
 * Follower.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.Follower;
import com.zalbezo.salesmate.webservices.reqres.FollowerRes;

import java.lang.reflect.Type;
import java.util.List;

public class FollowerResDs implements JsonDeserializer<FollowerRes> {

	@Override
	public FollowerRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		FollowerRes followerRes = new FollowerRes();
		followerRes.decodeResult(json);
		// A failed result, or a missing or JSON-null "Data", returns the response with no list
		// set.
		if(followerRes.getResult().isSuccess()) {
			if(JsonUtil.hasProperty(json.getAsJsonObject(), "Data")) {
				JsonArray jsonArray = followerRes.getData(json).getAsJsonArray();
				// TypeToken keeps Follower as the list's element type past erasure.
				Type listType = new TypeToken<List<Follower>>() {
				}.getType();
				followerRes.setFollowerList((List<Follower>) ApiGson.getInstance().getGson().fromJson(jsonArray, listType));
			}
		}
		return followerRes;
	}

}
