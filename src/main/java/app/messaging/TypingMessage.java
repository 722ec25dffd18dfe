package app.messaging;

import java.util.Objects;

// Written from its callers in the visitor-chat SDK (TypingMessageEvent): who is typing what in which
// conversation, as its typing socket event carries it.
public final class TypingMessage {
    public final String conversationId;
    public final String message;
    public final String visitorName;

    public TypingMessage(String conversationId, String message, String visitorName) {
        this.conversationId = conversationId;
        this.message = message;
        this.visitorName = visitorName;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof TypingMessage)) {
            return false;
        }
        TypingMessage typing = (TypingMessage) other;
        return Objects.equals(conversationId, typing.conversationId) && Objects.equals(message, typing.message)
                && Objects.equals(visitorName, typing.visitorName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(conversationId, message, visitorName);
    }

    @Override
    public String toString() {
        return "TypingMessage(conversationId=" + conversationId + ", message=" + message + ", visitorName=" + visitorName + ")";
    }
}
