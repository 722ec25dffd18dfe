/*
 * Suspend block that passes a stored exception to a stored one-argument callback once it runs.
 * invoke creates a copy bound to the given continuation and runs it at once with the unit value. A
 * failed incoming result is rethrown before the callback is reached.
 */
package app.ui;

import app.textrecognition.ResultUnwrapper;

import continuation.ContinuationHandle;
import core.UnitValue;
import coroutines.ScopeHandle;
import functions.OneArgFunction;
import functions.TwoArgFunction;
import suspendimpl.SuspendBlock;

public final class ErrorReportCoroutine extends SuspendBlock implements TwoArgFunction {
    public final OneArgFunction block;
    public final Exception error;

    public ErrorReportCoroutine(OneArgFunction callback, Exception exc, ContinuationHandle continuation) {
        super(2, continuation);
        this.block = callback;
        this.error = exc;
    }

    @Override // suspendimpl.SuspendBlock
    public final ContinuationHandle create(Object obj, ContinuationHandle continuation) {
        return new ErrorReportCoroutine(this.block, this.error, continuation);
    }

    @Override // functions.TwoArgFunction
    public final Object invoke(Object obj, Object obj2) {
        return ((ErrorReportCoroutine) create((ScopeHandle) obj, (ContinuationHandle) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override // suspendimpl.SuspendBlock
    public final Object invokeSuspend(Object obj) {
        ResultUnwrapper.throwOnFailure(obj);
        // The callback's return value is discarded and Unit is returned instead.
        this.block.invoke(this.error);
        return UnitValue.INSTANCE;
    }
}
