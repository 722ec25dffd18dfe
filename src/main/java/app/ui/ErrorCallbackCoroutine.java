/*
 * Suspend block that passes a stored exception to a stored one-argument callback once it runs.
 * invoke builds a fresh instance bound to the given continuation and runs its invokeSuspend at
 * once with the unit value. invokeSuspend rethrows a failed incoming result before calling the
 * callback.
 */
package app.ui;

import app.textrecognition.ResultUnwrapper;

import continuation.ContinuationHandle;
import core.UnitValue;
import coroutines.ScopeHandle;
import functions.OneArgFunction;
import functions.TwoArgFunction;
import runtime.LambdaBase;
import suspendimpl.SuspendBlock;

public final class ErrorCallbackCoroutine extends SuspendBlock implements TwoArgFunction {
    public final LambdaBase block;
    public final Exception error;

    public ErrorCallbackCoroutine(OneArgFunction callback, Exception exc, ContinuationHandle continuation) {
        super(2, continuation);
        // Stored as LambdaBase and cast back to OneArgFunction when used, so the callback must be
        // both types or the cast throws.
        this.block = (LambdaBase) callback;
        this.error = exc;
    }

    @Override // suspendimpl.SuspendBlock
    public final ContinuationHandle create(Object obj, ContinuationHandle continuation) {
        return new ErrorCallbackCoroutine((OneArgFunction) this.block, this.error, continuation);
    }

    @Override // functions.TwoArgFunction
    public final Object invoke(Object obj, Object obj2) {
        return ((ErrorCallbackCoroutine) create((ScopeHandle) obj, (ContinuationHandle) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override // suspendimpl.SuspendBlock
    public final Object invokeSuspend(Object obj) {
        ResultUnwrapper.throwOnFailure(obj);
        ((OneArgFunction) this.block).invoke(this.error);
        return UnitValue.INSTANCE;
    }
}
