/*
 * Turns a files response into a FilesRes: after the result is decoded, and only on success, it
 * looks for a "Data" object holding a "files" array and maps that array through the shared Gson
 * from ApiGson into a list of FileAttachment. A missing "Data" or "files" leaves the list unset
 * rather than failing.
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
import com.zalbezo.salesmate.webservices.models.FileAttachment;
import com.zalbezo.salesmate.webservices.reqres.FilesRes;

import java.lang.reflect.Type;
import java.util.List;

public class FilesResDs implements JsonDeserializer<FilesRes> {

	@Override
	public FilesRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		FilesRes filesRes = new FilesRes();
		filesRes.decodeResult(json);
		if(filesRes.getResult().isSuccess()) {
			if(JsonUtil.hasProperty(json.getAsJsonObject(), "Data")) {
				JsonObject jsonObject = filesRes.getData(json).getAsJsonObject();
                if (JsonUtil.hasProperty(jsonObject,"files")) {
                    JsonArray jsonArray = jsonObject.get("files").getAsJsonArray();
                    // The anonymous TypeToken subclass keeps the List<FileAttachment> element
                    // type, which List.class would lose to erasure, so Gson builds FileAttachment
                    // items.
                    Type listType = new TypeToken<List<FileAttachment>>() {
                    }.getType();
                    filesRes.setFileAttachmentList((List<FileAttachment>) ApiGson.getInstance().getGson().fromJson(jsonArray, listType));
                }
			}
		}
		return filesRes;
	}

}
