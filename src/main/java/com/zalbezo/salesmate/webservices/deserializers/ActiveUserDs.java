package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.ActiveUser;

import java.lang.reflect.Type;

/**
 * Maps one active-user object field by field; a missing key leaves its setter uncalled, so that
 * field keeps whatever ActiveUser starts with.
 */
public class ActiveUserDs implements JsonDeserializer<ActiveUser> {

    @Override
    public ActiveUser deserialize(JsonElement json, Type typeOfT,
                                  JsonDeserializationContext context) throws JsonParseException {

        ActiveUser activeUser = new ActiveUser();
        JsonObject activeUserObj = json.l();

        if (JsonUtil.hasProperty(activeUserObj, "id"))
            activeUser.setId(activeUserObj.c("id").c());
        if (JsonUtil.hasProperty(activeUserObj, "firstName"))
            activeUser.setFirstName(activeUserObj.c("firstName").c());
        if (JsonUtil.hasProperty(activeUserObj, "lastName"))
            activeUser.setLastName(activeUserObj.c("lastName").c());
        if (JsonUtil.hasProperty(activeUserObj, "email"))
            activeUser.setEmail(activeUserObj.c("email").c());
        if (JsonUtil.hasProperty(activeUserObj, "imagePath"))
            activeUser.setImagePath(activeUserObj.c("imagePath").c());
        if (JsonUtil.hasProperty(activeUserObj, "isOnline"))
            activeUser.setOnline(activeUserObj.c("isOnline").g());
        // This flag is read through JsonUtil.getBooleanByFieldName, not the direct read used for
        // isOnline.
        if (JsonUtil.hasProperty(activeUserObj, "isChatModuleEnabled"))
            activeUser.setChatModuleEnabled(JsonUtil.getBooleanByFieldName("isChatModuleEnabled", activeUserObj));

        return activeUser;
    }

}
