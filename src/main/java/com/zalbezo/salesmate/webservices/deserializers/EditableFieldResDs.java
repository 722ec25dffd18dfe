/*
 * Builds an EditableFieldRes from a response whose "Data" object carries four arrays of form-field
 * definitions, keyed "contact", "task", "deal" and "company". deserialize first lets the response
 * decode its own result status, and reads "Data" only when that status is a success. Each array
 * goes through decodeJsonArray, which converts every element to a FormField with the shared
 * ApiGson instance. It sorts the fields into a filtered view and a complete view, returned
 * together in a CombineResult. deserialize then copies the list and the map of each view into the
 * matching setters of the response.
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
import com.zalbezo.salesmate.webservices.reqres.EditableFieldRes;

import java.lang.reflect.Type;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EditableFieldResDs
        implements
        JsonDeserializer<EditableFieldRes> {

    @Override
    public EditableFieldRes deserialize(
            final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
            throws JsonParseException {
        EditableFieldRes res = new EditableFieldRes();
        // decodeResult must run before getResult is read below. When the result is not a success,
        // the response is returned with only its status and none of the field lists set.
        res.decodeResult(json);

        if (res.getResult().isSuccess()) {
            JsonObject jsonObject = json.getAsJsonObject();
            if (JsonUtil.hasProperty(jsonObject, "Data")) {
                // Each of the four keys read below must be present and hold an array, because
                // JsonObject.get returns null for a missing key and getAsJsonArray on it would
                // then throw.
                JsonObject data = jsonObject.get("Data").getAsJsonObject();
                // The same CombineResult and entry variables are reassigned for each of the four
                // sections. Each section copies its values into the response before the next call
                // replaces them.
                CombineResult combineResult = null;
                AbstractMap.SimpleEntry<List<FormField>, Map<String, FormField>> formFieldEntryFiltered, formFieldEntryAll;

                /* For Contact Data Object */
                combineResult = decodeJsonArray(data.get("contact").getAsJsonArray());

                formFieldEntryFiltered = combineResult.getFormFieldEntryFiltered();
                formFieldEntryAll = combineResult.getFormFieldEntryAll();

                // Setting Filtered Data
                res.setContactFieldList(formFieldEntryFiltered.getKey());
                res.setContactFieldMap(formFieldEntryFiltered.getValue());
                // Setting All Field Data
                res.setContactFieldListAll(formFieldEntryAll.getKey());
                res.setContactFieldMapAll(formFieldEntryAll.getValue());

                /* For Activity Data Object */
                combineResult = decodeJsonArray(data.get("task").getAsJsonArray());

                formFieldEntryFiltered = combineResult.getFormFieldEntryFiltered();
                formFieldEntryAll = combineResult.getFormFieldEntryAll();

                // Setting Filtered Data
                res.setActivityFieldList(formFieldEntryFiltered.getKey());
                res.setActivityFieldMap(formFieldEntryFiltered.getValue());

                // Setting All Field Data
                res.setActivityFieldListAll(formFieldEntryAll.getKey());
                res.setActivityFieldMapAll(formFieldEntryAll.getValue());

                /* For Deal Data Object */
                combineResult = decodeJsonArray(data.get("deal").getAsJsonArray());

                formFieldEntryFiltered = combineResult.getFormFieldEntryFiltered();
                formFieldEntryAll = combineResult.getFormFieldEntryAll();

                // Setting Filtered Data
                res.setDealFieldList(formFieldEntryFiltered.getKey());
                res.setDealFieldMap(formFieldEntryFiltered.getValue());

                // Setting All Field Data
                res.setDealFieldListAll(formFieldEntryAll.getKey());
                res.setDealFieldMapAll(formFieldEntryAll.getValue());

                /* For Company Data Object */
                combineResult = decodeJsonArray(data.get("company").getAsJsonArray());

                formFieldEntryFiltered = combineResult.getFormFieldEntryFiltered();
                formFieldEntryAll = combineResult.getFormFieldEntryAll();

                // Setting Filtered Data
                res.setCompanyFieldList(formFieldEntryFiltered.getKey());
                res.setCompanyFieldMap(formFieldEntryFiltered.getValue());

                // Setting All Field Data
                res.setCompanyFieldListAll(formFieldEntryAll.getKey());
                res.setCompanyFieldMapAll(formFieldEntryAll.getValue());
            }
        }
        return res;
    }

    //Filtering Result
    private CombineResult decodeJsonArray(JsonArray data) {
        CombineResult result = new CombineResult();

        Map<String, FormField> gMap = new LinkedHashMap<String, FormField>();
        List<FormField> gList = new ArrayList<FormField>();
        Map<String, FormField> gMapAll = new LinkedHashMap<String, FormField>();
        List<FormField> gListAll = new ArrayList<FormField>();
        for (int i = 0; i < data.size(); i++) {
            JsonObject regObj = data.get(i).getAsJsonObject();

            // Every element must be a JSON object that decodes to a FormField with a non-null
            // field name, since equals is called on that name right after.
            FormField item = ApiGson.getInstance().getGson().fromJson(regObj,
                    FormField.class);
            // Five field names are kept in the filtered view whatever their flags; any other field
            // is kept only when it is not a system field and is shown in the layout. For example,
            // [name (system), notes (not system, shown), owner (system)] gives a filtered list of
            // name and notes, while the complete list holds all three.
            if (item.getFieldName().equals("createdAddress")
                    || item.getFieldName().equals("name")
                    || item.getFieldName().equals("lostReason")
                    || item.getFieldName().equals("closedDate")
                    || item.getFieldName().equals("winProbability")) {
                // The maps are LinkedHashMaps, so a repeated field name replaces the earlier value
                // but keeps its first position. A map can therefore hold fewer entries than its
                // list.
                gMap.put(item.getFieldName(), item);
                gList.add(item);
            } else if (!item.isSystem() && item.isShowInLayout()) {
                gMap.put(item.getFieldName(), item);
                gList.add(item);
            }
            // Added after the filter for every element, so the complete view always contains
            // everything in the filtered one.
            gMapAll.put(item.getFieldName(), item);
            gListAll.add(item);
        }

        // The key of each entry is the ordered list and the value is the name-indexed map;
        // deserialize depends on this pairing when it calls getKey and getValue.
        AbstractMap.SimpleEntry<List<FormField>, Map<String, FormField>>
                simpleEntry = new AbstractMap.SimpleEntry<List<FormField>, Map<String, FormField>>(gList, gMap);

        AbstractMap.SimpleEntry<List<FormField>, Map<String, FormField>>
                simpleEntryAll = new AbstractMap.SimpleEntry<List<FormField>, Map<String, FormField>>(gListAll, gMapAll);

        result.setFormFieldEntryFiltered(simpleEntry);
        result.setFormFieldEntryAll(simpleEntryAll);

        return result;
    }

    /**
     * Non-static inner holder that carries the filtered and complete entries from decodeJsonArray
     * back to deserialize; it has no logic beyond its accessors.
     */
    class CombineResult {
        private AbstractMap.SimpleEntry<List<FormField>, Map<String, FormField>>
                formFieldEntryFiltered;
        private AbstractMap.SimpleEntry<List<FormField>, Map<String, FormField>>
                formFieldEntryAll;

        public AbstractMap.SimpleEntry<List<FormField>, Map<String, FormField>> getFormFieldEntryFiltered() {
            return formFieldEntryFiltered;
        }

        public void setFormFieldEntryFiltered(AbstractMap.SimpleEntry<List<FormField>, Map<String, FormField>> formFieldEntryFiltered) {
            this.formFieldEntryFiltered = formFieldEntryFiltered;
        }

        public AbstractMap.SimpleEntry<List<FormField>, Map<String, FormField>> getFormFieldEntryAll() {
            return formFieldEntryAll;
        }

        public void setFormFieldEntryAll(AbstractMap.SimpleEntry<List<FormField>, Map<String, FormField>> formFieldEntryAll) {
            this.formFieldEntryAll = formFieldEntryAll;
        }
    }

}
