package app.json.deserializers;

import B7.Gson;
import B7.JsonDeserializer;
import B7.JsonElement;
import B7.JsonObject;
import helpers.JsonHelper;
import app.message.BlockData;
import app.message.TextBlockDataItem;
import serialization.GsonHolder;

import java.lang.reflect.Type;

/**
 * First binds the whole object as BlockData and copies its shared fields across. Then reads "text"
 * from the same object.
 */
public final class ConversationDeserializer implements JsonDeserializer<TextBlockDataItem> {
    @Override // com.google.gson.JsonDeserializer
    public TextBlockDataItem deserialize(JsonElement json, Type typeOfT, F8.n_2 context) {
        Gson gson = GsonHolder.get();
        TextBlockDataItem data = new TextBlockDataItem(0);
        Class<BlockData> cls = BlockData.class;
        JsonObject json2 = json.getAsJsonObject();
        // Uses the shared Gson instance, not context, to bind the same JSON object.
        BlockData blockData = (BlockData) Aa.j_2.d(cls, gson, json2);
        data.setCannedResponseId(blockData.getCannedResponseId());
        data.setOrderedNo(blockData.getOrderedNo());
        data.setBlockType(blockData.getBlockType());
        data.setDraft(blockData.isDraft());
        data.setFileId(blockData.getFileId());
        data.setMessageId(blockData.getMessageId());
        data.setId(blockData.getId());
        data.setBody(blockData.getBody());
        data.setLinkName(blockData.getLinkName());
        String it = JsonHelper.getString(json2, "text");
        // A missing or null text becomes "".
        if (it == null) {
            it = "";
        }
        data.setText(it);
        return data;
    }
}
