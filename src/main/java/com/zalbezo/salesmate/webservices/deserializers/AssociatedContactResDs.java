/*
 * Decodes an associated-contacts response in two passes over the "Data" array once decodeResult
 * reports success. Gson first builds the typed AssociatedContact list. The loop then walks the
 * same array again and gives each contact a map of its non-empty top-level values as text. The
 * second pass matches contacts to JSON elements by index, so it relies on the list keeping array
 * order.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.AssociatedContact;
import com.zalbezo.salesmate.webservices.reqres.AssociatedContactRes;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AssociatedContactResDs implements JsonDeserializer<AssociatedContactRes> {
    @Override
    public AssociatedContactRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        AssociatedContactRes associatedContactRes = new AssociatedContactRes();
        associatedContactRes.decodeResult(json);
        if (associatedContactRes.getResult().isSuccess() && JsonUtil.hasProperty(json.getAsJsonObject(), "Data")) {
            JsonArray jsonArray = associatedContactRes.getData(json).getAsJsonArray();
            Type listType = new TypeToken<List<AssociatedContact>>() {
            }.getType();
            List<AssociatedContact> associatedContactList = ApiGson.getInstance().getGson().fromJson(jsonArray, listType);
            associatedContactRes.setAssociatedContactList(associatedContactList);

            for (int index = 0; index < jsonArray.size(); index++) {
                JsonObject object = jsonArray.get(index).getAsJsonObject();
                // Each element needs a numeric "id". A missing key makes get return null and the
                // call fail, and text that is not a number fails to parse.
                int id = object.get("id").getAsInt();
                Set<Map.Entry<String, JsonElement>> set = object.entrySet();
                Iterator<Map.Entry<String, JsonElement>> iterator = set.iterator();
                Map<String, String> fieldValueMap = new HashMap<>();
                while (iterator.hasNext()) {
                    Map.Entry<String, JsonElement> entry = iterator.next();
                    String key = entry.getKey();
                    JsonElement value = entry.getValue();
                    String valueStr = "";
                    if (!value.isJsonNull()) {
                        // Values are read with getAsString, so they are expected to be primitives;
                        // a nested object makes Gson throw.
                        valueStr = value.getAsString();
                    }
                    // For {"id":7,"name":"","mobile":"555","email":null} the map ends as {id:"7",
                    // mobile:"555"}, because null and empty values are both dropped.
                    if (valueStr != null && !valueStr.equals("")) {
                        fieldValueMap.put(key, valueStr);
                    }
                }
                // The id is rewritten from the parsed int, so a string "0042" in the JSON is
                // stored as "42".
                fieldValueMap.put("id", String.valueOf(id));
                associatedContactRes.getAssociatedContactList().get(index).setFieldValueMap(fieldValueMap);
            }
        }
        return associatedContactRes;
    }
}
