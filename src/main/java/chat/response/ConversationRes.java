/*
 * Response wrapper around a list of Conversation objects. equals compares the lists null-safely
 * through Intrinsics.areEqual, and toString prints the list with String.valueOf.
 */
package chat.response;

import kotlin.jvm.internal.Intrinsics;

import common.BaseResponse;

import app.model.Conversation;

import java.util.List;

public final class ConversationRes extends BaseResponse {
   
    public List<Conversation> conversationList;

    @Override
    public final boolean equals( Object object) {
        if (this == object) {
            return true;
          } else if (!( object instanceof ConversationRes)) {
            return false;
          }
         ConversationRes conversationRes = ( ConversationRes)object;
         if (!Intrinsics.areEqual( this.conversationList,  conversationRes.conversationList)) {
            return false;
          }
        return true;
    }

    /**
     * Requires conversationList to be non-null; a null list throws NullPointerException here.
     */
    @Override
    public final int hashCode() {
        return this.conversationList.hashCode();
    }

    @Override
    public final String toString() {
        String list = String.valueOf(this.conversationList);
        
        return "ConversationRes(conversationList=" + list + ")";
    }
}
