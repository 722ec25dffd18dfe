package app.json.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import helpers.JsonHelper;
import app.message.BlockData;
import app.message.DeleteBlockDataItem;
import app.message.FileAttachmentBlock;
import app.message.FileBlockDataItem;
import app.message.HtmlBlockDataItem;
import app.message.TextBlockDataItem;
import app.model.ContentType;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Written from the message rows that read a message's blocks by their class: each block of
 * "blockData" becomes the class of its "block_type" (html, file, image, deleted; text and any other
 * type a text block, read by ConversationDeserializer), with its type kept as the block's ContentType.
 */
public final class BlockListDeserializer implements JsonDeserializer<ArrayList<BlockData>> {
    @Override
    public ArrayList<BlockData> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        ArrayList<BlockData> blocks = new ArrayList<>();
        if (json == null || !json.isJsonArray()) {
            return blocks;
        }
        for (JsonElement element : json.getAsJsonArray()) {
            JsonObject object = element.getAsJsonObject();
            String type = JsonHelper.getString(object, "block_type");
            Class<? extends BlockData> cls;
            if ("html".equals(type)) {
                cls = HtmlBlockDataItem.class;
            } else if ("file".equals(type)) {
                cls = FileBlockDataItem.class;
            } else if ("image".equals(type)) {
                cls = FileAttachmentBlock.class;
            } else if ("deleted".equals(type)) {
                cls = DeleteBlockDataItem.class;
            } else {
                cls = TextBlockDataItem.class;
            }
            // The enum is named by its upper-case constants, so Gson leaves block_type unread.
            JsonObject copy = object.deepCopy();
            copy.remove("block_type");
            BlockData block = context.deserialize(copy, cls);
            for (ContentType contentType : ContentType.values()) {
                if (contentType.value.equals(type)) {
                    block.setBlockType(contentType);
                }
            }
            blocks.add(block);
        }
        return blocks;
    }
}
