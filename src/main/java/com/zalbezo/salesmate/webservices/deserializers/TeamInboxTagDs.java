/*
 * Builds a TeamInboxTag from a JSON object by copying its color and tag text as strings and
 * reading the isCustom flag through JsonUtil. Keys that are absent leave their fields unset.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonParseException;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalbezo.salesmate.webservices.models.TeamInboxTag;

import java.lang.reflect.Type;

public class TeamInboxTagDs implements JsonDeserializer<TeamInboxTag> {

    @Override
    public TeamInboxTag deserialize(final JsonElement json, final Type typeOfT,
                                    final JsonDeserializationContext context) throws JsonParseException {
        final JsonObject jsonObject = json.getAsJsonObject();

        final TeamInboxTag tag = new TeamInboxTag();

        if (JsonUtil.hasProperty(jsonObject, "color")) {
            tag.setColor(jsonObject.get("color").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "isCustom")) {
            // The flag is read through JsonUtil.getBooleanByFieldName rather than directly from
            // the element.
            tag.setCustom(JsonUtil.getBooleanByFieldName("isCustom", jsonObject));
        }

        if (JsonUtil.hasProperty(jsonObject, "tag")) {
            tag.setTag(jsonObject.get("tag").getAsString());
        }
        return tag;
    }
}
