/*
 * Base content block that keeps its type as a string, "text" by default. getMessageType turns that
 * string into a BlockType and falls back to TEXT, so it never returns null.
 */
package com.zalbezo.salesmate.webservices.models.messenger;

import java.io.Serializable;

public class MessageBlock implements Serializable {
    private String type = BlockType.TEXT.value;

    public String getType() {
        return type;
    }
    public BlockType getMessageType(){
        return BlockType.findEnumFromValue(getType());
    }
    public void setType(String type) {
        this.type = type;
    }

    public enum BlockType {
        TEXT("text"), IMAGE("image"), FILE("file"),HTML("html");
        public String value;

        BlockType(String value) {
            this.value = value;
        }

        public static BlockType findEnumFromValue(String value) {
            for (BlockType apiEnum : BlockType.values()) {
                if (apiEnum.value.equalsIgnoreCase(value)) {
                    return apiEnum;
                }
            }
            // Unknown or null input falls back to TEXT instead of null, unlike the other lookups
            // in this package; for example "video" yields TEXT.
            return BlockType.TEXT;
        }
    }
}
