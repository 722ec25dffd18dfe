/*
 * Builds a ProductVariation from one JSON object. Id, name and active flag are copied when
 * present, and a "prices" array is converted through the ApiGson Gson into ProductPrice objects,
 * the same way ProductDs fills a product's prices.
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
import com.zalbezo.salesmate.webservices.models.ProductPrice;
import com.zalbezo.salesmate.webservices.models.ProductVariation;

import java.lang.reflect.Type;
import java.util.List;

public class ProductVariationDs implements JsonDeserializer<ProductVariation> {
    @Override
    public ProductVariation deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ProductVariation variation = new ProductVariation();
        JsonObject jsonObject = json.getAsJsonObject();

        if (JsonUtil.hasProperty(jsonObject, "id")) {
            variation.setId(jsonObject.get("id").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "isActive")) {
            // getAsBoolean parses a string primitive, so "true" gives true and any other text
            // gives false.
            variation.setActive(jsonObject.get("isActive").getAsBoolean());
        }

        if (JsonUtil.hasProperty(jsonObject, "name")) {
            variation.setName(jsonObject.get("name").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "prices")) {
            // A "prices" value that is not an array is ignored, leaving the variation's prices
            // unset instead of failing the parse.
            if (jsonObject.get("prices").isJsonArray()) {
                JsonArray jsonArray = jsonObject.get("prices").getAsJsonArray();
                // The TypeToken carries the List element type to fromJson, so each element becomes
                // a ProductPrice.
                Type collectionType = new TypeToken<List<ProductPrice>>() {
                }.getType();
                variation.setPrices((List<ProductPrice>) ApiGson.getInstance().getGson().fromJson(jsonArray, collectionType));
            }
        }
        return variation;
    }
}
