/*
 * Immutable Event wrapping one MessageItem, with equality and hashing delegated to that item.
 */
package app.chat;

import kotlin.jvm.internal.Intrinsics;
import app.core.Event;
import app.message.MessageItem;

public final class DeleteMessageEvent extends Event {
    public final MessageItem data;

    public DeleteMessageEvent(MessageItem data) {
        this.data = data;
    }

    @Override
    public boolean equals(Object other) {

        if (this == other)
            return true;
        if (!(other instanceof DeleteMessageEvent))
            return false;
        if (!Intrinsics.areEqual(data, ((DeleteMessageEvent)other).data))
            return false;
        return true;
    }

    @Override
    public int hashCode()
    {
        // The hash is exactly the item's hash, so a null data value throws here, although equals
        // treats two null items as equal.
        return this.data.hashCode();
    }

    @Override
    public String toString()
    {
        return "DeleteMessageEvent(data=" + this.data + ')';
    }
}
