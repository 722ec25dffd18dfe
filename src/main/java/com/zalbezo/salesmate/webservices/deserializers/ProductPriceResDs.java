/*
 * Turns a price-list response into a ProductPriceRes. The envelope is decoded first, and only if
 * its result reports success is the "Data" array converted into ProductPrice objects through the
 * ApiGson Gson. On a failed result, the response carries its decoded result and no price list.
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
import com.zalbezo.salesmate.webservices.reqres.ProductPriceRes;

import java.lang.reflect.Type;
import java.util.List;

public class ProductPriceResDs implements JsonDeserializer<ProductPriceRes> {
    @Override
    public ProductPriceRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ProductPriceRes productPriceRes = new ProductPriceRes();
        // decodeResult is given the whole payload before getResult is consulted, and the success
        // gate below depends on that order.
        productPriceRes.decodeResult(json);
        if (productPriceRes.getResult().isSuccess()) {
            JsonObject jsonObject = json.getAsJsonObject();
            if (JsonUtil.hasProperty(jsonObject, "Data")) {
                // "Data" is fetched through getData and must be an array here; an object or
                // primitive makes getAsJsonArray throw.
                JsonArray jsonArray = productPriceRes.getData(jsonObject).getAsJsonArray();
                Type collectionType = new TypeToken<List<ProductPrice>>() {
                }.getType();
                productPriceRes.setProductPrices((List<ProductPrice>) ApiGson.getInstance().getGson().fromJson(jsonArray, collectionType));
            }
        }
        return productPriceRes;
    }
}
