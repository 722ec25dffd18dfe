/*
 * Builds a GlobalSearchResult from one search hit whose fields sit in a nested "data" object.
 * "recordType" is read first, and the resulting type decides which keys are read, so each kind of
 * record fills a different subset of the result. Without "data" or a usable record type, the
 * result is returned with only its defaults.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.GlobalSearchResult;
import com.zalbezo.salesmate.webservices.models.GlobalSearchResultType;

import java.lang.reflect.Type;

public class GlobalSearchResultDs implements JsonDeserializer<GlobalSearchResult> {

	@Override
	public GlobalSearchResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		GlobalSearchResult result = new GlobalSearchResult();
		JsonObject jsonObject = json.getAsJsonObject();
		if (JsonUtil.hasProperty(jsonObject,"data")) {
			JsonObject data = jsonObject.getAsJsonObject("data");

			if (JsonUtil.hasProperty(data,"recordType")) {
				// findEnumFromValue turns the record type text into the enum; if it gives null,
				// the switch below is skipped and nothing else is copied.
				result.setSearchResultType(GlobalSearchResultType.findEnumFromValue(data.get("recordType").getAsString()));
			}

			if(result.getSearchResultType() != null) {
				switch (result.getSearchResultType()) {
					// Company and contact hits take their title from "name", tasks and deals use
					// "title", and notes use "note", so one title field is filled from different
					// keys per type.
					case COMPANY :
						if (JsonUtil.hasProperty(data,"id")) {
							result.setId(data.get("id").getAsString());
						}
						if (JsonUtil.hasProperty(data,"name")) {
							result.setTitle(data.get("name").getAsString());
						}
						if (JsonUtil.hasProperty(data,"imagePath")) {
							result.setImagePath(data.get("imagePath").getAsString());
						}
						// Website is read only for companies, and company name and designation
						// only for contacts.
						if (JsonUtil.hasProperty(data,"website")) {
							result.setWebsite(data.get("website").getAsString());
						}
						break;
					case CONTACT:
						if (JsonUtil.hasProperty(data,"id")) {
							result.setId(data.get("id").getAsString());
						}
						if (JsonUtil.hasProperty(data,"name")) {
							result.setTitle(data.get("name").getAsString());
						}
						if (JsonUtil.hasProperty(data,"imagePath")) {
							result.setImagePath(data.get("imagePath").getAsString());
						}
						if (JsonUtil.hasProperty(data,"companyName")) {
							result.setCompanyName(data.get("companyName").getAsString());
						}
						if (JsonUtil.hasProperty(data,"designation")) {
							result.setDesignation(data.get("designation").getAsString());
						}
						break;
					case TASKS:
						if (JsonUtil.hasProperty(data,"id")) {
							result.setId(data.get("id").getAsString());
						}
						if (JsonUtil.hasProperty(data,"title")) {
							result.setTitle(data.get("title").getAsString());
						}
						if (JsonUtil.hasProperty(data,"type")) {
							// For tasks, "type" holds the activity type text, not the record type.
							result.setActivityType(data.get("type").getAsString());
						}
						break;
					case NOTES:
						// Notes set no id; they point at the owning record through "objectId" and
						// "moduleName" instead.
						if (JsonUtil.hasProperty(data,"note")) {
							result.setTitle(data.get("note").getAsString());
						}
						if (JsonUtil.hasProperty(data,"objectId")) {
							result.setObjectId(data.get("objectId").getAsString());
						}
						if (JsonUtil.hasProperty(data,"moduleName")) {
							result.setModuleName(data.get("moduleName").getAsString());
						}
						break;
					case DEALS:
						if (JsonUtil.hasProperty(data,"id")) {
							result.setId(data.get("id").getAsString());
						}
						if (JsonUtil.hasProperty(data,"title")) {
							result.setTitle(data.get("title").getAsString());
						}
						break;
				}
			}
		}

		return result;
	}

}
