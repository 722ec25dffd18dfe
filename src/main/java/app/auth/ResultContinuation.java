/*
 * Continuation frame for SuspendingAction.invoke. When resumed, it stores the result, sets the top
 * bit of label, and calls invoke again with itself as the continuation.
 */
package app.auth;

import coroutines.Continuation;

import ta.ContinuationImpl;

public final class ResultContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final SuspendingAction this$0;

    public ResultContinuation(SuspendingAction suspendingAction, Continuation continuation) {
        super(continuation);
        this.this$0 = suspendingAction;
    }

    @Override
    public final Object invokeSuspend(Object outRes) {
        this.result = outRes;
        // The OR sets only the sign bit and leaves the lower bits of label unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.invoke(null, this);
    }
}
