/*
 * Immutable Event wrapping one newly arrived MessageItem, compared and hashed by that item.
 */
package app.chat;

import kotlin.jvm.internal.Intrinsics;
import app.core.Event;
import app.message.MessageItem;

public final class NewMessageEvent extends Event {
    public final MessageItem data;

    public NewMessageEvent(MessageItem data) {
        this.data = data;
    }

    @Override
    public boolean equals(Object other) {

        if (this == other)
            return true;
        if (!(other instanceof NewMessageEvent))
            return false;
        if (!Intrinsics.areEqual(data, ((NewMessageEvent)other).data))
            return false;
        return true;
    }

    @Override
    public int hashCode()
    {
        // The hash equals the item's own hash; a null item makes this throw, while equals still
        // matches two null items.
        return this.data.hashCode();
    }

    @Override
    public String toString()
    {
        return "NewMessageEvent(data=" + this.data + ')';
    }
}
