/*
 * Builds one CannedResponsesFolder from a JSON object whose "count" sits at the top level while
 * the folder's own fields sit in a nested "data" object. Each key is optional and copied only when
 * present. The two numeric keys arrive as strings and go through the same parse rule: text is
 * parsed as an int and an empty string becomes 0.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.CannedResponsesFolder;

import java.lang.reflect.Type;

public class CannedResponsesFolderDs implements JsonDeserializer<CannedResponsesFolder> {

    @Override
    public CannedResponsesFolder deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        CannedResponsesFolder cannedResponsesFolder = new CannedResponsesFolder();
        JsonObject jsonObject = json.getAsJsonObject();

        if (JsonUtil.hasProperty(jsonObject, "count")) {
            // getAsString also accepts a JSON number, so both 7 and "7" yield 7.
            String countString = jsonObject.get("count").getAsString();
            // An empty string gives 0, but non-numeric text such as "abc" makes Integer.parseInt
            // throw NumberFormatException.
            int count = (countString != null && !countString.equals(""))
                    ? Integer.parseInt(countString) : 0;
            cannedResponsesFolder.setCount(count);
        }

        if (JsonUtil.hasProperty(jsonObject, "data")) {
            // The id, isSystem, name and sort_order keys are looked up inside this nested object,
            // not beside count.
            JsonObject data = jsonObject.get("data").getAsJsonObject();
            if (JsonUtil.hasProperty(data, "id")) {
                cannedResponsesFolder.setId(data.get("id").getAsString());
            }
            if (JsonUtil.hasProperty(data, "isSystem")) {
                // isSystem is read through JsonUtil.getBooleanByFieldName rather than a direct
                // getAsBoolean call.
                boolean system = (JsonUtil.getBooleanByFieldName("isSystem", data));
                cannedResponsesFolder.setSystem(system);
            }
            if (JsonUtil.hasProperty(data, "name")) {
                cannedResponsesFolder.setName(data.get("name").getAsString());
            }
            if (JsonUtil.hasProperty(data, "sort_order")) {
                String sortOrderString = data.get("sort_order").getAsString();
                // Same rule as count: "3" gives 3 and "" gives 0.
                int sortOrder = (sortOrderString != null && !sortOrderString.equals("")) ?
                        Integer.parseInt(sortOrderString) : 0;
                cannedResponsesFolder.setSortOrder(sortOrder);
            }
        }

        return cannedResponsesFolder;
    }
}
