/*
 * Immutable Event naming one conversation id, with equality, hashing and printing based only on
 * that id.
 */
package app.chat;

import kotlin.jvm.internal.Intrinsics;
import app.core.Event;

public final class UpdateConversationListEvent extends Event {
    public final String conversationId;

    public UpdateConversationListEvent(String conversationId) {
        this.conversationId = conversationId;
    }

    @Override
    public boolean equals(Object other) {

        if (this == other)
            return true;
        if (!(other instanceof UpdateConversationListEvent))
            return false;
        if (!Intrinsics.areEqual(conversationId, ((UpdateConversationListEvent)other).conversationId))
            return false;
        return true;
    }

    @Override
    public int hashCode()
    {
        // The hash is the id's own hash; a null id throws here, although equals matches two null
        // ids through areEqual.
        return this.conversationId.hashCode();
    }

    @Override
    public String toString()
    {
        return "UpdateConversationListEvent(conversationId=" + this.conversationId + ')';
    }
}
