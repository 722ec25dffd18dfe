/*
 * Turns a chat message response into a GetChatMessageRes, mapping the "Data" array through the
 * shared Gson into a list of ChatMessage once the decoded result reports success.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.messenger.ChatMessage;
import com.zalbezo.salesmate.webservices.reqres.messenger.GetChatMessageRes;

import java.lang.reflect.Type;
import java.util.List;

public class GetChatMessageResDs implements JsonDeserializer<GetChatMessageRes> {

	@Override
	public GetChatMessageRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		GetChatMessageRes res = new GetChatMessageRes();
		res.decodeResult(json);
		if(res.getResult().isSuccess()) {
			JsonObject jsonObject = json.getAsJsonObject();
			// "Data" is read straight from the top-level object here rather than through getData,
			// and a missing or JSON-null "Data" leaves the message list unset.
			if (JsonUtil.hasProperty(jsonObject,"Data")) {
				JsonArray jsonArray = jsonObject.get("Data").getAsJsonArray();

				// TypeToken keeps ChatMessage as the element type past erasure.
				Type listType = new TypeToken<List<ChatMessage>>() {
				}.getType();
				res.setChatMessages((List<ChatMessage>) ApiGson.getInstance().getGson().fromJson(jsonArray, listType));
			}
		}

		return res;
	}

}
