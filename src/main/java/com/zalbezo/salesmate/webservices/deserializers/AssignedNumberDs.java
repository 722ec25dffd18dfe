/*
 * Builds an AssignedNumber from one JSON object by copying each recognised key into its matching
 * setter. Text keys are read with getAsString and flag keys with getAsBoolean, in one pass over a
 * fixed list of keys. A key that hasProperty does not report leaves the model's default untouched,
 * and any key outside the list is ignored.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.AssignedNumber;

import java.lang.reflect.Type;

public class AssignedNumberDs implements JsonDeserializer<AssignedNumber> {

    @Override
    public AssignedNumber deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        AssignedNumber assignedNumber = new AssignedNumber();
        JsonObject jObject = jsonElement.getAsJsonObject();
        if (JsonUtil.hasProperty(jObject, "countryCode")) {
            assignedNumber.setCountryCode(jObject.get("countryCode").getAsString());
        }
        if (JsonUtil.hasProperty(jObject, "isDefault")) {
            // getAsBoolean also accepts a string primitive, which Gson parses with
            // Boolean.parseBoolean: "true" in any letter case gives true, and any other text, such
            // as "yes" or "1", gives false.
            assignedNumber.setDefault(jObject.get("isDefault").getAsBoolean());
        }
        if (JsonUtil.hasProperty(jObject, "isRecordingEnabled")) {
            assignedNumber.setRecordingEnabled(jObject.get("isRecordingEnabled").getAsBoolean());
        }
        if (JsonUtil.hasProperty(jObject, "isMaskingEnabled")) {
            assignedNumber.setMaskingEnabled(jObject.get("isMaskingEnabled").getAsBoolean());
        }
        if (JsonUtil.hasProperty(jObject, "callerId")) {
            assignedNumber.setCallerId(jObject.get("callerId").getAsString());
        }
        if (JsonUtil.hasProperty(jObject, "isSms")) {
            assignedNumber.setSms(jObject.get("isSms").getAsBoolean());
        }
        if (JsonUtil.hasProperty(jObject, "isMms")) {
            assignedNumber.setMms(jObject.get("isMms").getAsBoolean());
        }
        if (JsonUtil.hasProperty(jObject, "isVoice")) {
            assignedNumber.setVoice(jObject.get("isVoice").getAsBoolean());
        }
        if (JsonUtil.hasProperty(jObject, "number")) {
            assignedNumber.setNumber(jObject.get("number").getAsString());
        }
        if (JsonUtil.hasProperty(jObject, "alias")) {
            assignedNumber.setAlias(jObject.get("alias").getAsString());
        }
        return assignedNumber;
    }
}
