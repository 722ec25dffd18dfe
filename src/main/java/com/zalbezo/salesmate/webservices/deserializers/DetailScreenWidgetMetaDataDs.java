/*
 * Maps a widget metaData object onto DetailScreenWidgetMetaData. It copies relation,
 * customFieldName and moduleId as strings when each key is present and leaves the others unset.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.DetailScreenWidgetMetaData;

import java.lang.reflect.Type;

public class DetailScreenWidgetMetaDataDs implements JsonDeserializer<DetailScreenWidgetMetaData> {
    @Override
    public DetailScreenWidgetMetaData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        DetailScreenWidgetMetaData metaData = new DetailScreenWidgetMetaData();

        // An element that is not an object throws IllegalStateException from getAsJsonObject. An
        // object or array value under one of the keys throws from getAsString.
        JsonObject item = json.getAsJsonObject();
        if (JsonUtil.hasProperty(item, "relation")) {
            metaData.setRelation(item.get("relation").getAsString());
        }
        if (JsonUtil.hasProperty(item, "customFieldName")) {
            metaData.setCustomFieldName(item.get("customFieldName").getAsString());
        }
        if (JsonUtil.hasProperty(item, "moduleId")) {
            metaData.setModuleId(item.get("moduleId").getAsString());
        }

        return metaData;
    }
}
