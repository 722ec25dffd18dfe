/*
 * Maps an OAuth token reply onto a GoogleOAuthTokenRes, copying the snake_case token keys one by
 * one. No result envelope is decoded here, so the reply is read at its top level, and any absent
 * or JSON-null key leaves that field unset.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.GoogleOAuthTokenRes;

import java.lang.reflect.Type;

public class GoogleOAuthTokenResDs implements JsonDeserializer<GoogleOAuthTokenRes> {

	@Override
	public GoogleOAuthTokenRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		GoogleOAuthTokenRes res = new GoogleOAuthTokenRes();
		JsonObject jsonObject = json.getAsJsonObject();
		if (JsonUtil.hasProperty(jsonObject,"refresh_token")) {
            res.setRefreshToken(jsonObject.get("refresh_token").getAsString());
        }
		if (JsonUtil.hasProperty(jsonObject,"access_token")) {
			res.setAccessToken(jsonObject.get("access_token").getAsString());
		}
		if (JsonUtil.hasProperty(jsonObject,"token_type")) {
			res.setTokenType(jsonObject.get("token_type").getAsString());
		}
		if (JsonUtil.hasProperty(jsonObject,"id_token")) {
            res.setIdToken(jsonObject.get("id_token").getAsString());
        }
        // Read as a long; in OAuth 2.0 token replies this is the token lifetime in seconds, e.g.
        // 3599.
        if (JsonUtil.hasProperty(jsonObject,"expires_in")) {
            res.setExpiresIn(jsonObject.get("expires_in").getAsLong());
        }
		return res;
	}

}
