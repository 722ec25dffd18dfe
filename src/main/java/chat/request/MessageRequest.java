package chat.request;

import app.annotations.JsonName;
import app.request.RequestBlock;

import java.util.ArrayList;

// Written from its callers in the visitor-chat SDK: the body of ChatApi.sendMessage, the message's
// type, the visitor's temporary id for it, its sender and its blocks.
public final class MessageRequest {
    @JsonName("message_type")
    private String messageType = "comment";
    @JsonName("id")
    private String id = "";
    @JsonName("is_bot")
    private boolean isBot;
    @JsonName("sender_name")
    private String senderName = "";
    @JsonName("blocks")
    private final ArrayList<RequestBlock> blocks = new ArrayList<>();

    public final void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setBot(boolean bot) {
        this.isBot = bot;
    }

    public final void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public final ArrayList<RequestBlock> getBlocks() {
        return this.blocks;
    }
}
