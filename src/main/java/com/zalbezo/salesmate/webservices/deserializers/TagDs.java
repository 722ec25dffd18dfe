/*
 * Reads one tag object into a Tag, copying the "tag" string into its text when
 * JsonUtil.hasProperty reports the key; otherwise the text stays at the model's default.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.Tag;

import java.lang.reflect.Type;

public class TagDs  implements JsonDeserializer<Tag> {
    @Override
    public Tag deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Gson throws IllegalStateException here for input that is not a JSON object.
        JsonObject jsonObject=json.getAsJsonObject();
        Tag tag=new Tag();
        if (JsonUtil.hasProperty(jsonObject,"tag")){
            tag.setText(jsonObject.get("tag").getAsString());
        }
        return tag;
    }
}
