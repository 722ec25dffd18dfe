/*
 * Serializable value object carrying one non-null ConversationDetailItem. Equality, hash code and
 * text form all delegate to that item, so two events built from equal items compare equal and hash
 * alike.
 */
package app.auth;

import kotlin.jvm.internal.Intrinsics;

import app.model.ConversationDetailItem;

import java.io.Serializable;

public final class ChatFragmentOpenEvent implements Serializable {
    public final ConversationDetailItem conversationDetailItem;

    public ChatFragmentOpenEvent(ConversationDetailItem conversationDetailItem) {
        // Null is rejected here, at construction, so equals, hashCode and toString never see a
        // null item.
        Intrinsics.checkNotNullParameter(conversationDetailItem, "conversationDetailItem");
        this.conversationDetailItem = conversationDetailItem;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatFragmentOpenEvent)) {
            return false;
        }
        ChatFragmentOpenEvent chatFragmentOpenEvent = (ChatFragmentOpenEvent) obj;
        if (!Intrinsics.areEqual(this.conversationDetailItem, chatFragmentOpenEvent.conversationDetailItem)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Calls the item's hashCode without a null check, relying on the constructor's guard.
        return this.conversationDetailItem.hashCode();
    }

    @Override
    public final String toString() {
        return "ChatFragmentOpenEvent(conversationDetailItem=" + this.conversationDetailItem + ")";
    }
}
