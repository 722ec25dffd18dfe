/*
 * Immutable Event carrying a conversation id and a remark string, equal to another event only when
 * both strings match.
 */
package app.chat;

import kotlin.jvm.internal.Intrinsics;
import app.core.Event;

public final class ConversationRemarkChangeEvent extends Event {
    public final String conversationId;
    public final String remark;

    public ConversationRemarkChangeEvent(String conversationId, String remark) {
        this.conversationId = conversationId;
        this.remark = remark;
    }

    @Override
    public boolean equals(Object other) {

        if (this == other)
            return true;
        if (!(other instanceof ConversationRemarkChangeEvent))
            return false;

        if (!Intrinsics.areEqual(conversationId, ((ConversationRemarkChangeEvent)other).conversationId))
            return false;
        return Intrinsics.areEqual(remark, ((ConversationRemarkChangeEvent)other).remark);
    }

    @Override
    public int hashCode()
    {
        // Both fields must be non-null for hashing to succeed. For example, id hash 1 and remark
        // hash 4 give 31*1+4 = 35.
        return 31 * this.conversationId.hashCode() + this.remark.hashCode();
    }

    @Override
    public String toString()
    {
        return "ConversationRemarkChangeEvent(conversationId=" + this.conversationId + ", remark=" + this.remark + ')';
    }
}
