package app.chat2;

import java.util.Collections;

import app.message.MessageItem;

/**
 * Written from its caller (the document import): the attachment's message takes its place in the
 * conversation while its upload runs.
 */
public final class SaveMessageBlock {
    public final ChatViewModel viewModel;
    public final MessageItem message;

    public SaveMessageBlock(ChatViewModel viewModel, MessageItem message) {
        this.viewModel = viewModel;
        this.message = message;
    }

    public void invoke() {
        viewModel.sessionFlow.setValue(Collections.singletonList(message));
    }
}
