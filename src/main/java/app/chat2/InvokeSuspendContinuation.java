/*
 * Keeps the step label and resume result for the suspending AuthInvoker.invoke, and enters invoke
 * again with a null argument when resumed.
 */
package app.chat2;

import auth.AuthInvoker;
import continuation.CoroutineContinuation;
import coroutines.ContinuationBase;

public final class InvokeSuspendContinuation extends ContinuationBase {
    public final AuthInvoker invoker;
    public int label;
    public Object result;

    public InvokeSuspendContinuation(AuthInvoker authInvoker, CoroutineContinuation continuation) {
        this.invoker = authInvoker;
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit set on label flags this object as being resumed.
        this.label |= Integer.MIN_VALUE;
        return this.invoker.invoke(null, this);
    }
}
