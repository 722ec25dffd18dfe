/*
 * Builds a CannedResponsesTemplate from a JSON object. It copies the optional name, id and
 * messageSummary strings, then turns the "blocks" array into typed message blocks. Each block's
 * "block_type" string picks the concrete class that the shared Gson from ApiGson decodes it into:
 * text, image, file or HTML. The raw type string is stored back on every block. The order of
 * blocks in the array is kept in the resulting list.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.CannedResponsesTemplate;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlock;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockFileRes;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockHtmlRes;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockImageRes;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockRes;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockTextRes;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CannedResponsesTemplateDs implements JsonDeserializer<CannedResponsesTemplate> {

    @Override
    public CannedResponsesTemplate deserialize(JsonElement json, Type type, JsonDeserializationContext context)
            throws JsonParseException {
        CannedResponsesTemplate cannedResponsesTemplate = new CannedResponsesTemplate();
        JsonObject jsonObject = json.getAsJsonObject();

        if (JsonUtil.hasProperty(jsonObject, "name")) {
            cannedResponsesTemplate.setName(jsonObject.get("name").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "id")) {
            cannedResponsesTemplate.setId(jsonObject.get("id").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "messageSummary")) {
            cannedResponsesTemplate.setMessageSummary(jsonObject.get("messageSummary").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "blocks")) {
            JsonArray data = jsonObject.get("blocks").getAsJsonArray();
            // The block list is built and set only when the array has at least one element; an
            // empty array leaves the template's blocks unset.
            if (!data.isEmpty() && data.size() > 0) {
                List<MessageBlockRes> blocks = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    JsonObject blockData = data.get(i).getAsJsonObject();
                    // A block with no "block_type" key is skipped entirely and does not appear in
                    // the list.
                    if (JsonUtil.hasProperty(blockData, "block_type")) {
                        String blockTypeData = blockData.get("block_type").getAsString();
                        // The string is mapped to a MessageBlock.BlockType, and that enum value
                        // chooses the class in the chain below.
                        MessageBlock.BlockType blockType = MessageBlock.BlockType.findEnumFromValue(blockTypeData);
                        // This plain MessageBlockRes is the instance kept when the block type
                        // matches none of the four branches.
                        MessageBlockRes messageBlockRes = new MessageBlockRes();
                        if (blockType == MessageBlock.BlockType.TEXT) {
                            messageBlockRes = ApiGson.getInstance().getGson().fromJson(blockData, MessageBlockTextRes.class);
                        } else if (blockType == MessageBlock.BlockType.IMAGE) {
                            messageBlockRes = ApiGson.getInstance().getGson().fromJson(blockData, MessageBlockImageRes.class);
                        } else if (blockType == MessageBlock.BlockType.FILE) {
                            messageBlockRes = ApiGson.getInstance().getGson().fromJson(blockData, MessageBlockFileRes.class);
                        } else if (blockType == MessageBlock.BlockType.HTML) {
                            messageBlockRes = ApiGson.getInstance().getGson().fromJson(blockData, MessageBlockHtmlRes.class);
                        }
                        // setType runs after Gson decoding, so the stored type is always the raw
                        // "block_type" string read above, for example "text", whatever the decoded
                        // object held.
                        messageBlockRes.setType(blockTypeData);
                        blocks.add(messageBlockRes);
                    }
                }
                // The list holds one entry per block that had a "block_type" key, in array order.
                cannedResponsesTemplate.setBlockData(blocks);
            }
        }

        return cannedResponsesTemplate;
    }
}
