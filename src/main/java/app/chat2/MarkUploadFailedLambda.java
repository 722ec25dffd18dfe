/*
 * Coroutine block run when an attachment upload is marked as failed. It stores the local file path
 * on the message's first block, sets the message revision to 5, emits MessageSendStatus.FAIL and
 * passes the message to dismissFlow. create copies the captured message, file and view model onto
 * a new continuation, and invoke runs that copy at once with Unit as its input.
 */
package app.chat2;

import app.chat.MessageSendStatus;
import collections.CollectionHelpers;
import continuation.CoroutineContinuation;
import core.UnitValue;
import coroutines.SuspendLambdaBase;
import functions.BinaryFunction;
import app.message.BlockData;
import app.message.FileAttachmentBlock;
import app.message.FileAttachmentData;
import app.message.FileBlockDataItem;
import app.message.MessageItem;
import runtime.KotlinIntrinsics;
import scope.CoroutineScopeHandle;
import textrecognition.ResultUnwrapper;

import java.io.File;

public final class MarkUploadFailedLambda extends SuspendLambdaBase implements BinaryFunction {
    public final MessageItem attachment;
    public final File file;
    public final ChatViewModel viewModel;

    public MarkUploadFailedLambda(MessageItem messageItem, File file, ChatViewModel chatViewModel, CoroutineContinuation continuation) {
        this.attachment = messageItem;
        this.file = file;
        this.viewModel = chatViewModel;
        super(2, continuation);
    }

    @Override
    public final CoroutineContinuation create(Object obj, CoroutineContinuation continuation) {
        return new MarkUploadFailedLambda(this.attachment, this.file, this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MarkUploadFailedLambda) create((CoroutineScopeHandle) obj, (CoroutineContinuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the block was resumed with a failure result, before any state is touched.
        ResultUnwrapper.throwOnFailure(obj);
        MessageItem messageItem = this.attachment;
        // Only the first block is examined; the message's other blocks keep whatever local path
        // they had.
        BlockData blockData = (BlockData) CollectionHelpers.first(messageItem.getBlocks());
        File file = this.file;
        // Only the two file block types receive the path; a first block of any other type is left
        // as it is.
        if (blockData instanceof FileBlockDataItem) {
            FileAttachmentData attachmentData = ((FileBlockDataItem) blockData).getAttachment();
            if (attachmentData != null) {
                String path = file.getPath();
                KotlinIntrinsics.checkNotNullExpressionValue(path, "file.path");
                attachmentData.setLocalPath(path);
            }
        } else if (blockData instanceof FileAttachmentBlock) {
            FileAttachmentData attachmentData2 = ((FileAttachmentBlock) blockData).getAttachment();
            if (attachmentData2 != null) {
                String path2 = file.getPath();
                KotlinIntrinsics.checkNotNullExpressionValue(path2, "file.path");
                attachmentData2.setLocalPath(path2);
            }
        }
        // The revision and the FAIL status are set even when no attachment data was found.
        messageItem.revision = 5;
        ChatViewModel.emitWhenAvailable(this.viewModel, MessageSendStatus.FAIL);
        // The updated message is handed to dismissFlow only after the status has been emitted.
        this.viewModel.dismissFlow.l(messageItem);
        return UnitValue.INSTANCE;
    }
}
