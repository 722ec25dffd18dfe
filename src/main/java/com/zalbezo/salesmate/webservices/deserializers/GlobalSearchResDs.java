/*
 * Turns a global search response into a GlobalSearchRes: on a successful result the data array is
 * mapped by the shared Gson into GlobalSearchResult items, and items without a result type are
 * dropped before the list is stored.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.GlobalSearchResult;
import com.zalbezo.salesmate.webservices.reqres.GlobalSearchRes;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class GlobalSearchResDs implements JsonDeserializer<GlobalSearchRes> {

	@Override
	public GlobalSearchRes deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		GlobalSearchRes res = new GlobalSearchRes();
		res.decodeResult(json);
		if (res.getResult().isSuccess()) {
			JsonArray jsonArray = res.getData(json).getAsJsonArray();
			Type listType = new TypeToken<List<GlobalSearchResult>>() {
			}.getType();
			res.setGlobalSearchResultList(filterGlobalSearchResults((List<GlobalSearchResult>) ApiGson.getInstance().getGson().fromJson(jsonArray, listType)));
		}
		return res;
	}

	/**
	 * Runs synchronously: toBlocking().single() waits for the one list that toList emits, e.g.
	 * three results with one null type give a list of two. GlobalSearchResultDs leaves the type
	 * null when "data" or "recordType" is missing.
	 */
	private List<GlobalSearchResult> filterGlobalSearchResults(List<GlobalSearchResult> globalSearchResults) {
		return Observable.from(globalSearchResults)
				.filter(new Func1<GlobalSearchResult, Boolean>() {
					@Override
					public Boolean call(GlobalSearchResult globalSearchResult) {
						if(globalSearchResult.getSearchResultType() == null)
							return false;
						return true;
					}
				})
				.toList().toBlocking().single();
	}

}
