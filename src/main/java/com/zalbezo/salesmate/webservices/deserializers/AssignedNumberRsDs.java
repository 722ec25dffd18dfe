/*
 * Decodes an assigned-number list response. decodeResult reads the shared result fields first, and
 * only when that result reports success is the "Data" array turned into a list of AssignedNumber
 * and stored on the response. On a failed result, or when there is no "Data" key, the list is
 * never set.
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
import com.zalbezo.salesmate.webservices.models.AssignedNumber;
import com.zalbezo.salesmate.webservices.reqres.AssignedNumberRes;

import java.lang.reflect.Type;
import java.util.List;

public class AssignedNumberRsDs implements JsonDeserializer<AssignedNumberRes> {

    @Override
    public AssignedNumberRes deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        AssignedNumberRes assignedNumberRes = new AssignedNumberRes();
        assignedNumberRes.decodeResult(jsonElement);

        if (assignedNumberRes.getResult().isSuccess()) {
            JsonObject  jObject = jsonElement.getAsJsonObject();
            if (JsonUtil.hasProperty(jObject, "Data")){
                JsonArray jArray = jObject.getAsJsonArray("Data");
                // The anonymous TypeToken subclass keeps the element type List<AssignedNumber> at
                // runtime, so Gson builds AssignedNumber objects rather than generic maps.
                Type listType = new TypeToken<List<AssignedNumber>>() {}.getType();
                List<AssignedNumber> assignedNumbers = ApiGson.getInstance().getGson().fromJson(jArray, listType);
                assignedNumberRes.setAssignedNumbers(assignedNumbers);
            }
        }
        return assignedNumberRes;
    }
}
