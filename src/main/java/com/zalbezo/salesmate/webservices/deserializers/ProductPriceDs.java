/*
 * Builds a ProductPrice from one JSON object, reading the three cost figures as doubles, the
 * default flag as a boolean and the currency from either of two shapes. Absent keys leave the
 * fields as the new ProductPrice has them.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.ProductPrice;

import java.lang.reflect.Type;

public class ProductPriceDs implements JsonDeserializer<ProductPrice> {

    @Override
    public ProductPrice deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ProductPrice productPrice = new ProductPrice();
        JsonObject jsonObject = json.getAsJsonObject();

        if (JsonUtil.hasProperty(jsonObject, "costPerUnit")) {
            // getAsDouble also parses numeric strings, so "10" and 10 both give 10.0; a
            // non-numeric string throws NumberFormatException.
            productPrice.setCostPerUnit(jsonObject.get("costPerUnit").getAsDouble());
        }
        if (JsonUtil.hasProperty(jsonObject, "directCost")) {
            productPrice.setDirectCost(jsonObject.get("directCost").getAsDouble());
        }
        if (JsonUtil.hasProperty(jsonObject, "unitPrice")) {
            productPrice.setUnitPrice(jsonObject.get("unitPrice").getAsDouble());
        }
        if (JsonUtil.hasProperty(jsonObject, "isDefault")) {
            productPrice.setDefault(jsonObject.get("isDefault").getAsBoolean());
        }
        if (JsonUtil.hasProperty(jsonObject, "currency")) {
            // The currency may arrive as an object or as a bare string: {"code":"EUR"} and "EUR"
            // both store "EUR", while an object without "code" leaves the currency unset.
            if (jsonObject.get("currency").isJsonObject()) {
                JsonObject currencyObj = jsonObject.get("currency").getAsJsonObject();
                if (JsonUtil.hasProperty(currencyObj, "code")) {
                    productPrice.setCurrency(currencyObj.get("code").getAsString());
                }
            } else {
                productPrice.setCurrency(jsonObject.get("currency").getAsString());
            }
        }

        return productPrice;
    }
}
