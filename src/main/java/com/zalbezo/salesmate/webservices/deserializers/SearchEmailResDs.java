/*
 * Unwraps an email search response: on success, the emails array inside the data object is mapped
 * to a list of Email with the shared Gson. A failed result or a missing emails key leaves the list
 * unset.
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
import com.zalbezo.salesmate.webservices.models.Email;
import com.zalbezo.salesmate.webservices.reqres.SearchEmailRes;

import java.lang.reflect.Type;
import java.util.List;

public class SearchEmailResDs implements JsonDeserializer<SearchEmailRes> {
    @Override
    public SearchEmailRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        SearchEmailRes searchEmailRes = new SearchEmailRes();
        searchEmailRes.decodeResult(json);

        if (searchEmailRes.getResult().isSuccess()) {

            JsonObject jsonObject = searchEmailRes.getData(json).getAsJsonObject();

            if (JsonUtil.hasProperty(jsonObject, "emails")) {
                // getAsJsonArray(name) casts the member, so a non-array emails value throws
                // ClassCastException. The trailing getAsJsonArray() returns the same array.
                JsonArray jsonArray = jsonObject.getAsJsonArray("emails").getAsJsonArray();
                Type listType = new TypeToken<List<Email>>() {
                }.getType();
                // Each element is mapped by the adapter that ApiGson's Gson holds for Email.
                List<Email> emailList = ApiGson.getInstance().getGson().fromJson(jsonArray, listType);
                searchEmailRes.setEmailList(emailList);
            }
        }
        return searchEmailRes;
    }
}
