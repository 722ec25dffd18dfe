/*
 * Base view model that exposes loading and error LiveData and runs background work in coroutine
 * scopes tied to its lifetime. Three scopes run on the main dispatcher: scope for launchSafely and
 * launchQuietly, launchScope for requests where only the latest should live, and singleScope for
 * launchSingle. Each launch helper hands the block and an error handler to a wrapper function that
 * decides how failures are handled. onCleared cancels all three scopes.
 */
package app.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.coroutines.CoroutineContextProvider;
import app.core.AppComponent;
import app.errors.GuardException;
import app.sync.AppSettingsDataSource;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

public abstract class BaseViewModel extends ViewModel {
    public final AppSettingsDataSource session;
    public final CoroutineContextProvider dispatcher;
    /**
     * Parent job of scope, so cancelling scope cancels every coroutine started by launchSafely and
     * launchQuietly.
     */
    public final CompletableJob job = JobKt.Job(null);
    public final CoroutineScope scope;
    public final MutableLiveData loading = new MutableLiveData();
    public final MutableLiveData inProgress = new MutableLiveData();
    public final MutableLiveData error = new MutableLiveData();
    /**
     * Not final because launchRequest swaps in a new scope on every call.
     */
    public CoroutineScope launchScope = CoroutineScopeKt.CoroutineScope(JobKt.Job(null).plus(Dispatchers.getMain()));
    public final CoroutineScope singleScope = CoroutineScopeKt.CoroutineScope(JobKt.Job(null).plus(Dispatchers.getMain()));

    public BaseViewModel(CoroutineContextProvider dispatcherProvider) {
        Intrinsics.checkNotNullParameter(dispatcherProvider, "dispatcher");
        this.dispatcher = dispatcherProvider;
        this.scope = CoroutineScopeKt.CoroutineScope(this.job.plus(Dispatchers.getMain()));
        this.session = AppComponent.getInstance().sessionStore();
    }

    public final void showLoading() {
        // LiveData.setValue must run on the main thread, so code running on the IO dispatcher
        // cannot call these directly.
        this.loading.setValue(Boolean.TRUE);
    }

    public final void hideLoading() {
        this.loading.setValue(Boolean.FALSE);
    }

    public final void postError(Exception exc) {
        Intrinsics.checkNotNullParameter(exc, "exception");
        // Any exception that is not a GuardException is replaced by GuardException(3, null),
        // dropping the original. For example, an IOException reaches observers as that generic
        // value, so observers only ever receive GuardException.
        this.error.setValue(exc instanceof GuardException ? (GuardException) exc : new GuardException(3, null));
    }

    public final void launchSafely(Function1 block, Function1 errorLogic) {
        Intrinsics.checkNotNullParameter(errorLogic, "errorLogic");
        // Leaves the main-dispatched scope for the IO dispatcher; viewModelFinally receives both
        // callbacks.
        BuildersKt.launch(this.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, (s, c) -> ViewModelFinallyCoroutineKt.viewModelFinally(this, block, errorLogic, c));
    }

    public final void launchQuietly(Function1 block, Function1 errorLogic) {
        Intrinsics.checkNotNullParameter(errorLogic, "errorLogic");
        // Same dispatch as launchSafely, but the body is wrapped by viewModelCatch instead.
        BuildersKt.launch(this.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, (s, c) -> ViewModelCatchCoroutineKt.viewModelCatch(this, block, errorLogic, c));
    }

    // Cancels the previous request before starting a new one in a fresh scope
    public final void launchRequest(Function1 block, Function1 errorLogic) {
        // Any request still running in the old scope is cancelled, so its result cannot arrive
        // after a newer request has started.
        CoroutineScopeKt.cancel(this.launchScope, null);
        // A cancelled scope cannot start new coroutines, which is why a fresh Job and scope are
        // built on every call.
        CoroutineScope newScope = CoroutineScopeKt.CoroutineScope(JobKt.Job(null).plus(Dispatchers.getMain()));
        this.launchScope = newScope;
        BuildersKt.launch(newScope, Dispatchers.getIO(), CoroutineStart.DEFAULT, (s, c) -> ViewModelTryCatchCoroutineKt.viewModelTryCatch(this, block, errorLogic, c));
    }

    public final void launchSingle(Function1 block) {
        // EmptyCoroutineContext adds nothing, so the block keeps singleScope's main dispatcher,
        // unlike the other helpers, which switch to IO.
        BuildersKt.launch(this.singleScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> ViewModelLaunchCoroutineKt.viewModelLaunch(this, block, c));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // All three scopes are separate, so each must be cancelled for no launched work to outlive
        // the view model.
        CoroutineScopeKt.cancel(this.scope, null);
        CoroutineScopeKt.cancel(this.launchScope, null);
        CoroutineScopeKt.cancel(this.singleScope, null);
    }
}
