/*
 * Coroutine block that passes the captured message to the view model's dismissFlow and then
 * finishes. create rebuilds it with the same view model and message on a new continuation, and
 * invoke runs that fresh copy straight away with Unit as its input.
 */
package app.chat2;

import continuation.CoroutineContinuation;
import core.UnitValue;
import coroutines.SuspendLambdaBase;
import functions.BinaryFunction;
import app.message.MessageItem;
import scope.CoroutineScopeHandle;
import textrecognition.ResultUnwrapper;

public final class ObserveUploadLambda extends SuspendLambdaBase implements BinaryFunction {
    public final MessageItem attachment;
    public final ChatViewModel viewModel;

    public ObserveUploadLambda(ChatViewModel chatViewModel, MessageItem messageItem, CoroutineContinuation continuation) {
        this.viewModel = chatViewModel;
        this.attachment = messageItem;
        super(2, continuation);
    }

    @Override
    public final CoroutineContinuation create(Object obj, CoroutineContinuation continuation) {
        return new ObserveUploadLambda(this.viewModel, this.attachment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ObserveUploadLambda) create((CoroutineScopeHandle) obj, (CoroutineContinuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure result is rethrown before the message is passed on.
        ResultUnwrapper.throwOnFailure(obj);
        this.viewModel.dismissFlow.l(this.attachment);
        return UnitValue.INSTANCE;
    }
}
