/*
 * Builds a DealMultiLookUp from one JSON record: the id as given, the title HTML-unescaped through
 * StringUtils, and the owner parsed into an ActiveUser by the shared ApiGson instance.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.DealMultiLookUp;

import java.lang.reflect.Type;

/**
 * The type DealMultiLookUp ds.
 */
public class DealMultiLookUpDs implements JsonDeserializer<DealMultiLookUp> {
    @Override
    public DealMultiLookUp deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        DealMultiLookUp multiLookUp = new DealMultiLookUp();
        JsonObject jsonObject = json.getAsJsonObject();
        if (JsonUtil.hasProperty(jsonObject, "id")) {
            multiLookUp.setId(jsonObject.get("id").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "title")) {
            // The title is unescaped so that entities sent by the server appear as plain
            // characters in the model.
            multiLookUp.setTitle(StringUtils.unescapeHtml(jsonObject.get("title").getAsString()));
        }
        // The owner is read only when it is a JSON object; a null, string or numeric owner leaves
        // the owner unset instead of failing the parse.
        if (JsonUtil.hasProperty(jsonObject, "owner") && !jsonObject.get("owner").isJsonNull()
                && jsonObject.get("owner").isJsonObject()) {
            JsonObject ownerJObj = jsonObject.get("owner").getAsJsonObject();
            ActiveUser owner = ApiGson.getInstance().getGson().fromJson(ownerJObj, ActiveUser.class);
            multiLookUp.setOwner(owner);

        }

        return multiLookUp;
    }

}
