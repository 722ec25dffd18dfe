/*
 * Builds a ContactActivity from one activity JSON object, copying id and title and filling the
 * follower's first and last name from whichever name keys are present.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.ContactActivity;

import java.lang.reflect.Type;

public class ContactActivityDs implements JsonDeserializer<ContactActivity> {

    @Override
    public ContactActivity deserialize(JsonElement json, Type typeOfT,
                                       JsonDeserializationContext context) throws JsonParseException {
        ContactActivity activity = new ContactActivity();
        JsonObject jObject = json.getAsJsonObject();

        if (JsonUtil.hasProperty(jObject, "id")) {
            activity.setId(jObject.get("id").getAsString());
        }
        if (JsonUtil.hasProperty(jObject, "title")) {
            activity.setTitle(jObject.get("title").getAsString());
        }
        if (JsonUtil.hasProperty(jObject, "firstName")) {
            activity.setFollowerFirstName(jObject.get("firstName").getAsString());
        }
        // "name" is checked after "firstName" and writes through the same follower first-name
        // setter, so when both keys exist the "name" value wins; e.g. firstName "Ann" and name
        // "Ann Lee" leave "Ann Lee".
        if (JsonUtil.hasProperty(jObject, "name")) {
            activity.setFollowerFirstName(jObject.get("name").getAsString());
        }
        if (JsonUtil.hasProperty(jObject, "lastName")) {
            activity.setFollowerLastName(jObject.get("lastName").getAsString());
        }
        return activity;
    }
}
