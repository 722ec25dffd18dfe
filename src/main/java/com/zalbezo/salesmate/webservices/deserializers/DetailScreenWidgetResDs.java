/*
 * Decodes a response envelope into a DetailScreenWidgetRes. On success, it turns an array data
 * payload into a list of DetailScreenWidget through the shared ApiGson instance.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.DetailScreenWidget;
import com.zalbezo.salesmate.webservices.reqres.DetailScreenWidgetRes;

import java.lang.reflect.Type;
import java.util.List;

public class DetailScreenWidgetResDs implements JsonDeserializer<DetailScreenWidgetRes> {
    @Override
    public DetailScreenWidgetRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        DetailScreenWidgetRes res = new DetailScreenWidgetRes();
        res.decodeResult(json);
        if (res.getResult().isSuccess()) {
            // Data that is not an array, such as an object or null, is skipped, so the widget list
            // stays unset rather than throwing.
            if (res.getData(json).isJsonArray()) {
                JsonArray data = res.getData(json).getAsJsonArray();
                // The anonymous TypeToken subclass keeps the generic List<DetailScreenWidget>
                // type, which a plain class literal would lose to erasure. This lets Gson know
                // each element's type.
                Type typeToken = new TypeToken<List<DetailScreenWidget>>() {
                }.getType();
                List<DetailScreenWidget> detailScreenWidgetList = ApiGson.getInstance().getGson().fromJson(data, typeToken);
                res.setDetailScreenWidgets(detailScreenWidgetList);
            }

        }
        return res;
    }
}
