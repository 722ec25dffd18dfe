/*
 * Suspend block that sets the view model's loading LiveData to false when it runs. invoke builds a
 * fresh instance bound to the given continuation, ignoring the scope argument, and runs
 * invokeSuspend immediately. A failed incoming result is rethrown before the value changes.
 */
package app.ui;

import app.textrecognition.ResultUnwrapper;

import continuation.ContinuationHandle;
import core.UnitValue;
import coroutines.ScopeHandle;
import functions.TwoArgFunction;
import suspendimpl.SuspendBlock;

public final class HideLoadingCoroutine extends SuspendBlock implements TwoArgFunction {
    public final BaseViewModel viewModel;

    public HideLoadingCoroutine(BaseViewModel baseViewModel, ContinuationHandle continuation) {
        super(2, continuation);
        this.viewModel = baseViewModel;
    }

    @Override // suspendimpl.SuspendBlock
    public final ContinuationHandle create(Object obj, ContinuationHandle continuation) {
        // Only the view model and new continuation are carried over; the scope object is unused.
        return new HideLoadingCoroutine(this.viewModel, continuation);
    }

    @Override // functions.TwoArgFunction
    public final Object invoke(Object obj, Object obj2) {
        return ((HideLoadingCoroutine) create((ScopeHandle) obj, (ContinuationHandle) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override // suspendimpl.SuspendBlock
    public final Object invokeSuspend(Object obj) {
        ResultUnwrapper.throwOnFailure(obj);
        // LiveData.setValue must run on the main thread, so this block only works where it is
        // dispatched to main.
        this.viewModel.loading.setValue(Boolean.FALSE);
        return UnitValue.INSTANCE;
    }
}
