/*
 * Applies one kind of change to the adapter of a ReplyDetailFragment, chosen by action: 0 loads or
 * appends a page of items, 1 shows or hides the loader flag, 2 updates or inserts a conversation
 * and moves it to the top, 3 copies a message summary into the matching conversation, and any
 * other value copies a read flag. The fragment wraps each instance in a ChangeObserver, so invoke
 * runs once per emitted value. Actions 2 to 4 match by conversation id through
 * Intrinsics.areEqual, so two null ids count as equal. Every branch returns Unit.INSTANCE.
 */
package app.conversation;

import app.adapter.ConversationAdapter;
import app.chat.ConversationHasReadEvent;
import app.message.MessageItem;
import app.model.Conversation;
import app.model.ConversationDetailItem;
import app.model.LastMessageData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ConversationListUpdater extends Lambda<Object> implements Function1<Object, Object> {

    /**
     * Fixed at construction and selects the branch of invoke; every value outside 0 to 3 is
     * treated as a read event.
     */
    public final int action;

    /**
     * Its adapter is read on each invoke, and every branch changes only that adapter's items and
     * notifications.
     */
    public final ReplyDetailFragment fragment;

    public ConversationListUpdater(ReplyDetailFragment replyDetailFragment, int action) {
        // Arity 1 matches the single argument that invoke takes.
        super(1);
        this.action = action;
        this.fragment = replyDetailFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.action) {
            case 0: {
                List list = (List) obj;
                ReplyDetailFragment replyDetailFragment = this.fragment;
                int itemCount = replyDetailFragment.adapter.getItemCount();
                ConversationAdapter conversationAdapter = replyDetailFragment.adapter;
                // An empty adapter takes a copy of the whole list and a full refresh; otherwise
                // the items are appended. The copy keeps later changes to the emitted list out of
                // the adapter. A null value throws in either branch.
                if (itemCount == 0) {
                    Intrinsics.checkNotNullExpressionValue(list, "it");
                    conversationAdapter.items = new ArrayList(list);
                    conversationAdapter.notifyDataSetChanged();
                } else {
                    Intrinsics.checkNotNullExpressionValue(list, "it");
                    ArrayList newItems = new ArrayList(list);
                    conversationAdapter.getClass();
                    if (!newItems.isEmpty()) {
                        // The insert is reported from the count before appending: with
                        // getItemCount at 20 and 10 new items, rows 20 to 29 are announced. An
                        // empty page changes nothing, and addAll on an ArrayList returns true only
                        // when it added items.
                        int positionStart = conversationAdapter.getItemCount();
                        if (conversationAdapter.items.addAll(newItems)) {
                            int size = newItems.size();
                            conversationAdapter.notifyItemRangeInserted(positionStart, size);
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Boolean boolVal = (Boolean) obj;
                ConversationAdapter conversationAdapter2 = this.fragment.adapter;
                Intrinsics.checkNotNullExpressionValue(boolVal, "it");
                boolean shouldShowPlaceholder = boolVal;
                // Nothing happens when the flag already has the requested value, so repeated
                // emissions send no duplicate notifications.
                if (conversationAdapter2.showLoader != shouldShowPlaceholder) {
                    conversationAdapter2.showLoader = shouldShowPlaceholder;
                                        // showLoader is written before these calls, so both
                                        // positions come from getItemCount read after the change.
                                        // A count of 11 after turning on reports an insert at 10;
                                        // a count of 10 after turning off reports a removal at 10.
                                        if (shouldShowPlaceholder) {
                        conversationAdapter2.notifyItemRangeInserted(conversationAdapter2.getItemCount() - 1, 1);
                    } else {
                        conversationAdapter2.notifyItemRemoved(conversationAdapter2.getItemCount());
                    }
                }
                return Unit.INSTANCE;
            }
            case 2: {
                ConversationDetailItem conversationDetailItem = (ConversationDetailItem) obj;
                ConversationAdapter conversationAdapter3 = this.fragment.adapter;
                Intrinsics.checkNotNullExpressionValue(conversationDetailItem, "conversationDetailItem");
                conversationAdapter3.getClass();
                ArrayList arrayList = conversationAdapter3.items;
                Iterator it = arrayList.iterator();
                int index = 0;
                // Linear scan for the first item whose conversation id equals the incoming one;
                // index ends at -1 when none match. An item without a conversation has a null id,
                // so it matches an incoming item that also lacks one.
                while (true) {
                    if (!it.hasNext()) {
                        index = -1;
                        break;
                    }
                    Conversation conversation = ((ConversationDetailItem) it.next()).conversations;
                    String id = conversation != null ? conversation.getId() : null;
                    Conversation conversation2 = conversationDetailItem.conversations;
                    if (Intrinsics.areEqual(id, conversation2 != null ? conversation2.getId() : null)) {
                        break;
                    }
                    index++;
                }
                                // A match is replaced in place and refreshed, then moved to row 0. For
                // example, a match at 3 moves to 0 and rows 0 to 2 shift down by one. With no
                // match, the item is inserted at the top.
                if (index != -1) {
                    // The change is reported at the old index because the move has not happened
                    // yet; the later notifyItemMoved then tells the adapter where that row went.
                    arrayList.set(index, conversationDetailItem);
                    conversationAdapter3.notifyItemChanged(index);
                    arrayList.add(0, arrayList.remove(index));
                    conversationAdapter3.notifyItemMoved(index, 0);
                } else {
                    arrayList.add(0, conversationDetailItem);
                    conversationAdapter3.notifyItemRangeInserted(0, 1);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                MessageItem messageItem = (MessageItem) obj;
                ConversationAdapter conversationAdapter4 = this.fragment.adapter;
                Intrinsics.checkNotNullExpressionValue(messageItem, "messageItem");
                conversationAdapter4.getClass();
                ArrayList arrayList2 = conversationAdapter4.items;
                Iterator it2 = arrayList2.iterator();
                int index = 0;
                // Same first-match scan, keyed on the message's conversation id.
                while (true) {
                    if (!it2.hasNext()) {
                        index = -1;
                        break;
                    }
                    Conversation conversation3 = ((ConversationDetailItem) it2.next()).conversations;
                    if (Intrinsics.areEqual(conversation3 != null ? conversation3.getId() : null, messageItem.getConversationId())) {
                        break;
                    }
                    index++;
                }
                // Without a match nothing is inserted, unlike action 2. The summary is written
                // into the LastMessageData object the item already holds. A missing conversation
                // or LastMessageData skips the write, but the row is still refreshed.
                if (index != -1) {
                    Conversation conversation4 = ((ConversationDetailItem) arrayList2.get(index)).conversations;
                    LastMessageData lastMessageData = conversation4 != null ? conversation4.getLastMessageData() : null;
                    if (lastMessageData != null) {
                        lastMessageData.setMessageSummary(messageItem.getMessageSummary());
                    }
                    conversationAdapter4.notifyItemChanged(index);
                }
                return Unit.INSTANCE;
            }
            // Handles action 4 and any other value, keyed on the event's conversationId.
            default: {
                ConversationHasReadEvent conversationHasReadEvent = (ConversationHasReadEvent) obj;
                ConversationAdapter conversationAdapter5 = this.fragment.adapter;
                Intrinsics.checkNotNullExpressionValue(conversationHasReadEvent, "conversationHasReadEvent");
                conversationAdapter5.getClass();
                ArrayList arrayList3 = conversationAdapter5.items;
                Iterator it3 = arrayList3.iterator();
                int index = 0;
                while (true) {
                    if (!it3.hasNext()) {
                        index = -1;
                        break;
                    }
                    Conversation conversation5 = ((ConversationDetailItem) it3.next()).conversations;
                    if (Intrinsics.areEqual(conversation5 != null ? conversation5.getId() : null, conversationHasReadEvent.conversationId)) {
                        break;
                    }
                    index++;
                }
                if (index != -1) {
                    Conversation conversation6 = ((ConversationDetailItem) arrayList3.get(index)).conversations;
                    // Sets contactHasRead on the matched conversation in place. The row is
                    // refreshed even when the conversation is null, which can match only an event
                    // whose conversationId is also null.
                    if (conversation6 != null) {
                        conversation6.setContactHasRead(conversationHasReadEvent.contactHasRead);
                    }
                    conversationAdapter5.notifyItemChanged(index);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
