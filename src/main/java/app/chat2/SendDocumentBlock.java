package app.chat2;

import android.content.Context;

import app.documents.Callback;

/**
 * Written from its caller (the document import): a document that may not be attached (no
 * extension, a listed one, or a GIF where the widget allows none) is not sent; the screen tells
 * the visitor so.
 */
public final class SendDocumentBlock {
    public final Callback document;
    public final Context context;
    public final ChatViewModel viewModel;

    public SendDocumentBlock(Callback document, Context context, ChatViewModel viewModel) {
        this.document = document;
        this.context = context;
        this.viewModel = viewModel;
    }

    public void invoke() {
        viewModel.readFlow.setValue(document.uri);
    }
}
