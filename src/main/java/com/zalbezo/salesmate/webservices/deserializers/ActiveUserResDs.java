/*
 * Decodes an active-users list response. The envelope result is decoded first. Only when it
 * reports success and a "Data" member is present is that array turned into ActiveUser objects by
 * the shared ApiGson instance and stored on the response.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.reqres.ActiveUsersRes;

import java.lang.reflect.Type;
import java.util.List;

public class ActiveUserResDs implements JsonDeserializer<ActiveUsersRes> {

    @Override
    public ActiveUsersRes deserialize(JsonElement json, Type typeOfT,
                                      JsonDeserializationContext context) throws JsonParseException {

        ActiveUsersRes response = new ActiveUsersRes();
        // decode Result
        response.decodeResult(json);
        List<ActiveUser> activeUserList;
        // On a failed result the list is never set, so callers must check the result before
        // reading the active-user list.
        if (response.getResult().isSuccess()) {
            if (JsonUtil.hasProperty(json.getAsJsonObject(), "Data")) {
                // The element returned by getData must be a JSON array here. An object or
                // primitive makes getAsJsonArray throw IllegalStateException.
                JsonArray list = response.getData(json).getAsJsonArray();
                Type MessageTemplateListType = new TypeToken<List<ActiveUser>>() {
                }.getType();
                activeUserList = ApiGson.getInstance().getGson().fromJson(list, MessageTemplateListType);
                response.setActiveUserList(activeUserList);
            }
        }
        return response;
    }

}
