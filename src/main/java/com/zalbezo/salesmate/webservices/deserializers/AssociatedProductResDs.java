/*
 * Decodes an associated-products response whose "Data" value is an object that wraps the product
 * array under a lowercase "data" key. After decodeResult, the array is parsed into Product objects
 * only when the result is a success and both keys are present. Otherwise the product list is never
 * set.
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
import com.zalbezo.salesmate.webservices.models.Product;
import com.zalbezo.salesmate.webservices.reqres.AssociatedProductRes;

import java.lang.reflect.Type;
import java.util.List;

public class AssociatedProductResDs implements JsonDeserializer<AssociatedProductRes> {
    @Override
    public AssociatedProductRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        AssociatedProductRes associatedProductRes = new AssociatedProductRes();
        associatedProductRes.decodeResult(json);
        if (associatedProductRes.getResult().isSuccess() && JsonUtil.hasProperty(json.getAsJsonObject(), "Data")) {
            // getAsJsonObject requires "Data" to be an object here, unlike the list responses in
            // this package, which read it as an array.
            JsonObject dataObject = associatedProductRes.getData(json).getAsJsonObject();
            if (JsonUtil.hasProperty(dataObject, "data")){
                JsonArray productArray = dataObject.get("data").getAsJsonArray();
                // The TypeToken keeps List<Product> at runtime so that each element becomes a
                // Product.
                Type listType = new TypeToken<List<Product>>() {
                }.getType();
                List<Product> products = ApiGson.getInstance().getGson().fromJson(productArray, listType);
                associatedProductRes.setProducts(products);
            }
        }
        return associatedProductRes;
    }
}
