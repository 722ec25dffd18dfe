/*
 * Produces a TextBlockDataItem in two steps. First the shared Gson instance parses the whole
 * object as a BlockData, and its nine values are copied across. Then the text key is read directly
 * and defaulted to an empty string.
 */
package app.json.deserializers;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import helpers.JsonHelper;
import app.message.BlockData;
import app.message.TextBlockDataItem;
import serialization.GsonHolder;

import java.lang.reflect.Type;

public final class ConversationDeserializer implements JsonDeserializer<TextBlockDataItem> {
    @Override // com.google.gson.JsonDeserializer
    public TextBlockDataItem deserialize(JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) {
        Gson gson = GsonHolder.get();
        TextBlockDataItem data = new TextBlockDataItem(0);
        Class<BlockData> cls = BlockData.class;
        JsonObject json2 = json.getAsJsonObject();
        // fromJson applies whatever adapters the GsonHolder instance holds. The values copied
        // below are passed through with no defaults of their own.
        BlockData blockData = gson.fromJson(json2, cls);
        data.setCannedResponseId(blockData.getCannedResponseId());
        data.setOrderedNo(blockData.getOrderedNo());
        data.setBlockType(blockData.getBlockType());
        data.setDraft(blockData.isDraft());
        data.setFileId(blockData.getFileId());
        data.setMessageId(blockData.getMessageId());
        data.setId(blockData.getId());
        data.setBody(blockData.getBody());
        data.setLinkName(blockData.getLinkName());
        // text is read from the same object separately from the BlockData mapping, and it is the
        // only value here with a null-to-empty default.
        String it = JsonHelper.getString(json2, "text");
        if (it == null) {
            it = "";
        }
        data.setText(it);
        return data;
    }
}
