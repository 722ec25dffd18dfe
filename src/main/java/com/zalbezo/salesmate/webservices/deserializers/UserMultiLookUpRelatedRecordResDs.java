/*
 * Turns a related-record lookup reply into a UserMultiLookUpRelatedRecordRes holding ActiveUser
 * entries. decodeResult fills the result first. On success, the element from getData is expected
 * to be an object whose records member is an array, and that array is mapped to a list with the
 * shared ApiGson instance.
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
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.reqres.UserMultiLookUpRelatedRecordRes;

import java.lang.reflect.Type;
import java.util.List;

public class UserMultiLookUpRelatedRecordResDs implements JsonDeserializer<UserMultiLookUpRelatedRecordRes> {
    @Override
    public UserMultiLookUpRelatedRecordRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        UserMultiLookUpRelatedRecordRes response = new UserMultiLookUpRelatedRecordRes();
        response.decodeResult(json);
        if (response.getResult().isSuccess()) {
            JsonElement data = response.getData(json);
            // Each level checks its JSON type before converting. If data is not an object, or
            // records is not an array, the user list is left unset instead of the method throwing.
            if (data.isJsonObject()) {
                JsonObject dataObj = data.getAsJsonObject();
                if (JsonUtil.hasProperty(dataObj, "records")) {
                    JsonElement records = dataObj.get("records");
                    if (records.isJsonArray()) {
                        JsonArray aryRecords = records.getAsJsonArray();
                        // The anonymous TypeToken keeps List<ActiveUser> available at runtime for
                        // Gson.
                        Type type = new TypeToken<List<ActiveUser>>() {
                        }.getType();
                        List<ActiveUser> users = ApiGson.getInstance().getGson().fromJson(aryRecords, type);
                        response.setUserMultiLookUp(users);
                    }
                }
            }
        }
        return response;
    }
}
