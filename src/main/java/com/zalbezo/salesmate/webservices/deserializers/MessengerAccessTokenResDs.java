/*
 * Reads an access token response into MessengerAccessTokenRes. After decodeResult, a successful
 * result leads into the payload object from getData. From it come the generated token and, one
 * level down under workspaceDetails, the default workspace id; on failure neither field is set.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.MessengerAccessTokenRes;

import java.lang.reflect.Type;

public class MessengerAccessTokenResDs implements JsonDeserializer<MessengerAccessTokenRes> {
    @Override
    public MessengerAccessTokenRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        MessengerAccessTokenRes messengerAccessTokenRes = new MessengerAccessTokenRes();
        messengerAccessTokenRes.decodeResult(json);

        if (messengerAccessTokenRes.getResult().isSuccess()) {
            JsonObject jsonObject = messengerAccessTokenRes.getData(json).getAsJsonObject();
            if (JsonUtil.hasProperty(jsonObject, "generatedSCAuthToken")) {
                messengerAccessTokenRes.setGeneratedSCAuthToken(jsonObject.get("generatedSCAuthToken").getAsString());
            }

            if (JsonUtil.hasProperty(jsonObject, "workspaceDetails")) {
                // getAsJsonObject(name) casts the member without checking, so a workspaceDetails
                // value that is not an object throws ClassCastException.
                JsonObject workspaceDetail = jsonObject.getAsJsonObject("workspaceDetails");
                // A workspaceDetails object without defaultWorkspaceId leaves the workspace id
                // unset, while the token read above is still kept.
                if (JsonUtil.hasProperty(workspaceDetail, "defaultWorkspaceId")) {
                    messengerAccessTokenRes.setDefaultWorkspaceId(workspaceDetail.get("defaultWorkspaceId").getAsString());
                }
            }

        }
        return  messengerAccessTokenRes;
    }
}
