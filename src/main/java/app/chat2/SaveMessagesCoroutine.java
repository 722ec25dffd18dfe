/*
 * Hands a list of messages to the view model's errorFlow when run. f builds a fresh instance
 * through g with the given d_2 and runs its l, which calls N5.B5_2.b on the input, then
 * errorFlow.l(messages), and returns oa.l.a.
 */
package app.chat2;

public final class SaveMessagesCoroutine extends ta.g_2 implements za.p_2 {
     public final java.util.ArrayList messages;
     public final ConversationViewModel viewModel;

    public SaveMessagesCoroutine(java.util.ArrayList arrayList, ConversationViewModel conversationViewModel, ra.d_2 d_2) {
        super(2, d_2);
        this.viewModel = conversationViewModel;
        this.messages = arrayList;
    }

    @Override
    public final Object f(Object object, Object object2) {
        return ((SaveMessagesCoroutine) g((Ja.A_2) object, (ra.d_2) object2)).l(oa.l.a);
    }

    @Override
    public final Object l(Object obj) {
        N5.B5_2.b(obj);
        this.viewModel.errorFlow.l(messages);
        return oa.l.a;
    }

    @Override
    public final ra.d_2 g(Object obj, ra.d_2 d_2) {
        // g carries the same list and view model into each new instance; the list reference is
        // shared, not copied.
        return new SaveMessagesCoroutine(messages, viewModel, d_2);
    }
}
