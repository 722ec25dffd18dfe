/*
 * Response wrapper around one Conversation with value semantics. equals compares the field with
 * the null-safe Intrinsics.areEqual, and toString prints a null conversation as "null".
 */
package chat.response;

import kotlin.jvm.internal.Intrinsics;

import app.model.Conversation;

import common.BaseResponse;

public final class ConversationDetailRes extends BaseResponse {
   
    public Conversation conversations;

    @Override
    public final boolean equals( Object object) {
        if (this == object) {
            return true;
          } else if (!( object instanceof ConversationDetailRes)) {
            return false;
          }
         ConversationDetailRes conversationDetailRes = ( ConversationDetailRes)object;
         if (!Intrinsics.areEqual( this.conversations,  conversationDetailRes.conversations)) {
            return false;
          }
        return true;
    }

    /**
     * A null conversation hashes to 0, which is consistent with equals treating two nulls as
     * equal.
     */
    @Override
    public final int hashCode() {
        Conversation conversation = this.conversations;
       
        return conversation == null ? 0 : conversation.hashCode();
    }

    @Override
    public final String toString() {
        String conversation = String.valueOf(this.conversations);
       
        return "ConversationDetailRes(conversations=" + conversation + ")";
    }
}
