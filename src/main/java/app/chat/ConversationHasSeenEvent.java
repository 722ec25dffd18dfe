/*
 * Immutable Event pairing a conversation id with whether the user has seen it, compared and hashed
 * by both fields.
 */
package app.chat;

import kotlin.jvm.internal.Intrinsics;
import app.core.Event;

public final class ConversationHasSeenEvent extends Event {
    public final String conversationId;
    public final boolean userHasSeen;

    public ConversationHasSeenEvent(String conversationId, boolean userHasSeen) {
        this.conversationId = conversationId;
        this.userHasSeen = userHasSeen;
    }

    @Override
    public boolean equals(Object other) {

        if (this == other)
            return true;
        if (!(other instanceof ConversationHasSeenEvent))
            return false;
        ConversationHasSeenEvent event = (ConversationHasSeenEvent)other;
        // Ids match through a null-safe comparison. hashCode dereferences the id, so a null id
        // throws there.
        if (!Intrinsics.areEqual(conversationId, ((ConversationHasSeenEvent)other).conversationId))
            return false;
        return userHasSeen == event.userHasSeen;
    }

    @Override
    public int hashCode()
    {
        int result = this.conversationId.hashCode();
        int seen = this.userHasSeen ? 1 : 0;
        // For example, an id hash of 10 with userHasSeen false gives 31*10+0 = 310.
        return 31 * result + seen;
    }

    @Override
    public String toString()
    {
        return "ConversationHasSeenEvent(conversationId=" + this.conversationId + ", userHasSeen=" + this.userHasSeen + ')';
    }
}
