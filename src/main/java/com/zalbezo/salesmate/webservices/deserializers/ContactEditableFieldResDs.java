/*
 * Turns the editable-field response into a ContactEditableFieldRes that holds the same non-system
 * FormField objects twice: in a map keyed by field name and in a list. Nothing past the result
 * block is read unless getResult() reports success. Each "Data" element is parsed by the shared
 * ApiGson Gson instance.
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
import com.zalbezo.salesmate.webservices.reqres.ContactEditableFieldRes;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContactEditableFieldResDs implements JsonDeserializer<ContactEditableFieldRes> {

    @Override
    public ContactEditableFieldRes deserialize(JsonElement json,
                                               Type typeOfT,
                                               JsonDeserializationContext context) throws JsonParseException {
        ContactEditableFieldRes contactEditableFieldRes = new ContactEditableFieldRes();
        contactEditableFieldRes.decodeResult(json);
        if (contactEditableFieldRes.getResult().isSuccess()) {
            JsonObject jsonObject = json.getAsJsonObject();
            if (JsonUtil.hasProperty(jsonObject, "Data")) {
                JsonArray jsonArray = jsonObject.get("Data").getAsJsonArray();

                // The LinkedHashMap keeps fields in response order. If two fields share a name,
                // the later one replaces the earlier in the map but keeps the first one's
                // position, while the list keeps both, so the map and the list can differ in size.
                Map<String, FormField> formFields = new LinkedHashMap<>();
                List<FormField> formFieldList = new ArrayList<>();

                for (int i = 0; i < jsonArray.size(); i++) {
                    JsonObject currentObject = jsonArray.get(i).getAsJsonObject();
                    FormField formField = ApiGson.getInstance().getGson().fromJson(currentObject, FormField.class);
                    // Fields flagged as system are dropped from both collections.
                    if (!formField.isSystem()) {
                        formFields.put(formField.getFieldName(), formField);
                        formFieldList.add(formField);
                    }
                }
                contactEditableFieldRes.setFormFieldMap(formFields);
                contactEditableFieldRes.setFormFieldList(formFieldList);
            }
        }
        return contactEditableFieldRes;
    }
}
