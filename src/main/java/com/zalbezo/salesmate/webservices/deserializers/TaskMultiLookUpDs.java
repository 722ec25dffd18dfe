/*
 * Builds a small TaskMultiLookUp (id, title, activity type and owner) from one JSON task object.
 * The title is HTML-unescaped. The type name is resolved against the activity-type map from
 * AppPreferences, and an owner object is parsed as ActiveUser by the shared ApiGson instance. The
 * map is loaded once per deserializer instance and reused for every later object.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.IconisedValue;
import com.zalbezo.salesmate.webservices.models.TaskMultiLookUp;

import java.lang.reflect.Type;
import java.util.Map;

public class TaskMultiLookUpDs implements JsonDeserializer<TaskMultiLookUp> {

    /**
     * Loaded the first time a type needs resolving. Changes made to the preferences map after that
     * are not seen by this instance.
     */
    Map<String, IconisedValue> iconisedValueHashMap = null;

    @Override
    public TaskMultiLookUp deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        TaskMultiLookUp taskLookUp = new TaskMultiLookUp();
        if(JsonUtil.hasProperty(jsonObject, "id"))
        {
            taskLookUp.setId(jsonObject.get("id").getAsString());
        }
        if(JsonUtil.hasProperty(jsonObject, "title"))
        {
            taskLookUp.setTitle( StringUtils.unescapeHtml(jsonObject.get("title").getAsString()));
        }
        if(JsonUtil.hasProperty(jsonObject, "type"))
        {
            String type= jsonObject.get("type").getAsString();
            if(iconisedValueHashMap==null){
                iconisedValueHashMap = AppPreferences.getInstance().getIconisedValueMap2();
            }
            // An unknown type still yields an IconisedValue carrying only the name, so the
            // activity type is set whenever the type key is present.
            IconisedValue value = iconisedValueHashMap.get(type);
            if(value==null){
                value = new IconisedValue();
                value.setName(type);
            }
            taskLookUp.setActivityType(value);
        }
        if(JsonUtil.hasProperty(jsonObject, "owner"))
        {
            // The owner is parsed only when it is a non-null JSON object; any other form leaves it
            // unset.
            if(!jsonObject.get("owner").isJsonNull()) {
                if(jsonObject.get("owner").isJsonObject()){
                    JsonObject jsonOwner = jsonObject.get("owner").getAsJsonObject();
                    Gson gson = ApiGson.getInstance().getGson();
                    ActiveUser owner = gson.fromJson(jsonOwner, ActiveUser.class);
                    taskLookUp.setOwner(owner);
                }
            }
        }
        return taskLookUp;
    }
}
