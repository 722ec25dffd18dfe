/*
 * Suspend block that passes a stored exception to a stored one-argument callback once it runs.
 * invoke makes a copy bound to the given continuation and runs its invokeSuspend directly with the
 * unit value. A failed incoming result is rethrown before the callback is called.
 */
package app.ui;

import app.textrecognition.ResultUnwrapper;

import continuation.ContinuationHandle;
import core.UnitValue;
import coroutines.ScopeHandle;
import functions.OneArgFunction;
import functions.TwoArgFunction;
import suspendimpl.SuspendBlock;

public final class ErrorReportRetryCoroutine extends SuspendBlock implements TwoArgFunction {
    public final OneArgFunction block;
    public final Exception error;

    public ErrorReportRetryCoroutine(OneArgFunction callback, Exception exc, ContinuationHandle continuation) {
        super(2, continuation);
        this.block = callback;
        this.error = exc;
    }

    @Override // suspendimpl.SuspendBlock
    public final ContinuationHandle create(Object obj, ContinuationHandle continuation) {
        return new ErrorReportRetryCoroutine(this.block, this.error, continuation);
    }

    @Override // functions.TwoArgFunction
    public final Object invoke(Object obj, Object obj2) {
        return ((ErrorReportRetryCoroutine) create((ScopeHandle) obj, (ContinuationHandle) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override // suspendimpl.SuspendBlock
    public final Object invokeSuspend(Object obj) {
        ResultUnwrapper.throwOnFailure(obj);
        // The callback's own result is discarded; Unit is always returned.
        this.block.invoke(this.error);
        return UnitValue.INSTANCE;
    }
}
