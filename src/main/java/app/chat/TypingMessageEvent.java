/*
 * Immutable Event wrapping a TypingMessage, with equals, hashCode and toString all taken from that
 * one object.
 */
package app.chat;

import kotlin.jvm.internal.Intrinsics;
import app.core.Event;
import app.messaging.TypingMessage;

public final class TypingMessageEvent extends Event {
    public final TypingMessage typingMessage;

    public TypingMessageEvent(TypingMessage typingMessage) {
        this.typingMessage = typingMessage;
    }

    @Override
    public boolean equals(Object other) {

        if (this == other)
            return true;
        if (!(other instanceof TypingMessageEvent))
            return false;
        if (!Intrinsics.areEqual(typingMessage, ((TypingMessageEvent)other).typingMessage))
            return false;
        return true;
    }

    @Override
    public int hashCode()
    {
        // The hash is the TypingMessage's own hash, so a null typingMessage throws here, while
        // equals treats two nulls as equal.
        return this.typingMessage.hashCode();
    }

    @Override
    public String toString()
    {
        return "TypingMessageEvent(typingMessage=" + this.typingMessage + ')';
    }
}
