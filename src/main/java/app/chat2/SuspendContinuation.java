/*
 * Resumption state for ConversationViewModel.loadMessages: l stores the delivered result, sets the
 * top bit of label, and calls loadMessages again with null, 0 and this object as its arguments.
 */
package app.chat2;

public final class SuspendContinuation extends ta.c_2 {
    public int label;
    public Object result;
    public final ConversationViewModel owner;
    public ConversationViewModel viewModel;
    public SuspendContinuation(ConversationViewModel conversationViewModel, ta.c_2 continuation) {
        super(continuation);
        this.owner = conversationViewModel;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.loadMessages(null, 0, this);
    }
}
