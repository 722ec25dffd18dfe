/*
 * Holds the state of ChatViewModel.uploadFile across suspensions, keeping the view model, request,
 * messages, file, step label and last result between resumptions.
 */
package app.chat2;

import coroutines.ContinuationBase;
import app.message.MessageItem;
import upload.UploadRequest;

import java.io.File;

public final class AttachmentContinuation extends ContinuationBase {
    public ChatViewModel currentViewModel;
    public final ChatViewModel viewModel;
    public UploadRequest request;
    public MessageItem message;
    public File file;
    public MessageItem pendingMessage;
    public int label;
    public Object result;

    public AttachmentContinuation(ChatViewModel chatViewModel, ContinuationBase continuation) {
        super(continuation);
        this.viewModel = chatViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit set on label flags this object as being resumed when uploadFile is entered
        // again.
        this.label |= Integer.MIN_VALUE;
        return ChatViewModel.uploadFile(this.viewModel, null, null, this);
    }
}
