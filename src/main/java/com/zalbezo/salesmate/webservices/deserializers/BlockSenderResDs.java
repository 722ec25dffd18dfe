/*
 * Turns a block-sender response into a BlockSenderRes that holds only what decodeResult reads from
 * the JSON.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.BlockSenderRes;

import java.lang.reflect.Type;

public class BlockSenderResDs implements JsonDeserializer<BlockSenderRes> {


    @Override
    public BlockSenderRes deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        BlockSenderRes blockSenderRes = new BlockSenderRes();
        // Nothing is parsed beyond decodeResult, so any "Data" sent back is dropped and the
        // context argument goes unused.
        blockSenderRes.decodeResult(jsonElement);
        return blockSenderRes;
    }
}
