package app.json.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.message.BlockData;
import app.message.FileAttachmentBlock;
import app.message.FileBlockDataItem;
import app.message.HtmlBlockDataItem;
import app.message.TextBlockDataItem;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Written from the message rows that read a message's blocks by their class: each element of a
 * message's "blockData" becomes the block of its "block_type" (text when it names none).
 */
public final class BlockListDeserializer implements JsonDeserializer<ArrayList<BlockData>> {
    @Override
    public ArrayList<BlockData> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        ArrayList<BlockData> blocks = new ArrayList<>();
        JsonArray array = json.getAsJsonArray();
        for (JsonElement element : array) {
            JsonObject block = element.getAsJsonObject();
            String type = block.has("block_type") && !block.get("block_type").isJsonNull() ? block.get("block_type").getAsString() : "text";
            Class<? extends BlockData> cls;
            switch (type) {
                case "html":
                    cls = HtmlBlockDataItem.class;
                    break;
                case "file":
                    cls = FileBlockDataItem.class;
                    break;
                case "image":
                    cls = FileAttachmentBlock.class;
                    break;
                default:
                    cls = TextBlockDataItem.class;
                    break;
            }
            blocks.add((BlockData) context.deserialize(block, cls));
        }
        return blocks;
    }
}
