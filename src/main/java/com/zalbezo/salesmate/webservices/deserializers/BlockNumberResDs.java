/*
 * Decodes a blocked-numbers response into BlockNumberRes. It parses the "Data" array into
 * BlockNumber objects only after decodeResult reports success and the key is present.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.BlockNumber;
import com.zalbezo.salesmate.webservices.reqres.BlockNumberRes;

import java.lang.reflect.Type;
import java.util.List;

public class BlockNumberResDs implements JsonDeserializer<BlockNumberRes> {


    @Override
    public BlockNumberRes deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        BlockNumberRes blockNumberRes = new BlockNumberRes();
        blockNumberRes.decodeResult(jsonElement);
        // Both checks must hold. On a failed result or a missing "Data" key, the block-number list
        // is never set and the response carries only its decoded result.
        if (blockNumberRes.getResult().isSuccess() && JsonUtil.hasProperty(jsonElement.getAsJsonObject(), "Data")) {
            JsonArray jArray  = blockNumberRes.getData(jsonElement).getAsJsonArray();
            // The TypeToken keeps List<BlockNumber> at runtime, so each element becomes a
            // BlockNumber.
            Type listType = new TypeToken<List<BlockNumber>>() {}.getType();
            List<BlockNumber> blockNumbers = ApiGson.getInstance().getGson().fromJson(jArray, listType);
            blockNumberRes.setBlockNumbers(blockNumbers);
        }
        return blockNumberRes;
    }
}
