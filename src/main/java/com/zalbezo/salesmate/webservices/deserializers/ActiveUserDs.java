/*
 * Maps one active-user JSON object onto a new ActiveUser, field by field. Every member is
 * optional: a missing one means its setter is never called, and the property keeps whatever a
 * fresh ActiveUser starts with.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.ActiveUser;

import java.lang.reflect.Type;

public class ActiveUserDs implements JsonDeserializer<ActiveUser> {

    @Override
    public ActiveUser deserialize(JsonElement json, Type typeOfT,
                                  JsonDeserializationContext context) throws JsonParseException {

        ActiveUser activeUser = new ActiveUser();
        // The element must be a JSON object. If it is an array or a primitive, getAsJsonObject
        // throws Gson's IllegalStateException and the whole parse fails.
        JsonObject activeUserObj = json.getAsJsonObject();

        if (JsonUtil.hasProperty(activeUserObj, "id"))
            activeUser.setId(activeUserObj.get("id").getAsString());
        if (JsonUtil.hasProperty(activeUserObj, "firstName"))
            activeUser.setFirstName(activeUserObj.get("firstName").getAsString());
        if (JsonUtil.hasProperty(activeUserObj, "lastName"))
            activeUser.setLastName(activeUserObj.get("lastName").getAsString());
        if (JsonUtil.hasProperty(activeUserObj, "email"))
            activeUser.setEmail(activeUserObj.get("email").getAsString());
        if (JsonUtil.hasProperty(activeUserObj, "imagePath"))
            activeUser.setImagePath(activeUserObj.get("imagePath").getAsString());
        // isOnline is converted with Gson's own getAsBoolean, while isChatModuleEnabled goes
        // through JsonUtil.getBooleanByFieldName, so the two flags take different conversion
        // paths.
        if (JsonUtil.hasProperty(activeUserObj, "isOnline"))
            activeUser.setOnline(activeUserObj.get("isOnline").getAsBoolean());
        if (JsonUtil.hasProperty(activeUserObj, "isChatModuleEnabled"))
            activeUser.setChatModuleEnabled(JsonUtil.getBooleanByFieldName("isChatModuleEnabled", activeUserObj));

        return activeUser;
    }

}
