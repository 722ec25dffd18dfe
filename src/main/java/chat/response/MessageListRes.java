/*
 * Response wrapper around a list of MessageItem objects. equals compares the lists null-safely
 * through Intrinsics.areEqual, and toString prints the list with String.valueOf.
 */
package chat.response;

import kotlin.jvm.internal.Intrinsics;

import common.BaseResponse;

import app.message.MessageItem;

import java.util.List;

public final class MessageListRes extends BaseResponse {
   
    public List<MessageItem> messageList;

    @Override
    public final boolean equals( Object object) {
        if (this == object) {
            return true;
          } else if (!( object instanceof MessageListRes)) {
            return false;
          }
         MessageListRes messageListRes = ( MessageListRes)object;
         if (!Intrinsics.areEqual( this.messageList,  messageListRes.messageList)) {
            return false;
          }
        return true;
    }

    /**
     * Requires messageList to be non-null; a null list throws NullPointerException here.
     */
    @Override
    public final int hashCode() {
        return  this.messageList.hashCode();
    }

    @Override
    public final String toString() {
        String list = String.valueOf(this.messageList);
        
        return "MessageListRes(messageList=" + list + ")";
    }
}
