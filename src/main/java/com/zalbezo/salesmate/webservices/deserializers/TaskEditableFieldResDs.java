/*
 * Decodes an editable-field response. decodeResult reads the status first, and only on success is
 * each Data entry parsed into a FormField by the shared ApiGson instance. Fields that report
 * isSystem are dropped, and the rest are stored both in a map keyed by field name and in a list.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.reqres.TaskEditableFieldRes;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TaskEditableFieldResDs implements JsonDeserializer<TaskEditableFieldRes> {

    public TaskEditableFieldResDs() {
    }

    @Override
    public TaskEditableFieldRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        TaskEditableFieldRes res = new TaskEditableFieldRes();
        res.decodeResult(json);
        if (res.getResult().isSuccess()) {
            JsonObject jsonObj = json.getAsJsonObject();

            if (JsonUtil.hasProperty(jsonObj, "Data")) {
                JsonArray jsonArr = jsonObj.get("Data").getAsJsonArray();
                // The LinkedHashMap keeps the array order in the map as well. If two fields share
                // a name, the map keeps the later one while the list holds both. For example, Data
                // [a(system), b, c] yields the list [b, c].
                Map<String, FormField> formFieldMap = new LinkedHashMap<>();
                List<FormField> list = new ArrayList<>();
                for (int i = 0; i < jsonArr.size(); i++) {
                    JsonObject jsonField = jsonArr.get(i).getAsJsonObject();
                    Gson gson = ApiGson.getInstance().getGson();
                    FormField field = gson.fromJson(jsonField, FormField.class);
                    if (!field.isSystem()) {
                        formFieldMap.put(field.getFieldName(), field);
                        list.add(field);
                    }
                }
                res.setFormFieldMap(formFieldMap);
                res.setFormFieldList(list);
            }
        }
        return res;
    }

}
