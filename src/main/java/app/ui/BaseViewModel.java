package app.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.textrecognition.ScopeFactory;

import coroutines.CoroutineHelpers;
import coroutines.DispatcherSet;
import dispatch.DispatcherProvider;
import errors.AppException;
import functions.OneArgFunction;
import injection.AppComponent;
import runtime.KotlinIntrinsics;
import scopes.ContextBoundScope;
import scopes.MainDispatcherHolder;
import sessions.SessionManager;

/**
 * Shared ViewModel base owning coroutine scopes and the LiveData for loading, progress and errors.
 */
public abstract class BaseViewModel extends ViewModel {
    public final SessionManager session;
    public final DispatcherProvider dispatcher;
    public final ContextBoundScope scope;
    public final MutableLiveData loading = new MutableLiveData();
    public final MutableLiveData inProgress = new MutableLiveData();
    public final MutableLiveData error = new MutableLiveData();
    /**
     * Not final, because launchRequest replaces it so only the latest request stays alive.
     */
    public ContextBoundScope launchScope = CoroutineHelpers.newScope(ScopeFactory.combine(CoroutineHelpers.newJob(), MainDispatcherHolder.dispatcher));
    public final ContextBoundScope singleScope = CoroutineHelpers.newScope(ScopeFactory.combine(CoroutineHelpers.newJob(), MainDispatcherHolder.dispatcher));

    public BaseViewModel(DispatcherProvider dispatcherProvider) {
        KotlinIntrinsics.checkNotNullParameter(dispatcherProvider, "dispatcher");
        this.dispatcher = dispatcherProvider;
        this.scope = CoroutineHelpers.newScope(ScopeFactory.combine(CoroutineHelpers.newJob(), MainDispatcherHolder.dispatcher));
        this.session = (SessionManager) AppComponent.getInstance().sessionProvider.get();
    }

    public final void postError(Exception exc) {
        KotlinIntrinsics.checkNotNullParameter(exc, "exception");
        // Errors other than AppException become AppException type 3, which both UI handlers
        // ignore.
        this.error.setValue(exc instanceof AppException ? (AppException) exc : new AppException(3, null));
    }

    public final void launchSafely(OneArgFunction block, OneArgFunction errorLogic) {
        KotlinIntrinsics.checkNotNullParameter(errorLogic, "errorLogic");
        // Runs in the background on the shared scope; this variant also has a finally step.
        CoroutineHelpers.launch(this.scope, DispatcherSet.background, 0, new ViewModelFinallyCoroutine(this, null, block, errorLogic), 2);
    }

    public final void launchQuietly(OneArgFunction block, OneArgFunction errorLogic) {
        KotlinIntrinsics.checkNotNullParameter(errorLogic, "errorLogic");
        CoroutineHelpers.launch(this.scope, DispatcherSet.background, 0, new ViewModelCatchCoroutine(this, null, block, errorLogic), 2);
    }

    // Cancels the previous request before starting a new one in a fresh scope
    public final void launchRequest(OneArgFunction block, OneArgFunction errorLogic) {
        CoroutineHelpers.cancelScope(this.launchScope);
        // A new scope is needed because a cancelled scope cannot start new jobs.
        ContextBoundScope newScope = CoroutineHelpers.newScope(ScopeFactory.combine(CoroutineHelpers.newJob(), MainDispatcherHolder.dispatcher));
        this.launchScope = newScope;
        CoroutineHelpers.launch(newScope, DispatcherSet.background, 0, new ViewModelTryCatchCoroutine(this, null, block, errorLogic), 2);
    }

    public final void launchSingle(OneArgFunction block) {
        // Uses its own scope, so cancelling a request in launchScope does not affect it.
        CoroutineHelpers.launch(this.singleScope, null, 0, new ViewModelLaunchCoroutine(block, null), 3);
    }
}
