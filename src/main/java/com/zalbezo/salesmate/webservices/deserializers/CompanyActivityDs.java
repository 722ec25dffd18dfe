/*
 * Maps an activity JSON object to a CompanyActivity, copying id and title plus a follower's first
 * and last name, each only when its key is present.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.CompanyActivity;

import java.lang.reflect.Type;

public class CompanyActivityDs implements JsonDeserializer<CompanyActivity> {
    @Override
    public CompanyActivity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        CompanyActivity companyActivity = new CompanyActivity();

        JsonObject jsonObject = json.getAsJsonObject();

        if (JsonUtil.hasProperty(jsonObject, "id")) {
            companyActivity.setId(jsonObject.get("id").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "title")) {
            companyActivity.setTitle(jsonObject.get("title").getAsString());
        }

        // Both firstName and name feed setFollowerFirstName, and name is checked second, so it
        // wins when both exist: firstName Ann with name Ann Lee stores Ann Lee.
        if (JsonUtil.hasProperty(jsonObject, "firstName")) {
            companyActivity.setFollowerFirstName(jsonObject.get("firstName").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "name")) {
            companyActivity.setFollowerFirstName(jsonObject.get("name").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "lastName")) {
            companyActivity.setFollowerLastName(jsonObject.get("lastName").getAsString());
        }


        return companyActivity;
    }
}
