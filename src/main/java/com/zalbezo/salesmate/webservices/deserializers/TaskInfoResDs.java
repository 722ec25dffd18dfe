/*
 * Decodes a single-task detail response into a TaskInfoRes. After decodeResult reports success,
 * only the first element of the Data array is read. The recurrence, primary company, primary
 * contact, related deal and associated call are lifted into typed properties. Every top-level key
 * of that element is then walked again to fill a name-to-ValueField map of form values. Keys
 * handled in the first pass, such as primaryCompany or relatedTo, therefore also land in that map.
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
import com.zalbezo.salesmate.webservices.models.AssociateCallObj;
import com.zalbezo.salesmate.webservices.models.Deal;
import com.zalbezo.salesmate.webservices.models.Recurrence;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.zalbezo.salesmate.webservices.reqres.TaskInfoRes;
import timber.log.Timber;

import java.lang.reflect.Type;
import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class TaskInfoResDs implements JsonDeserializer<TaskInfoRes> {

    public TaskInfoResDs() {
    }

    @Override
    public TaskInfoRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        TaskInfoRes res = new TaskInfoRes();
        res.decodeResult(json);

        if (res.getResult().isSuccess()) {
            JsonObject jsonObj = json.getAsJsonObject();

            if (JsonUtil.hasProperty(jsonObj, "Data")) {
                JsonArray jsonArr = jsonObj.get("Data").getAsJsonArray();

                Map<String, ValueField> formValueFieldMap = new LinkedHashMap<>();

                // Only index 0 is used and any further elements are ignored; an empty Data array
                // makes get(0) throw.
                JsonObject data = jsonArr.get(0).getAsJsonObject();


                // The recurrence is built only when its value is a JSON object. recurrenceId is
                // read from the task itself, not from inside that object. Each other recurrence
                // key is copied as a string when present.
                if (JsonUtil.hasProperty(data,"recurrence") && data.get("recurrence").isJsonObject() && !data.get("recurrence").isJsonNull()) {
                    Recurrence recurrence = new Recurrence();
                    if (JsonUtil.hasProperty(data,"recurrenceId"))
                        recurrence.setRecurrenceId(data.get("recurrenceId").getAsString());
                    JsonObject jsonObjRecurrence = data.get("recurrence").getAsJsonObject();
                    if (JsonUtil.hasProperty(jsonObjRecurrence,"endAfter"))
                        recurrence.setEndAfter(jsonObjRecurrence.get("endAfter").getAsString());
                    if (JsonUtil.hasProperty(jsonObjRecurrence,"endDate"))
                        recurrence.setEndDate(jsonObjRecurrence.get("endDate").getAsString());
                    if (JsonUtil.hasProperty(jsonObjRecurrence,"objectId"))
                        recurrence.setObjectId(jsonObjRecurrence.get("objectId").getAsString());
                    if (JsonUtil.hasProperty(jsonObjRecurrence,"repeatBy"))
                        recurrence.setRepeatBy(jsonObjRecurrence.get("repeatBy").getAsString());
                    if (JsonUtil.hasProperty(jsonObjRecurrence,"repeatEvery"))
                        recurrence.setRepeatEvery(jsonObjRecurrence.get("repeatEvery").getAsString());
                    if (JsonUtil.hasProperty(jsonObjRecurrence,"repeats"))
                        recurrence.setRepeats(jsonObjRecurrence.get("repeats").getAsString());

                    res.setRecurrence(recurrence);
                }


                //EXTRA IMP FIELDS
                if (JsonUtil.hasProperty(data, "primaryCompany")) {
                    JsonObject jsonObjPc = data.get("primaryCompany").getAsJsonObject();
                    Gson gson = ApiGson.getInstance().getGson();
                    // The whole company object is also kept as a raw Map for callers that need
                    // more than the four fields copied below. The runtime types of its values
                    // depend on how the shared Gson is configured.
                    Map is = gson.fromJson(jsonObjPc, Map.class);
                    res.setPrimaryCompanyFieldMap(is);
                    if (JsonUtil.hasProperty(jsonObjPc, "id")) {
                        res.setCompanyId(jsonObjPc.get("id").getAsString());
                    }
                    if (JsonUtil.hasProperty(jsonObjPc, "name")) {
                        res.setCompanyName(jsonObjPc.get("name").getAsString());
                    }
                    if (JsonUtil.hasProperty(jsonObjPc, "imagePath")) {
                        res.setCompanyImagePath(jsonObjPc.get("imagePath").getAsString());
                    }
                    if (JsonUtil.hasProperty(jsonObjPc, "website")) {
                        res.setCompanyWebsite(jsonObjPc.get("website").getAsString());
                    }
                }

                if (JsonUtil.hasProperty(data, "primaryContact")) {
                    JsonObject jsonObjPc = data.get("primaryContact").getAsJsonObject();
                    // Unlike the company branch, id and owner are read as ints without a presence
                    // check. A primaryContact that lacks either key, or holds a non-numeric value,
                    // makes this throw.
                    int id = jsonObjPc.get("id").getAsInt();
                    int owner = jsonObjPc.get("owner").getAsInt();
                    Gson gson = ApiGson.getInstance().getGson();
                    Map is = gson.fromJson(jsonObjPc, Map.class);
                    // These overwrite the raw map's id and owner with the decimal string of the
                    // int, so 42 becomes "42". Both keys then hold strings, whatever type the
                    // generic parse produced.
                    is.put("id", String.valueOf(id));
                    is.put("owner", String.valueOf(owner));
                    res.setPrimaryContactFieldMap(is);
                }

                if(JsonUtil.hasProperty(data, "relatedTo")) {
                    JsonObject relatedToO = data.get("relatedTo").getAsJsonObject();
                    // relatedTo is mapped onto a Deal: its name key becomes the title, and
                    // dealValue is read as a double.
                    Deal deal = new Deal();
                    if (JsonUtil.hasProperty(relatedToO, "currency")) {
                        deal.setCurrency(relatedToO.get("currency").getAsString());
                    }
                    if (JsonUtil.hasProperty(relatedToO, "dealValue")) {
                        deal.setDealValue(relatedToO.get("dealValue").getAsDouble());
                    }
                    if (JsonUtil.hasProperty(relatedToO, "id")) {
                        deal.setId(relatedToO.get("id").getAsString());
                    }
                    if (JsonUtil.hasProperty(relatedToO, "name")) {
                        deal.setTitle(relatedToO.get("name").getAsString());
                    }
                    if (JsonUtil.hasProperty(relatedToO, "pipeline")) {
                        deal.setPipeline(relatedToO.get("pipeline").getAsString());
                    }
                    if (JsonUtil.hasProperty(relatedToO, "stage")) {
                        deal.setStage(relatedToO.get("stage").getAsString());
                    }
                    res.setDeal(deal);
                }

                if(JsonUtil.hasProperty(data, "associatedCallId")){
                    JsonObject associatedCallId = data.get("associatedCallId").getAsJsonObject();
                    // The call is recorded only when id is a primitive. The id is kept twice, as
                    // an int in the entry paired with recordingPath and as a string on
                    // AssociateCallObj. recordingPath must be present here, while direction, from
                    // and to are optional.
                    if (associatedCallId.get("id").isJsonPrimitive()) {
                        int id = associatedCallId.get("id").getAsInt();
                        String strId = associatedCallId.get("id").getAsString();
                        String recPath = associatedCallId.get("recordingPath").getAsString();
                        res.setAssociatedCall(new AbstractMap.SimpleEntry<>(id, recPath));
                        AssociateCallObj obj = new AssociateCallObj();
                        obj.setId(strId);
                        obj.setRecordingPath(recPath);
                        if(JsonUtil.hasProperty(associatedCallId,"direction"))
                            obj.setDirection(associatedCallId.get("direction").getAsString());
                        if(JsonUtil.hasProperty(associatedCallId,"from"))
                            obj.setFrom(associatedCallId.get("from").getAsString());
                        if(JsonUtil.hasProperty(associatedCallId,"to"))
                            obj.setTo(associatedCallId.get("to").getAsString());

                        res.setAssociateCallObj(obj);
                    }
                }

                //FORM FIELD
                for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
                    // Each key of the task object passes through here. Five keys are diverted to
                    // dedicated setters and skipped with continue; createdAddress is the exception
                    // and is also written to the map. Every other key becomes a ValueField,
                    // including keys already handled above.
                    String key = entry.getKey();
                    //DELETED FIELD
                    if (key.equals("isDeleted")) {
                        // isDeleted has three states. JSON null sets null. Otherwise the
                        // int/boolean fallback gives true for 1 or JSON true, and false for any
                        // other number.
                        if(entry.getValue().isJsonNull()){
                            res.setDeleted(null);
                            continue;
                        }
                        boolean isDeleted = false;
                        try{
                            isDeleted = entry.getValue().getAsInt()==1;
                        }catch (Exception e){
                            isDeleted = entry.getValue().getAsBoolean();
                        }
                        res.setDeleted(isDeleted);
                        continue;
                    }
                    // DELETED_AT
                    if (key.equals("deletedAt")) {
                        // A null deletedAt leaves the property untouched instead of setting it.
                        if (!entry.getValue().isJsonNull()) {
                            res.setDeletedAt(entry.getValue().getAsString());
                        }
                        continue;
                    }
                    if (key.equals("createdLatitude")) {
                        // A null coordinate is stored as 0.0, the same value as a real zero
                        // coordinate.
                        double val = 0;
                        if(!entry.getValue().isJsonNull()){
                            val = entry.getValue().getAsDouble();
                        }
                        res.setCreatedLatitude(val);
                        continue;
                    }
                    if (key.equals("createdLongitude")) {
                        double val = 0;
                        if(!entry.getValue().isJsonNull()){
                            val = entry.getValue().getAsDouble();
                        }
                        res.setCreatedLongitude(val);
                        continue;
                    }
                    if (key.equals("createdAddress")) {
                        // A null address becomes the empty string in both the map entry and the
                        // setter.
                        ValueField vf = null;
                        String val = "";
                        if(!entry.getValue().isJsonNull()){
                            val = entry.getValue().getAsString();
                        }
                        vf = ValueField.create(val);
                        formValueFieldMap.put(key, vf);
                        res.setCreatedAddress(val);
                        continue;
                    }
                    Timber.d("key :"+entry.getKey());
                    ValueField vf = null;
                    // Object values are parsed as ValueField by the shared Gson. For owner, the
                    // value is then replaced by the first and last names joined with one space.
                    if (entry.getValue().isJsonObject()) {
                        Gson gson = ApiGson.getInstance().getGson();
                        vf = gson.fromJson(entry.getValue(), ValueField.class);
                        if (key.equals("owner")) {
                            JsonObject userObj = entry.getValue().getAsJsonObject();
                            String name = JsonUtil.getStringByFieldName("firstName",userObj)+" "+JsonUtil.getStringByFieldName("lastName",userObj);
                            vf.setValue(name);
                        }
                    } else if (entry.getValue().isJsonArray()) {
                        // Arrays are stored as their JSON text, so [1,2] becomes the string
                        // "[1,2]". Other primitives use getAsString, so 3 becomes "3", and a null
                        // becomes "".
                        vf = ValueField.create(entry.getValue().getAsJsonArray().toString());
                    } else if (!entry.getValue().isJsonNull()) {
                        vf = ValueField.create(entry.getValue().getAsString());
                    } else {
                        vf = ValueField.create("");
                    }
                    formValueFieldMap.put(key, vf);
                }
                // The LinkedHashMap keeps the keys in the order the loop met them.
                res.setFormValueFieldMap(formValueFieldMap);
            }
        }
        return res;
    }
}
