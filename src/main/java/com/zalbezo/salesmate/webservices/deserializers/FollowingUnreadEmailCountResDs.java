/*
 * Turns an unread email count response into a FollowingUnreadEmailCountRes, reading
 * "unreadChangeCount" from the data object only after the decoded result reports success.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.FollowingUnreadEmailCount;
import com.zalbezo.salesmate.webservices.reqres.FollowingUnreadEmailCountRes;

import java.lang.reflect.Type;

public class FollowingUnreadEmailCountResDs implements JsonDeserializer<FollowingUnreadEmailCountRes> {

	@Override
	public FollowingUnreadEmailCountRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		FollowingUnreadEmailCountRes res = new FollowingUnreadEmailCountRes();
		res.decodeResult(json);
		if(res.getResult().isSuccess()) {
			JsonObject jsonObject = res.getData(json).getAsJsonObject();
			// On success a count object is always attached, even when "unreadChangeCount" is
			// absent, in which case it keeps its default value; on failure no count object is set.
			FollowingUnreadEmailCount unreadEmailCount = new FollowingUnreadEmailCount();
			if (JsonUtil.hasProperty(jsonObject,"unreadChangeCount")) {
				unreadEmailCount.setUnreadChangeCount(jsonObject.get("unreadChangeCount").getAsInt());
			}
			res.setFollowingUnreadEmailCount(unreadEmailCount);

		}
		return res;
	}

}
