/*
 * Immutable Event wrapping a ConversationDetailItem, with equality and hashing based on that item.
 */
package app.chat;

import kotlin.jvm.internal.Intrinsics;
import app.core.Event;
import app.model.ConversationDetailItem;

public final class UpdateConversationDetailEvent extends Event {
    public final ConversationDetailItem data;

    public UpdateConversationDetailEvent(ConversationDetailItem data) {
        super();
        // Rejecting null here means hashCode and toString can always dereference data safely.
        Intrinsics.checkNotNullParameter(data, "data");
        this.data = data;
    }

    @Override
    public boolean equals(Object other) {

        if (this == other)
            return true;
        if (!(other instanceof UpdateConversationDetailEvent))
            return false;
        if (!Intrinsics.areEqual(data, ((UpdateConversationDetailEvent)other).data))
            return false;
        return true;
    }

    @Override
    public int hashCode()
    {
        // Equal items give equal events and equal hashes, because both methods delegate to the
        // item.
        return this.data.hashCode();
    }

    @Override
    public String toString()
    {
        return "UpdateConversationDetailEvent(data=" + this.data + ')';
    }
}
