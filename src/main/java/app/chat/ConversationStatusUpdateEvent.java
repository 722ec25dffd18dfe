/*
 * Immutable Event carrying a conversation id and a status string, with value-based equals,
 * hashCode and toString over both.
 */
package app.chat;

import kotlin.jvm.internal.Intrinsics;
import app.core.Event;

public final class ConversationStatusUpdateEvent extends Event {
    public final String conversationId;
    public final String status;

    public ConversationStatusUpdateEvent(String conversationId, String status) {
        this.conversationId = conversationId;
        this.status = status;
    }

    @Override
    public boolean equals(Object other) {

        if (this == other)
            return true;
        if (!(other instanceof ConversationStatusUpdateEvent))
            return false;

        if (!Intrinsics.areEqual(conversationId, ((ConversationStatusUpdateEvent)other).conversationId))
            return false;
        return Intrinsics.areEqual(status, ((ConversationStatusUpdateEvent)other).status);
    }

    @Override
    public int hashCode()
    {
        // A null id or status throws NullPointerException here. For example, id hash 3 and status
        // hash 0 give 93.
        return 31 * this.conversationId.hashCode() + this.status.hashCode();
    }

    @Override
    public String toString()
    {
        return "ConversationStatusUpdateEvent(conversationId=" + this.conversationId + ", status=" + this.status + ')';
    }
}
