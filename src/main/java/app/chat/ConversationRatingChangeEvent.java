/*
 * Immutable Event carrying a conversation id and its new rating string, with equality, hashing and
 * printing based on both fields.
 */
package app.chat;

import kotlin.jvm.internal.Intrinsics;
import app.core.Event;

public final class ConversationRatingChangeEvent extends Event {
    public final String conversationId;
    public final String rating;

    public ConversationRatingChangeEvent(String conversationId, String rating) {
        this.conversationId = conversationId;
        this.rating = rating;
    }

    @Override
    public boolean equals(Object other) {

        if (this == other)
            return true;
        if (!(other instanceof ConversationRatingChangeEvent))
            return false;

        if (!Intrinsics.areEqual(conversationId, ((ConversationRatingChangeEvent)other).conversationId))
            return false;
        return Intrinsics.areEqual(rating, ((ConversationRatingChangeEvent)other).rating);
    }

    @Override
    public int hashCode()
    {
        // Both strings are dereferenced, so a null id or rating throws here even though equals
        // accepts nulls. For example, hashes 2 and 5 give 31*2+5 = 67.
        return 31 * this.conversationId.hashCode() + this.rating.hashCode();
    }

    @Override
    public String toString()
    {
        return "ConversationRatingChangeEvent(conversationId=" + this.conversationId + ", rating=" + this.rating + ')';
    }
}
