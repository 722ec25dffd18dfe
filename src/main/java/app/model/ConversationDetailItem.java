/*
 * Pairs a Conversation with a User in two public mutable fields set by the constructor, with
 * value-based equals, hashCode and toString over both.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;

public final class ConversationDetailItem extends BaseModel {

    /**
     * Public and mutable: reassigning it after the item is placed in a hash-based collection
     * changes hashCode and can make the item impossible to find there.
     */
    public Conversation conversations;

    public User user;

    public ConversationDetailItem(Conversation conversation, User user2) {
        this.conversations = conversation;
        this.user = user2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConversationDetailItem)) {
            return false;
        }
        ConversationDetailItem conversationDetailItem = (ConversationDetailItem) obj;
        if (!Intrinsics.areEqual(this.conversations, conversationDetailItem.conversations)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.user, conversationDetailItem.user)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A null conversation or user counts as 0, so the result is the conversation hash times 31
        // plus the user hash; with both null it is 0.
        int i;
        Conversation conversation = this.conversations;
        int i9 = 0;
        if (conversation == null) {
            i = 0;
        } else {
            i = conversation.hashCode();
        }
        int i10 = i * 31;
        User user2 = this.user;
        if (user2 != null) {
            i9 = user2.hashCode();
        }
        return i10 + i9;
    }

    @Override
    public final String toString() {
        Conversation conversation = this.conversations;
        User user2 = this.user;
        StringBuilder sb = new StringBuilder("ConversationDetailItem(conversations=");
        sb.append(conversation);
        sb.append(", user=");
        sb.append(user2);
        sb.append(")");
        return sb.toString();
    }
}
