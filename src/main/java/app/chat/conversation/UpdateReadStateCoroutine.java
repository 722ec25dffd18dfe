/*
 * Applies a ConversationHasReadEvent to the conversation list. It copies the current list, finds
 * the first item whose conversation id equals the event's conversationId, sets that conversation's
 * contactHasRead flag, and publishes the copy back to conversations. create stores the event in
 * result, and invokeSuspend reads it from there.
 */
package app.chat.conversation;

import app.chat.ConversationHasReadEvent;
import app.chat.MergedLiveData;
import app.model.Conversation;
import app.model.ConversationDetailItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class UpdateReadStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the event set by create; invokeSuspend casts it to ConversationHasReadEvent.
     */
    public Object result;
    public final ConversationViewModel2 viewModel;

    public UpdateReadStateCoroutine(ConversationViewModel2 conversationViewModel2, Continuation continuation) {
        super(2, continuation);
        this.viewModel = conversationViewModel2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        UpdateReadStateCoroutine updateReadStateCoroutine = new UpdateReadStateCoroutine(this.viewModel, continuation);
        updateReadStateCoroutine.result = obj;
        return updateReadStateCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        UpdateReadStateCoroutine updateReadStateCoroutine = (UpdateReadStateCoroutine) create((ConversationHasReadEvent) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        updateReadStateCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ConversationHasReadEvent conversationHasReadEvent = (ConversationHasReadEvent) this.result;
        MergedLiveData mergedLiveData = this.viewModel.conversations;
        // Copying means setValue receives a new list object, and a null value starts from an empty
        // list. The copy is shallow, so the flag is changed on the same item objects the old list
        // holds.
        List list = (List) mergedLiveData.getValue();
        Iterable conversations;
        if (list != null) {
            conversations = CollectionsKt.toMutableList((java.util.Collection) list);
        } else {
            conversations = new ArrayList<>();
        }
        Iterator it = conversations.iterator();
        Object next;
        // Linear search for the first match. An item with no conversation compares as a null id,
        // so it matches only when conversationId is also null.
        while (true) {
            if (it.hasNext()) {
                next = it.next();
                Conversation conversation = ((ConversationDetailItem) next).conversations;
                if (Intrinsics.areEqual(conversation != null ? conversation.getId() : null, conversationHasReadEvent.conversationId)) {
                    break;
                }
            } else {
                next = null;
                break;
            }
        }
        ConversationDetailItem conversationDetailItem = (ConversationDetailItem) next;
        // When nothing matches, or the match has no conversation, no flag changes, but the list is
        // still republished.
        if (conversationDetailItem != null) {
            Conversation conversation2 = conversationDetailItem.conversations;
            if (conversation2 != null) {
                conversation2.setContactHasRead(conversationHasReadEvent.contactHasRead);
            }
        }
        // Publishing triggers the fragment's observer, which rebuilds whichever section is
        // visible.
        mergedLiveData.setValue(conversations);
        return Unit.INSTANCE;
    }
}
