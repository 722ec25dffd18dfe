/*
 * Turns a product search response into a ProductSearchRes holding paging totals and the matched
 * products. Once the decoded envelope reports success, the "Data" object is opened and its
 * "totalRows", "totalPages" and lower-case "data" keys are read. The product array goes through
 * the ApiGson Gson, so each element is built by whatever Product adapter that Gson holds.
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
import com.zalbezo.salesmate.webservices.reqres.ProductSearchRes;

import java.lang.reflect.Type;
import java.util.List;

public class ProductSearchResDs implements JsonDeserializer<ProductSearchRes> {

    @Override
    public ProductSearchRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ProductSearchRes productRes = new ProductSearchRes();
        productRes.decodeResult(json);
        if (productRes.getResult().isSuccess()) {
            JsonObject jsonObject = json.getAsJsonObject();
            if (JsonUtil.hasProperty(jsonObject, "Data")) {
                // Here "Data" must be an object wrapping the page; e.g.
                // {"totalRows":45,"totalPages":3,"data":[...]} gives 45 rows over 3 pages. An
                // array here makes getAsJsonObject throw.
                JsonObject dataObject = productRes.getData(jsonObject).getAsJsonObject();

                if (JsonUtil.hasProperty(dataObject, "totalRows")) {
                    // Missing totals leave the counts as the new ProductSearchRes has them.
                    productRes.setTotalRows(dataObject.get("totalRows").getAsInt());
                }

                if (JsonUtil.hasProperty(dataObject, "totalPages")) {
                    productRes.setTotalPages(dataObject.get("totalPages").getAsInt());
                }

                // The outer key is "Data" and the inner list is "data"; they are distinct keys,
                // and renaming either breaks the lookup.
                if (JsonUtil.hasProperty(dataObject, "data")) {
                    JsonArray jsonArray = dataObject.get("data").getAsJsonArray();
                    Type collectionType = new TypeToken<List<Product>>() {
                    }.getType();
                    productRes.setProducts((List<Product>) ApiGson.getInstance().getGson().fromJson(jsonArray, collectionType));
                }

            }
        }
        return productRes;
    }
}
