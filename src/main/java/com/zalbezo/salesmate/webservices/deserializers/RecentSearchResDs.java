/*
 * Turns a recent-searches response into a RecentSearchRes. Once the decoded envelope reports
 * success, the "Data" array is read as a list of strings and wrapped in a RecentSearch attached to
 * the response. On a failed result, no RecentSearch is set.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.RecentSearch;
import com.zalbezo.salesmate.webservices.reqres.RecentSearchRes;

import java.lang.reflect.Type;
import java.util.List;

public class RecentSearchResDs implements JsonDeserializer<RecentSearchRes> {

    @Override
    public RecentSearchRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        RecentSearchRes recentSearchRes = new RecentSearchRes();
        recentSearchRes.decodeResult(json);
        if (recentSearchRes.getResult().isSuccess()) {
            RecentSearch recentSearch = new RecentSearch();
            // There is no hasProperty check for "Data" here, so a successful payload has to carry
            // it as an array of strings, e.g. ["alpha","beta"], for getAsJsonArray to succeed.
            JsonArray jsonArray = recentSearchRes.getData(json).getAsJsonArray();
            Type collectionType = new TypeToken<List<String>>() {
            }.getType();
            recentSearch.setSearchList((List<String>) ApiGson.getInstance().getGson().fromJson(jsonArray, collectionType));
            recentSearchRes.setRecentSearch(recentSearch);
        }
        return recentSearchRes;
    }
}
