/*
 * Applies an UpdateConversationDetailEvent to the conversation list. The event's item replaces the
 * entry with the same conversation id and moves to the front, or it is inserted at the front when
 * no entry matches. The work is done on a copy of the current value, so observers receive a new
 * list, and the result is published back to conversations, where the fragment's observer redraws
 * the sections.
 */
package app.chat.conversation;

import app.chat.MergedLiveData;
import app.chat.UpdateConversationDetailEvent;
import app.model.Conversation;
import app.model.ConversationDetailItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class UpsertConversationCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the event set by create; invokeSuspend reads its data item.
     */
    public Object result;
    public final ConversationViewModel2 viewModel;

    public UpsertConversationCoroutine(ConversationViewModel2 conversationViewModel2, Continuation continuation) {
        super(2, continuation);
        this.viewModel = conversationViewModel2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        UpsertConversationCoroutine upsertConversationCoroutine = new UpsertConversationCoroutine(this.viewModel, continuation);
        upsertConversationCoroutine.result = obj;
        return upsertConversationCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        UpsertConversationCoroutine upsertConversationCoroutine = (UpsertConversationCoroutine) create((UpdateConversationDetailEvent) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        upsertConversationCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ConversationDetailItem item = ((UpdateConversationDetailEvent) this.result).data;
        MergedLiveData mergedLiveData = this.viewModel.conversations;
        List list = (List) mergedLiveData.getValue();
        List arrayList;
        if (list != null) {
            arrayList = CollectionsKt.toMutableList((java.util.Collection) list);
        } else {
            // A null current value is treated as an empty list, so the item simply becomes the
            // only entry.
            arrayList = new ArrayList<>();
        }
        // i ends as the index of the first entry whose conversation id equals the item's, or -1 if
        // none does. A null id on both sides counts as equal.
        Iterator it = arrayList.iterator();
        int i = 0;
        while (true) {
            if (!it.hasNext()) {
                i = -1;
                break;
            }
            Conversation conversation = ((ConversationDetailItem) it.next()).conversations;
            String str = null;
            String id = conversation != null ? conversation.getId() : null;
            Conversation conversation2 = item.conversations;
            if (conversation2 != null) {
                str = conversation2.getId();
            }
            if (Intrinsics.areEqual(id, str)) {
                break;
            }
            i++;
        }
        // Replace the existing entry and move it to the top, or insert it first.
        if (i != -1) {
            arrayList.set(i, item);
            // The entry moves to the top and the items that were above it shift down one place.
            // Example: [A,B,C] with C updated becomes [C',A,B].
            arrayList.add(0, arrayList.remove(i));
        } else {
            // Example: [A,B] with a new D becomes [D,A,B].
            arrayList.add(0, item);
        }
        // The updated item now sits at index 0, so it is one of the two rows the fragment's list
        // section shows.
        mergedLiveData.setValue(arrayList);
        return Unit.INSTANCE;
    }
}
