package app.chat2;

/**
 * Written from its caller (the document import): a document over the size limit is not sent; the
 * screen tells the visitor so.
 */
public final class NotifyTooLargeBlock {
    public final ChatViewModel viewModel;

    public NotifyTooLargeBlock(ChatViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void invoke() {
        viewModel.uploadFlow.setValue(null);
    }
}
