/*
 * Turns a variations response into a ProductVariationRes: the envelope is decoded, and on success
 * the "Data" array is converted through the ApiGson Gson into a list of ProductVariation. On
 * failure, or when "Data" is absent, the variation list is not set.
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
import com.zalbezo.salesmate.webservices.models.ProductVariation;
import com.zalbezo.salesmate.webservices.reqres.ProductVariationRes;

import java.lang.reflect.Type;
import java.util.List;

public class ProductVariationResDs implements JsonDeserializer<ProductVariationRes> {
    @Override
    public ProductVariationRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ProductVariationRes productVariationRes = new ProductVariationRes();
        // decodeResult sees the whole payload before getResult is read, and the success gate
        // depends on that order.
        productVariationRes.decodeResult(json);
        if (productVariationRes.getResult().isSuccess()) {
            JsonObject jsonObject = json.getAsJsonObject();
            if (JsonUtil.hasProperty(jsonObject, "Data")) {
                // "Data" must be an array; e.g. [{"id":"7","name":"Large"}] yields one
                // ProductVariation. An object here makes getAsJsonArray throw.
                JsonArray jsonArray = productVariationRes.getData(jsonObject).getAsJsonArray();
                Type collectionType = new TypeToken<List<ProductVariation>>() {
                }.getType();
                productVariationRes.setProductVariations((List<ProductVariation>) ApiGson.getInstance().getGson().fromJson(jsonArray, collectionType));
            }
        }
        return productVariationRes;
    }
}
