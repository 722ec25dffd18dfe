/*
 * Builds a DetailScreenWidget from one widget object. Five top-level scalar fields are copied when
 * present. A nested metaData object is handed to the shared ApiGson instance only when it is a
 * non-empty object. Missing keys leave their fields unset.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.DetailScreenWidget;
import com.zalbezo.salesmate.webservices.models.DetailScreenWidgetMetaData;

import java.lang.reflect.Type;

public class DetailScreenWidgetDs implements JsonDeserializer<DetailScreenWidget> {
    @Override
    public DetailScreenWidget deserialize(JsonElement json, Type typeOfT,
                                          JsonDeserializationContext context) throws JsonParseException {

        DetailScreenWidget screenWidget = new DetailScreenWidget();

        JsonObject item = json.getAsJsonObject();
        if (JsonUtil.hasProperty(item, "displayName")) {
            screenWidget.setDisplayName(item.get("displayName").getAsString());
        }
        if (JsonUtil.hasProperty(item, "internalName")) {
            screenWidget.setInternalName(item.get("internalName").getAsString());
        }
        if (JsonUtil.hasProperty(item, "id")) {
            // id and moduleId are read with getAsString, so a value sent as a JSON number is still
            // stored in its string form.
            screenWidget.setId(item.get("id").getAsString());
        }
        if (JsonUtil.hasProperty(item, "moduleId")) {
            screenWidget.setModuleId(item.get("moduleId").getAsString());
        }
        //isSystem
        if (JsonUtil.hasProperty(item, "isSystem")) {
            // The flag is read through JsonUtil.getBooleanByFieldName rather than getAsBoolean, so
            // its conversion follows whatever rules that helper applies.
            screenWidget.setSystem(JsonUtil.getBooleanByFieldName("isSystem", item));
        }

        if (JsonUtil.hasProperty(item, "metaData")) {
            // A metaData value that is not an object, such as null or an array, is skipped
            // silently instead of throwing.
            if (item.get("metaData").isJsonObject()) {
                JsonObject metaData = item.get("metaData").getAsJsonObject();

                // Fill data only when data available
                if (metaData.keySet().size() > 0) {
                    // Uses the global ApiGson instance, not the context argument, to map the
                    // nested object, so that instance's adapters decide the outcome.
                    DetailScreenWidgetMetaData widgetMetaData = ApiGson.getInstance().getGson().fromJson(metaData, DetailScreenWidgetMetaData.class);
                    screenWidget.setMetaData(widgetMetaData);
                }
            }
        }


        return screenWidget;
    }

}
