/*
 * Turns a recently viewed response into a RecentViewedRecordRes. On success, each raw record in
 * the "Data" array is wrapped in a new object under a "data" key, and the wrapped array is
 * converted through the ApiGson Gson into GlobalSearchResult objects. filterGlobalSearchResults
 * then drops every result whose search result type is null, and the remaining list is stored in a
 * RecentViewedRecord on the response.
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
import com.zalbezo.salesmate.webservices.models.GlobalSearchResult;
import com.zalbezo.salesmate.webservices.models.RecentViewedRecord;
import com.zalbezo.salesmate.webservices.reqres.RecentViewedRecordRes;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class RecentViewedRecordResDs implements JsonDeserializer<RecentViewedRecordRes> {
    @Override
    public RecentViewedRecordRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        RecentViewedRecordRes recentViewedRecordRes = new RecentViewedRecordRes();
        recentViewedRecordRes.decodeResult(json);
        if (recentViewedRecordRes.getResult().isSuccess()) {
            RecentViewedRecord recentViewedRecord = new RecentViewedRecord();
            JsonArray rawGlobalResultArray = recentViewedRecordRes.getData(json).getAsJsonArray();
            // The wrapping gives each element the shape GlobalSearchResult is read from here:
            // [{"id":"1"},{"id":"2"}] becomes [{"data":{"id":"1"}},{"data":{"id":"2"}}]. Each raw
            // element must be an object, or getAsJsonObject throws.
            JsonArray tempArray = new JsonArray();
            for (int i = 0; i < rawGlobalResultArray.size(); i++) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.add("data", rawGlobalResultArray.get(i).getAsJsonObject());
                tempArray.add(jsonObject);
            }
            Type collectionType = new TypeToken<List<GlobalSearchResult>>() {
            }.getType();
            recentViewedRecord.setGlobalSearchResults(filterGlobalSearchResults((List<GlobalSearchResult>) ApiGson.getInstance().getGson().fromJson(tempArray, collectionType)));
            recentViewedRecordRes.setRecentViewedRecord(recentViewedRecord);
        }
        return recentViewedRecordRes;
    }

    /**
     * Keeps only results with a non-null search result type, in their original order.
     * toBlocking().first() returns the collected list, which is empty when the input is empty or
     * every entry is filtered out.
     */
    private List<GlobalSearchResult> filterGlobalSearchResults(List<GlobalSearchResult> globalSearchResults) {
        return Observable.from(globalSearchResults)
                .filter(new Func1<GlobalSearchResult, Boolean>() {
                    @Override
                    public Boolean call(GlobalSearchResult globalSearchResult) {
                        if (globalSearchResult.getSearchResultType() != null) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                })
                .toList()
                .toBlocking()
                .first();

    }
}
