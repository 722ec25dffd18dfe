/*
 * Forwards each UpdateConversationDetailEvent to the view model's updatedConversation holder.
 * invoke builds a fresh instance through create with the event stored in value, then invokeSuspend
 * reads that value back and passes its data on. ReplyDetailFragment observes updatedConversation
 * with ConversationListUpdater action 2.
 */
package app.conversation;

import N5.B5_2;

import app.chat.UpdateConversationDetailEvent;
import app.model.ConversationDetailItem;

import za.p_2;

public final class MessageCollector extends ta.g_2 implements p_2 {
    public Object value;
    public final ConversationListViewModel viewModel;

    public MessageCollector(ConversationListViewModel viewModel, ra.d_2 completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final ra.d_2 create(Object obj, ra.d_2 completion) {
        MessageCollector messageCollector = new MessageCollector(this.viewModel, completion);
        // Each event gets its own instance, so value is never shared between two events.
        messageCollector.value = obj;
        return messageCollector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MessageCollector) create((UpdateConversationDetailEvent) obj, (ra.d_2) obj2)).invokeSuspend(oa.l.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        B5_2.b(obj);
        ConversationDetailItem data = ((UpdateConversationDetailEvent) this.value).data;
        this.viewModel.updatedConversation.l(data);
        return oa.l.a;
    }
}
