/*
 * Turns a successful editable-field response into two views of the same FormField objects: a map
 * keyed by field name and an ordered list. Each element of the Data array is deserialized through
 * the shared Gson, and fields flagged as system fields are left out of both views.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.reqres.CompanyEditableFieldRes;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CompanyEditableFieldResDs implements JsonDeserializer<CompanyEditableFieldRes> {
    @Override
    public CompanyEditableFieldRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        CompanyEditableFieldRes companyEditableFieldRes = new CompanyEditableFieldRes();
        companyEditableFieldRes.decodeResult(json);

        if (companyEditableFieldRes.getResult().isSuccess()) {
            JsonObject jsonObject = json.getAsJsonObject();
            if (JsonUtil.hasProperty(jsonObject, "Data")) {
                JsonArray dataArray = jsonObject.get("Data").getAsJsonArray();
                // LinkedHashMap keeps the fields in server order. If two non-system fields share a
                // name, the list holds both, but the map keeps only the later object at the
                // position of the first: for fields a, b, a the list has three entries and the map
                // two.
                Map<String, FormField> formFieldMap = new LinkedHashMap<>();
                List<FormField> formFields = new ArrayList<>();
                for (int i = 0; i < dataArray.size(); i++) {
                    JsonObject fieldObject = dataArray.get(i).getAsJsonObject();
                    FormField formField = ApiGson.getInstance().getGson().fromJson(fieldObject, FormField.class);
                    if (!formField.isSystem()) {
                        formFieldMap.put(formField.getFieldName(), formField);
                        formFields.add(formField);
                    }
                }
                companyEditableFieldRes.setFormFieldMap(formFieldMap);
                companyEditableFieldRes.setFormFieldList(formFields);
            }
        }

        return companyEditableFieldRes;
    }
}
