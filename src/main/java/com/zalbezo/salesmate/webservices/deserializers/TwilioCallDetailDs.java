package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.TwilioCallDetail;

import java.lang.reflect.Type;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps one call log entry. Plain values are read under the model's field names and are copied only
 * when present. "contact", "company" and "primaryCompany" are objects with "id" and "name", stored
 * as id/name entries like the primary contact and company of DealSearchResDs; the plain values of
 * the contact and company objects are also kept as field maps.
 */
public class TwilioCallDetailDs implements JsonDeserializer<TwilioCallDetail> {
    @Override
    public TwilioCallDetail deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        TwilioCallDetail callDetail = new TwilioCallDetail();
        if (JsonUtil.hasProperty(jsonObject, "id"))
            callDetail.setId(jsonObject.get("id").getAsString());
        if (JsonUtil.hasProperty(jsonObject, "callId"))
            callDetail.setCallId(jsonObject.get("callId").getAsString());
        if (JsonUtil.hasProperty(jsonObject, "direction"))
            callDetail.setDirection(jsonObject.get("direction").getAsString());
        if (JsonUtil.hasProperty(jsonObject, "duration"))
            callDetail.setDuration(jsonObject.get("duration").getAsString());
        if (JsonUtil.hasProperty(jsonObject, "from"))
            callDetail.setFrom(jsonObject.get("from").getAsString());
        if (JsonUtil.hasProperty(jsonObject, "to"))
            callDetail.setTo(jsonObject.get("to").getAsString());
        if (JsonUtil.hasProperty(jsonObject, "result"))
            callDetail.setResult(jsonObject.get("result").getAsString());
        if (JsonUtil.hasProperty(jsonObject, "recordingPath"))
            callDetail.setRecordingPath(jsonObject.get("recordingPath").getAsString());
        if (JsonUtil.hasProperty(jsonObject, "startTime"))
            callDetail.setStartTime(jsonObject.get("startTime").getAsLong());
        if (JsonUtil.hasProperty(jsonObject, "taskId"))
            callDetail.setTaskId(jsonObject.get("taskId").getAsString());
        if (JsonUtil.hasProperty(jsonObject, "contact")) {
            JsonObject contactObj = jsonObject.get("contact").getAsJsonObject();
            callDetail.setContact(toEntry(contactObj));
            Map<String, String> contactFieldMap = toFieldMap(contactObj);
            callDetail.setContactFieldMap(contactFieldMap);
            callDetail.setDesignation(contactFieldMap.get("designation"));
            callDetail.setImagePath(contactFieldMap.get("imagePath"));
        }
        if (JsonUtil.hasProperty(jsonObject, "company")) {
            JsonObject companyObj = jsonObject.get("company").getAsJsonObject();
            callDetail.setCompany(toEntry(companyObj));
            Map<String, String> companyFieldMap = toFieldMap(companyObj);
            callDetail.setCompanyFieldMap(companyFieldMap);
            callDetail.setWebsite(companyFieldMap.get("website"));
        }
        if (JsonUtil.hasProperty(jsonObject, "primaryCompany"))
            callDetail.setPrimaryCompany(toEntry(jsonObject.get("primaryCompany").getAsJsonObject()));
        return callDetail;
    }

    // A missing id or name stays an empty string inside the entry.
    private AbstractMap.SimpleEntry<String, String> toEntry(JsonObject obj) {
        String id = JsonUtil.hasProperty(obj, "id") ? obj.get("id").getAsString() : "";
        String name = JsonUtil.hasProperty(obj, "name") ? obj.get("name").getAsString() : "";
        return new AbstractMap.SimpleEntry<>(id, name);
    }

    // Only plain (primitive) values are kept; nested objects and arrays are skipped.
    private Map<String, String> toFieldMap(JsonObject obj) {
        Map<String, String> fieldMap = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
            if (entry.getValue().isJsonPrimitive())
                fieldMap.put(entry.getKey(), entry.getValue().getAsString());
        }
        return fieldMap;
    }
}
