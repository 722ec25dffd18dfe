/*
 * Forwards each DeleteMessageEvent to the view model's updatedMessage holder. invoke builds a
 * fresh instance through create with the event stored in value, then invokeSuspend reads that
 * value back and passes its data on. ReplyDetailFragment observes updatedMessage with
 * ConversationListUpdater action 3.
 */
package app.conversation;

import N5.B5_2;

import app.chat.DeleteMessageEvent;

import za.p_2;

public final class ConversationStateCollector extends ta.g_2 implements p_2 {
    public Object value;
    public final ConversationListViewModel viewModel;

    public ConversationStateCollector(ConversationListViewModel viewModel, ra.d_2 completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final ra.d_2 create(Object obj, ra.d_2 completion) {
        ConversationStateCollector conversationStateCollector = new ConversationStateCollector(this.viewModel, completion);
        // Each event gets its own instance, so value is never shared between two events.
        conversationStateCollector.value = obj;
        return conversationStateCollector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ConversationStateCollector) create((DeleteMessageEvent) obj, (ra.d_2) obj2)).invokeSuspend(oa.l.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        B5_2.b(obj);
        DeleteMessageEvent event = (DeleteMessageEvent) this.value;
        this.viewModel.updatedMessage.l(event.data);
        return oa.l.a;
    }
}
