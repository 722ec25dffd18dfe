/*
 * Suspend block that sets the view model's loading LiveData to true when it runs. invoke makes a
 * fresh instance bound to the given continuation, discarding the scope argument, and runs
 * invokeSuspend at once. A failed incoming result is rethrown before the value is set.
 */
package app.ui;

import app.textrecognition.ResultUnwrapper;

import continuation.ContinuationHandle;
import core.UnitValue;
import coroutines.ScopeHandle;
import functions.TwoArgFunction;
import suspendimpl.SuspendBlock;

public final class ShowLoadingCoroutine extends SuspendBlock implements TwoArgFunction {
    public final BaseViewModel viewModel;

    public ShowLoadingCoroutine(BaseViewModel baseViewModel, ContinuationHandle continuation) {
        super(2, continuation);
        this.viewModel = baseViewModel;
    }

    @Override // suspendimpl.SuspendBlock
    public final ContinuationHandle create(Object obj, ContinuationHandle continuation) {
        // Only the view model and the new continuation are kept; the scope object is never used.
        return new ShowLoadingCoroutine(this.viewModel, continuation);
    }

    @Override // functions.TwoArgFunction
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowLoadingCoroutine) create((ScopeHandle) obj, (ContinuationHandle) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override // suspendimpl.SuspendBlock
    public final Object invokeSuspend(Object obj) {
        ResultUnwrapper.throwOnFailure(obj);
        // LiveData.setValue must be called on the main thread, so this block has to run on a
        // main-dispatched context.
        this.viewModel.loading.setValue(Boolean.TRUE);
        return UnitValue.INSTANCE;
    }
}
