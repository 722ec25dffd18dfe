/*
 * Publishes a newly received list of messages. l takes the item getFromEnd picks with offset 1, or
 * none for an empty list, and checks its id against the view model's accountToken through
 * Aa.k_2.a. When that check fails it emits RECEIVE through emitWhenAvailable, and in every case it
 * then passes the list to sessionFlow.l. f builds a fresh instance through g and runs l.
 */
package app.chat2;

import app.chat.MessageSendStatus;
import app.message.MessageItem;

public final class UpdateLastMessageCoroutine extends ta.g_2 implements za.p_2 {
    public final java.util.ArrayList messages;
    public final ConversationViewModel viewModel;
    public UpdateLastMessageCoroutine(java.util.ArrayList arrayList, ConversationViewModel conversationViewModel, ra.d_2 d_2) {
        super(2, d_2);
        this.messages = arrayList;
        this.viewModel = conversationViewModel;
    }

    @Override
    public final Object f(Object object, Object object2) {
        return ((UpdateLastMessageCoroutine) g((Ja.A_2) object, (ra.d_2) object2)).l(oa.l.a);
    }

    @Override
    public final Object l(Object obj) {
        N5.B5_2.b(obj);
        MessageItem it;
        // id stays null for an empty list or a null item, and null is then the value checked
        // against accountToken.
        String id = null;
        java.util.ArrayList arrayList = messages;
        if (arrayList.isEmpty()) {
            it = null;
        }
        else {
            it = (MessageItem) app.util.ListOutline.getFromEnd(1, arrayList);
        }
        if (it != null) {
            id = it.getId();
        }
        ConversationViewModel conversationViewModel = this.viewModel;
        // Play the receive sound only when the newest message is not the one already known.
        if (!Aa.k_2.a(id, conversationViewModel.accountToken)) {
            ConversationViewModel.emitWhenAvailable(conversationViewModel, MessageSendStatus.RECEIVE);
        }
        // sessionFlow receives the list whether or not the receive event was emitted.
        this.viewModel.sessionFlow.l(arrayList);
        return oa.l.a;
    }

    @Override
    public final ra.d_2 g(Object obj, ra.d_2 d_2) {
        return new UpdateLastMessageCoroutine(messages, viewModel, d_2);
    }
}
