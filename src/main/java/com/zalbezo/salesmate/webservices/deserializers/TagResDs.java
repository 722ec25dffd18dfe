/*
 * Decodes a tag list reply into a TagRes. The result is decoded, and on success the shared Gson
 * parses the "Data" array into Tag items, which are stored on the response.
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
import com.zalbezo.salesmate.webservices.models.Tag;
import com.zalbezo.salesmate.webservices.reqres.TagRes;

import java.lang.reflect.Type;
import java.util.List;

public class TagResDs implements JsonDeserializer<TagRes> {
    @Override
    public TagRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        TagRes tagRes=new TagRes();
        // The reply must be a JSON object even when it reports failure, because this cast runs
        // before the result is checked.
        JsonObject jsonObject=json.getAsJsonObject();
        tagRes.decodeResult(json);
        if (tagRes.getResult().isSuccess()){
            // On success "Data" is read with no presence check, so a successful reply is expected
            // to carry it as an array.
            JsonArray tagArray = jsonObject.get("Data").getAsJsonArray();
            Type tagListType=new TypeToken<List<Tag>>(){}.getType();
            List<Tag> tagList = ApiGson.getInstance().getGson().fromJson(tagArray, tagListType);
            tagRes.setTagList(tagList);
        }
        return tagRes;
    }
}
