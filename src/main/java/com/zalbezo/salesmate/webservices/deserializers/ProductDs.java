/*
 * Builds a Product from one JSON object by copying each key that JsonUtil.hasProperty reports
 * present into the matching setter, leaving absent keys as the new Product has them. Scalar fields
 * are read directly. The "prices" and "variations" arrays are handed to the Gson held by ApiGson,
 * so whatever adapters that Gson has for ProductPrice and ProductVariation shape the nested lists.
 * The nested "associatedVariation" and "currency" objects are unpacked by hand.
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
import com.zalbezo.salesmate.webservices.models.AssociatedVariation;
import com.zalbezo.salesmate.webservices.models.Product;
import com.zalbezo.salesmate.webservices.models.ProductPrice;
import com.zalbezo.salesmate.webservices.models.ProductVariation;

import timber.log.Timber;

import java.lang.reflect.Type;
import java.util.List;

public class ProductDs implements JsonDeserializer<Product> {
    @Override
    public Product deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Product product = new Product();
        // The payload must be a JSON object; getAsJsonObject throws IllegalStateException
        // otherwise, so a top-level array or primitive fails the whole parse.
        JsonObject jsonObject = json.getAsJsonObject();

        if (JsonUtil.hasProperty(jsonObject, "id")) {
            product.setId(jsonObject.get("id").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "description")) {
            product.setDescription(jsonObject.get("description").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "name")) {
            product.setName(jsonObject.get("name").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "imagePath")) {
            product.setImagePath(jsonObject.get("imagePath").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "isActive")) {
            product.setActive(jsonObject.get("isActive").getAsBoolean());
        }

        if (JsonUtil.hasProperty(jsonObject, "sku")) {
            // The SKU is logged at debug level through Timber before it is stored.
            String sku = jsonObject.get("sku").getAsString();
            Timber.d("SKU : " + sku);
            product.setSku(sku);
        }


        if (JsonUtil.hasProperty(jsonObject, "prices")) {
            // A "prices" value that is not an array, such as an object, is skipped rather than
            // failing, and the product's price list stays unset.
            if (jsonObject.get("prices").isJsonArray()) {
                JsonArray jsonArray = jsonObject.get("prices").getAsJsonArray();
                // The anonymous TypeToken subclass keeps the generic element type at runtime, so
                // fromJson builds a List of ProductPrice rather than a list of raw maps.
                Type collectionType = new TypeToken<List<ProductPrice>>() {
                }.getType();
                product.setProductPrices((List<ProductPrice>) ApiGson.getInstance().getGson().fromJson(jsonArray, collectionType));
            }
        }

        if (JsonUtil.hasProperty(jsonObject, "variations")) {
            if (jsonObject.get("variations").isJsonArray()) {
                JsonArray jsonArray = jsonObject.get("variations").getAsJsonArray();
                Type collectionType = new TypeToken<List<ProductVariation>>() {
                }.getType();
                product.setProductVariations((List<ProductVariation>) ApiGson.getInstance().getGson().fromJson(jsonArray, collectionType));
            }
        }

        if (JsonUtil.hasProperty(jsonObject, "discount")) {
            // Stored as text: a numeric value such as 12.5 comes back from getAsString as "12.5",
            // so callers parse it themselves when they need a number.
            product.setDiscount(jsonObject.get("discount").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "quantity")) {
            product.setQuantity(jsonObject.get("quantity").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "sellingPrice")) {
            product.setSellingPrice(jsonObject.get("sellingPrice").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "associatedVariation")) {
            // Unlike the arrays above, this value is not type-checked; it must be an object or
            // getAsJsonObject throws.
            JsonObject associatedVariationJsonObj = jsonObject.get("associatedVariation").getAsJsonObject();
            AssociatedVariation associatedVariation = new AssociatedVariation();

            if (JsonUtil.hasProperty(associatedVariationJsonObj, "id")) {
                associatedVariation.setId(associatedVariationJsonObj.get("id").getAsString());
            }

            if (JsonUtil.hasProperty(associatedVariationJsonObj, "name")) {
                associatedVariation.setName(associatedVariationJsonObj.get("name").getAsString());
            }

            // The AssociatedVariation is attached whenever the key is present, even when it has
            // neither id nor name, in which case it carries only its initial values.
            product.setAssociatedVariation(associatedVariation);
        }

        if (JsonUtil.hasProperty(jsonObject, "currency")) {
            // Only the currency's "code" is kept; e.g. {"code":"USD","symbol":"$"} sets
            // currencyCode to "USD" and drops the rest. Here the value must be an object, whereas
            // ProductPriceDs also accepts a plain string.
            JsonObject currencyJsonObj = jsonObject.get("currency").getAsJsonObject();

            if (JsonUtil.hasProperty(currencyJsonObj, "code")) {
                product.setCurrencyCode(currencyJsonObj.get("code").getAsString());
            }

        }

        return product;
    }
}
