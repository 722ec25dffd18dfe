/*
 * Immutable Event pairing a conversation id with whether the contact has read it, with value-based
 * equals, hashCode and toString.
 */
package app.chat;

import kotlin.jvm.internal.Intrinsics;
import app.core.Event;

public final class ConversationHasReadEvent extends Event {
    public final String conversationId;
    public final boolean contactHasRead;

    public ConversationHasReadEvent(String conversationId, boolean contactHasRead) {
        this.conversationId = conversationId;
        this.contactHasRead = contactHasRead;
    }

    @Override
    public boolean equals(Object other) {

        if (this == other)
            return true;
        if (!(other instanceof ConversationHasReadEvent))
            return false;
        ConversationHasReadEvent event = (ConversationHasReadEvent)other;
        // areEqual compares ids null-safely. hashCode calls conversationId.hashCode() directly, so
        // a null id makes hashCode throw NullPointerException.
        if (!Intrinsics.areEqual(conversationId, ((ConversationHasReadEvent)other).conversationId))
            return false;
        return contactHasRead == event.contactHasRead;
    }

    @Override
    public int hashCode()
    {
        int result = this.conversationId.hashCode();
        int read = this.contactHasRead ? 1 : 0;
        // The flag adds 1 or 0 after scaling. For example, an id hash of 7 with contactHasRead
        // true gives 31*7+1 = 218.
        return 31 * result + read;
    }

    @Override
    public String toString()
    {
        return "ConversationHasReadEvent(conversationId=" + this.conversationId + ", contactHasRead=" + this.contactHasRead + ')';
    }
}
