/*
 * Unwraps a recipient search response: on success, and only if the response has a Data key, the
 * data array is mapped to a list of EmailAddressContact with the shared Gson. Otherwise the list
 * is left unset.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.EmailAddressContact;
import com.zalbezo.salesmate.webservices.reqres.SearchRecipientsRes;

import java.lang.reflect.Type;
import java.util.List;

public class SearchRecipientsResDs implements JsonDeserializer<SearchRecipientsRes> {
    @Override
    public SearchRecipientsRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        SearchRecipientsRes searchRecipientsRes = new SearchRecipientsRes();
        searchRecipientsRes.decodeResult(json);
        if (searchRecipientsRes.getResult().isSuccess()) {
            // The presence of Data is checked on the raw response before getData is used, so a
            // successful response without data returns with no list instead of throwing.
            if (JsonUtil.hasProperty(json.getAsJsonObject(), "Data")) {
                JsonArray jsonArray = searchRecipientsRes.getData(json).getAsJsonArray();
                Type listType = new TypeToken<List<EmailAddressContact>>() {
                }.getType();
                // When Data is present, it must be a JSON array or getAsJsonArray throws; its
                // elements are mapped by ApiGson's Gson.
                List<EmailAddressContact> emailAddressContactList = ApiGson.getInstance().getGson().fromJson(jsonArray, listType);
                searchRecipientsRes.setEmailAddressContactList(emailAddressContactList);
            }

        }
        return searchRecipientsRes;
    }
}
