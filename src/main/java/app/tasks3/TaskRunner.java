/*
 * Packs many small, unrelated jobs into one Runnable. The integer kind, fixed at construction,
 * picks the job, and two untyped slots, first and second, carry that job's inputs. run switches on
 * kind and casts each slot to the type that job expects, so the constructor call that builds a
 * runner must pass objects matching its kind, or run fails at the cast. The jobs include
 * completing tasks and chaining continuations, draining a sequential executor, calls into the
 * measurement service, turning file-picker results into paths, pumping a piped stream, and
 * resolving failed connections. The second slot is mutable: the executor-drain and work-queue jobs
 * reuse it to hold the runnable currently executing, and toString reads it for kind 3.
 */
package app.tasks3;

import runtime.ErrorReporter;
import runtime.Router;

import messages.Message;

import cache.RequestCache;
import cache.ResourceCache;

import app.ui.helpers.AdvertisingIdHelper;
import app.ui.helpers.FutureHelper;

import executor.SequentialExecutor;

import storage.PreferencesHolder;

import app.measurement.AppEventHandler;
import app.measurement.EventParams;
import app.measurement.FeatureFlags;
import app.measurement.ConnectionCallbackHolder;
import app.measurement.LogSink;
import app.measurement.MeasurementService;
import app.measurement.ReferrerRequest;
import app.measurement.ScionJobService;
import app.measurement.ServiceConnection;
import app.measurement.ServiceHost;
import app.measurement.TaskDispatcher;

import tracking.EventTrackerImpl;
import tracking.EventTrackerHandle;
import tracking.EventTrackerRegistry;

import taskapi.CanceledListener;
import taskapi.ContinuationTask;
import taskapi.ContinuationFunction;
import taskapi.ContinuationException;
import taskapi.Notifier;
import taskapi.TaskCompletionSource;
import taskapi.TaskExecutors;
import taskapi.TaskImpl;
import taskapi.TaskResult;
import taskapi.ForwardingTask;

import executors.DirectExecutor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobParameters;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.internal.measurement.I_2;
import com.google.android.gms.internal.measurement.x_2;
import com.google.android.gms.internal.measurement.y_2;
import com.google.android.gms.internal.measurement.z_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import websocket.WebSocketClient;

import services.CallbackException;
import services.ServiceKey;
import services.ServiceRegistry;
import services.ConversationViewModel2;

import ipc.ServiceProxy;

import java.io.File;
import java.io.IOException;
import java.io.PipedOutputStream;
import java.lang.ref.ReferenceQueue;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import org.json.JSONException;
import org.json.JSONObject;

import connection.ConnectionState;
import connection.ConnectionTask;

import common.BundleValidator;
import common.ErrorStrings;

import requests.PendingRequest;

import support.ExecutorUtil;

import fonts.TypefaceHolder;

import typeface.TypefaceCallback;

import runtime.concurrent.CleanupReference;

import refcount.ReferenceCounter;

import workqueue.WorkQueue;

import scheduling.Scheduler;

import coroutines.CoroutineContexts;

import app.tasks.TaskRunnable;

import delayed.DelayedRunnable;

import interceptors.EventInterceptor;

import availability.ConnectionResult;
import availability.GoogleApiAvailability;
import availability.PackageChecker;

import apiclient.ClientInterface;
import apiclient.ConnectionController;
import apiclient.ResolutionController;
import apiclient.ResolutionResult;

import results.ResultHolder;

import app.location.MultiplexedHandler;

import receivers.PackageAddedReceiver;

import filepicker.FilePickerDelegate;
import filepicker.PickedFile;

import uris.UriResolver;

import strings.StringUtils;

import bundles.BundleCompat;

import streaming.DataChunk;
import streaming.StreamItem;

import realtime.ChannelClient;

import lifecycle.ActivityRecreator;
import lifecycle.Holder;

import jobs.ContextHolder;

import app.media.ContentBinding;
import app.media.ProxyHolder;

/**
 * A single instance can be run more than once: kind 6 hands itself back to a scheduler to continue
 * later, and kind 3 keeps its current task in second between steps.
 */
public final class TaskRunner implements Runnable {
    /**
     * Selects the job that run and toString perform; kinds 0 to 27 have their own cases, and any
     * other value falls to the default branch, which treats first as a resolution controller.
     */
    public final int kind;
    /**
     * Primary input of the job; final, so a runner's main target cannot change after construction.
     */
    public final Object first;
    /**
     * Secondary input; not final, because kinds 3 and 6 overwrite it with the runnable being run,
     * and kind 3 resets it to null after each task so toString can tell running from idle.
     */
    public Object second;

    /**
     * Stores first and second in the order given; the general constructor further down takes
     * second before first, so the two must not be mixed up.
     */
    public TaskRunner(int kind, Object first, Object second, boolean flag) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Fixes kind to 7, so run performs the install-referrer lookup with the request in first and
     * the z_2 argument in second.
     */
    public TaskRunner(ReferrerRequest referrerRequest, z_2 referrerService, ReferrerRequest otherRequest) {
        this.kind = 7;
        this.second = referrerService;
        this.first = referrerRequest;
    }

    /**
     * Kind 15: writes the advertising id into the preferences under ADVERTISING_ID, or an empty
     * string when ad tracking is limited, so readers of that key see empty rather than an id
     * stored earlier. The context comes from second and the preferences holder from first; apply
     * writes asynchronously.
     */
    private void cacheAdvertisingId() {
        Context context = (Context) this.second;
        Throwable error;
        try {
            boolean adTrackingLimited = AdvertisingIdHelper.isAdTrackingLimited(context);
            PreferencesHolder preferencesHolder = (PreferencesHolder) this.first;
            if (adTrackingLimited) {
                preferencesHolder.preferences.edit().putString("ADVERTISING_ID", "").apply();
                return;
            }
            String advertisingId = AdvertisingIdHelper.getAdvertisingId(context);
            preferencesHolder.preferences.edit().putString("ADVERTISING_ID", advertisingId).apply();
            return;
        } catch (Throwable caught) {
            error = caught;
        }
        // The failure is classified by the string form of its cause's class; a cause matching one
        // of the three recognised names is not logged, while any other failure, including one with
        // no cause at all, is logged at error level.
        if (error.getCause() != null && error.getCause().getClass().toString().contains("GooglePlayServicesAvailabilityException")) {
            EventTrackerHandle eventTrackerHandle = EventTrackerRegistry.handle;
            synchronized (EventTrackerImpl.lock) {
            }
        } else if (error.getCause() != null && error.getCause().getClass().toString().contains("GooglePlayServicesNotAvailableException")) {
            EventTrackerHandle eventTrackerHandle2 = EventTrackerRegistry.handle;
            synchronized (EventTrackerImpl.lock) {
            }
        } else if (error.getCause() != null && error.getCause().getClass().toString().contains("java.lang.ClassNotFoundException") && error.getCause().getMessage().contains("com.google.android.gms.ads.identifier.AdvertisingIdClient")) {
            EventTrackerHandle eventTrackerHandle3 = EventTrackerRegistry.handle;
            synchronized (EventTrackerImpl.lock) {
            }
        } else {
            Log.e("AdvertisingIdAdapter", "Couldn't get advertising ID, while caching", error);
        }
    }

    /**
     * Kind 22: under the request's lock and then the view model's monitor, delivers the view
     * model's pending resource to the request if the registry still holds a key for it, then
     * removes the request. The pending count is decremented whether or not delivery happened, as
     * long as nothing throws.
     */
    private void commitPendingUpdate() {
        PendingRequest pendingRequest = (PendingRequest) this.second;
        // If verify throws, nothing below runs: no lock is taken and the pending count is left as
        // it was.
        pendingRequest.verifier.verify();
        // Takes the request's lock before the view model's monitor; code that takes both in the
        // opposite order could deadlock with this method.
        synchronized (pendingRequest.lock) {
            synchronized (((ConversationViewModel2) this.first)) {
                ServiceRegistry serviceRegistry = ((ConversationViewModel2) this.first).registry;
                PendingRequest pendingRequest2 = (PendingRequest) this.second;
                serviceRegistry.getClass();
                // The lookup key pairs the request with the direct executor; whether it matches a
                // registered key depends on ServiceKey's equality with the keys stored in the
                // registry.
                ServiceKey serviceKey = new ServiceKey(pendingRequest2, ExecutorUtil.DIRECT_EXECUTOR);
                if (serviceRegistry.keys.contains(serviceKey)) {
                    ((ConversationViewModel2) this.first).pendingResource.acquire();
                    ConversationViewModel2 viewModel = (ConversationViewModel2) this.first;
                    PendingRequest pendingRequest3 = (PendingRequest) this.second;
                    viewModel.getClass();
                    try {
                        // A throwing delivery is wrapped in CallbackException, which leaves the
                        // synchronized blocks at once, so removeRequest and decrementPending are
                        // both skipped for that request.
                        pendingRequest3.deliver(viewModel.pendingResource, viewModel.origin, viewModel.originDetail);
                    } catch (Throwable error) {
                        throw new CallbackException(error);
                    }
                    ((ConversationViewModel2) this.first).removeRequest((PendingRequest) this.second);
                }
                ((ConversationViewModel2) this.first).decrementPending();
            }
        }
    }

    /**
     * Kind 24: with the binder in first and the connection state in second, wraps the binder in a
     * proxy, sets state 2 and queues a ConnectionTask on the host's executor. A null binder, or a
     * RemoteException while wrapping, fails the state with code 0 instead.
     */
    private void onServiceConnected() {
        ConnectionState connectionState = (ConnectionState) this.second;
        IBinder iBinder = (IBinder) this.first;
        // All changes happen under the state's monitor, so the service field and the state number
        // change together as seen by other code locking the same object.
        synchronized (connectionState) {
            if (iBinder != null) {
                try {
                    connectionState.service = new ServiceProxy(iBinder);
                } catch (RemoteException e) {
                    connectionState.fail(0, e.getMessage());
                    return;
                }
                // State becomes 2 only after the proxy is built; a failing wrap returns early and
                // leaves the state to fail, so the task is never queued for a broken binding.
                connectionState.state = 2;
                ((ScheduledExecutorService) connectionState.host.executor).execute(new ConnectionTask(connectionState, 0));
                return;
            }
            connectionState.fail(0, "Null service connection");
        }
    }

    /**
     * Kind 3 worker body: claims the executor by switching its state to 4, then polls and runs
     * queued runnables one at a time until the queue is empty, when it sets state 1 and returns.
     * If the executor is already at 4 on entry, another worker owns it, and this call returns
     * without running anything.
     */
    public void drainQueue() {
        // Records whether any task left the thread's interrupt flag set, so the flag can be
        // restored once draining ends instead of leaking into the next task.
        boolean interrupted = false;
        boolean started = false;
        try {
            while (true) {
                // Every state change and poll happens under the queue's monitor, while each task
                // runs outside it, so producers can enqueue while a task executes.
                synchronized (((SequentialExecutor) this.first).queue) {
                    if (!started) {
                        SequentialExecutor sequentialExecutor = (SequentialExecutor) this.first;
                        // State 4 is RUNNING, state 1 is IDLE.
                        if (sequentialExecutor.state == 4) {
                            return;
                        }
                        // runCount rises once per successful claim of the executor, not once per
                        // task run.
                        sequentialExecutor.runCount++;
                        sequentialExecutor.state = 4;
                        started = true;
                    }
                    Runnable runnable = (Runnable) ((SequentialExecutor) this.first).queue.poll();
                    // Storing the polled task in second lets toString report what is running; a
                    // null poll also clears it.
                    this.second = runnable;
                    if (runnable == null) {
                        ((SequentialExecutor) this.first).state = 1;
                        return;
                    }
                }
                // Clearing the interrupt flag before each task keeps one task's interrupt from
                // reaching the next; the |= remembers it. Example: if task A interrupts its
                // thread, the flag is cleared before task B and set again only when the loop
                // exits.
                interrupted |= Thread.interrupted();
                try {
                    ((Runnable) this.second).run();
                } catch (RuntimeException e) {
                    // A RuntimeException is logged and the loop goes on with the next task; an
                    // Error propagates out to run, which resets the state to 1.
                    SequentialExecutor.logger.log(Level.SEVERE, "Exception while executing runnable " + ((Runnable) this.second), (Throwable) e);
                } finally {
                    this.second = null;
                }
            }
        } finally {
            // Puts back any interrupt seen during draining, so the thread's owner still observes
            // it.
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Used by kind 20's error paths; any IOException from close is discarded, so those paths still
     * return normally.
     */
    private static void closeQuietly(PipedOutputStream outputStream) {
        try {
            outputStream.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Each case casts first and second to its own types; the comments on each case name what the
     * slots must hold.
     */
    @Override
    public final void run() {
        switch (this.kind) {
            // Kind 0: waits through FutureHelper.await on the store in second and completes the
            // Task in first with the value.
            case 0: {
                Task task = (Task) this.first;
                ChatSessionStore chatSessionStore = (ChatSessionStore) this.second;
                Object result;
                try {
                    result = FutureHelper.await(chatSessionStore);
                } catch (ExecutionException e) {
                    task.setException(e.getCause());
                    return;
                } catch (Throwable error) {
                    task.setException(error);
                    return;
                }
                task.set(result);
                return;
            }
            // Kind 1: hands the typeface in first to the holder's callback if one is set; with no
            // callback the typeface is dropped without error.
            case 1: {
                TypefaceHolder typefaceHolder = (TypefaceHolder) this.second;
                Typeface typeface = (Typeface) this.first;
                TypefaceCallback typefaceCallback = (TypefaceCallback) typefaceHolder.callback;
                if (typefaceCallback != null) {
                    typefaceCallback.onTypefaceRetrieved(typeface);
                    return;
                }
                return;
            }
            // Kind 2: routes the message in first through the router in second, on whatever thread
            // runs this runner.
            case 2:
                ((Router) this.second).dispatch((Message) this.first);
                return;
            // Kind 3: an Error from a task escapes drainQueue without reaching its state reset, so
            // the state is put back to 1 here under the queue lock before rethrowing. Without this
            // the executor would stay at 4, and every later drain would return at once without
            // running anything.
            case 3:
                try {
                    drainQueue();
                    return;
                } catch (Error error) {
                    synchronized (((SequentialExecutor) this.first).queue) {
                        ((SequentialExecutor) this.first).state = 1;
                    }
                    throw error;
                }
            // Kind 4: a cleanup loop that blocks on the reference queue in second until the set of
            // live references in first is empty.
            case 4: {
                Set liveReferences = (Set) this.first;
                ReferenceQueue referenceQueue = (ReferenceQueue) this.second;
                // The set is checked again after every removal; with an empty set on entry the
                // loop returns without blocking at all.
                while (!liveReferences.isEmpty()) {
                    try {
                        CleanupReference cleanupReference = (CleanupReference) referenceQueue.remove();
                        // A reference is cleared only if it was still in its set, so one already
                        // removed elsewhere is skipped rather than handled twice.
                        if (cleanupReference.references.remove(cleanupReference)) {
                            cleanupReference.clear();
                            cleanupReference.task.getClass();
                        }
                    } catch (InterruptedException ignored) {
                    }
                }
                return;
            }
            // Kind 5: releases one reference. When the count reaches 0, it marks closed and
            // releases the resource under the counter's monitor, then clears active. Both caches
            // are cleared and the completion source in first gets a null result on every release,
            // not only the last.
            case 5: {
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.first;
                ReferenceCounter referenceCounter = (ReferenceCounter) this.second;
                int remaining = referenceCounter.refCount.decrementAndGet();
                // The check accepts only a non-negative count: from 1 the count reaches 0 and
                // triggers the release below, while from 0 it would reach -1.
                BundleValidator.check(remaining >= 0);
                if (remaining == 0) {
                    synchronized (referenceCounter) {
                        // closed is a static field, so setting it affects the whole
                        // ReferenceCounter class, not just this counter.
                        ReferenceCounter.closed = true;
                        referenceCounter.resource.release();
                    }
                    referenceCounter.active.set(false);
                }
                RequestCache.entries.clear();
                ResourceCache.entries.clear();
                taskCompletionSource.setResult(null);
                return;
            }
            // Kind 6: runs the runnable in second, then keeps pulling tasks from the work queue in
            // first and runs them on this thread.
            case 6: {
                WorkQueue workQueue = (WorkQueue) this.first;
                int runs = 0;
                while (true) {
                    try {
                        ((Runnable) this.second).run();
                    } catch (Throwable error) {
                        // A task's throwable goes to the global error handler, so one failing task
                        // does not stop the tasks behind it.
                        ErrorReporter.handleException(error, CoroutineContexts.GLOBAL);
                    }
                    Runnable nextTask = workQueue.nextTask();
                    if (nextTask != null) {
                        // The next task is stored in second before any handoff, so when this same
                        // runner is dispatched again it starts with that task.
                        this.second = nextTask;
                        // Trace: the first task runs with runs at 0 and each task fetched raises
                        // the count by one, so after 16 tasks have run the 17th is stored in
                        // second and this runner is passed to the scheduler instead of running it
                        // here.
                        int nextRuns = runs + 1;
                        // Hand the rest back to the scheduler after 16 tasks in a row.
                        if (nextRuns >= 16) {
                            Scheduler scheduler = workQueue.scheduler;
                            scheduler.getClass();
                            scheduler.dispatch(workQueue, this);
                            return;
                        }
                        runs = nextRuns;
                    } else {
                        // A null from nextTask means the queue is drained, and the runner returns.
                        return;
                    }
                }
            }
            // Kind 7: on the worker thread, sends a Bundle holding the package name through the
            // z_2 value in second, and logs a warning when the reply bundle is null or the
            // exchange throws. Whatever happens, it then checks the worker thread again and throws
            // IllegalStateException, so this kind never returns normally.
            case 7: {
                ReferrerRequest referrerRequest = (ReferrerRequest) this.first;
                String packageName = referrerRequest.packageName;
                ServiceHost serviceHost = (ServiceHost) referrerRequest.client.host;
                TaskDispatcher dispatcher = serviceHost.dispatcher;
                // The dispatcher and the log sink each pass checkInit before use, and the call
                // must be on the worker thread.
                ServiceHost.checkInit(dispatcher);
                dispatcher.assertOnWorkerThread();
                Bundle bundle = new Bundle();
                bundle.putString("package_name", packageName);
                z_2 referrerService = (z_2) this.second;
                try {
                    y_2 proxy = (y_2) referrerService;
                    // The bundle is written into the parcel from l2, passed to m2 with the value
                    // 1, and the reply is read as a Bundle before it is recycled.
                    Parcel request = proxy.l2();
                    x_2.c(request, bundle);
                    Parcel reply = proxy.m2(request, 1);
                    Bundle response = (Bundle) x_2.a(reply, Bundle.CREATOR);
                    reply.recycle();
                    if (response == null) {
                        LogSink logSink = serviceHost.logSink;
                        ServiceHost.checkInit(logSink);
                        logSink.warnings.log("Install Referrer Service returned a null response");
                    }
                } catch (Exception e) {
                    LogSink logSink2 = serviceHost.logSink;
                    ServiceHost.checkInit(logSink2);
                    logSink2.warnings.logWithValue(e.getMessage(), "Exception occurred while retrieving the Install Referrer");
                }
                TaskDispatcher dispatcher2 = serviceHost.dispatcher;
                ServiceHost.checkInit(dispatcher2);
                dispatcher2.assertOnWorkerThread();
                throw new IllegalStateException("Unexpected call on client side");
            }
            // Kind 8: on the worker thread, builds app metadata with false and queues a kind-9
            // TaskRunnable carrying the connection, that metadata and the I_2 value in second.
            case 8: {
                ServiceConnection serviceConnection = ((AppMeasurementDynamiteService) this.first).l.getServiceHost();
                serviceConnection.assertOnWorkerThread();
                serviceConnection.assertInitialized();
                serviceConnection.runOnExecutor(new TaskRunnable(9, serviceConnection, serviceConnection.buildAppMetadata(false), (I_2) this.second, false));
                return;
            }
            // Kind 9: passes the Boolean in second to setMeasurementEnabled, with true as the
            // second argument.
            case 9:
                ((AppEventHandler) this.first).setMeasurementEnabled((Boolean) this.second, true);
                return;
            // Kind 10: installs the interceptor in second on the event handler, on the worker
            // thread and only once the handler is initialized.
            case 10: {
                AppEventHandler eventHandler = ((AppMeasurementDynamiteService) this.first).l.eventHandler;
                ServiceHost.checkPresent(eventHandler);
                EventInterceptor interceptor = (EventInterceptor) this.second;
                eventHandler.assertOnWorkerThread();
                eventHandler.assertInitialized();
                EventInterceptor currentInterceptor = eventHandler.eventInterceptor;
                // Example: with none set, any interceptor passes; setting the same instance again
                // skips the check; replacing X with Y fails the check with the message shown.
                if (interceptor != currentInterceptor) {
                    BundleValidator.checkWithMessage("EventInterceptor already set.", currentInterceptor == null);
                }
                eventHandler.eventInterceptor = interceptor;
                return;
            }
            // Kind 11: reports the current screen to the bound measurement service, or logs a
            // warning when no service is bound.
            case 11: {
                ServiceConnection serviceConnection2 = (ServiceConnection) this.first;
                MeasurementService measurementService = serviceConnection2.measurementService;
                ServiceHost serviceHost = (ServiceHost) serviceConnection2.host;
                if (measurementService == null) {
                    LogSink logSink3 = serviceHost.logSink;
                    ServiceHost.checkInit(logSink3);
                    logSink3.warnings.log("Failed to send current screen to service");
                    return;
                }
                try {
                    EventParams eventParams = (EventParams) this.second;
                    // With no params, screen id 0 and null name and class are sent along with the
                    // package name.
                    if (eventParams == null) {
                        measurementService.setCurrentScreen(0L, null, null, serviceHost.context.getPackageName());
                    } else {
                        measurementService.setCurrentScreen(eventParams.screenId, eventParams.screenName, eventParams.screenClass, serviceHost.context.getPackageName());
                    }
                    // onScreenSent runs only after a send succeeds; a RemoteException logs a
                    // warning and skips it.
                    serviceConnection2.onScreenSent();
                    return;
                } catch (RemoteException e) {
                    LogSink logSink4 = ((ServiceHost) serviceConnection2.host).logSink;
                    ServiceHost.checkInit(logSink4);
                    logSink4.warnings.logWithValue(e, "Failed to send current screen to the service");
                    return;
                }
            }
            // Kind 12: forwards a disconnect for the component name in second to the holder's
            // connection.
            case 12:
                ServiceConnection.handleDisconnect(((ConnectionCallbackHolder) this.first).connection, (ComponentName) this.second);
                return;
            // Kind 13: drops the service reference, then either schedules a DelayedRunnable
            // wrapping this runner or clears the screen.
            case 13: {
                ServiceConnection serviceConnection3 = ((ConnectionCallbackHolder) this.first).connection;
                serviceConnection3.measurementService = null;
                // The delayed path needs the feature flag on and a status of exactly 7777; any
                // other status clears the screen at once.
                if (((ServiceHost) serviceConnection3.host).config.getBoolean(null, FeatureFlags.SCION_FLAG) && ((ConnectionResult) this.second).statusCode == 7777) {
                    if (serviceConnection3.scheduler == null) {
                        // The one-thread scheduler is created on first need and kept on the
                        // connection, so later passes reuse it.
                        serviceConnection3.scheduler = Executors.newScheduledThreadPool(1);
                    }
                    // The delay is the flag value in milliseconds; since the DelayedRunnable wraps
                    // this runner, the same kind-13 logic can run again.
                    serviceConnection3.scheduler.schedule(new DelayedRunnable(13, this), ((Long) FeatureFlags.DELAY_MS.get(null)).longValue(), TimeUnit.MILLISECONDS);
                    return;
                }
                serviceConnection3.clearScreen();
                return;
            }
            // Kind 14: logs that the last upload request was handled and reports the job
            // parameters in first as finished to the service in second.
            case 14: {
                Log.v("FA", "[sgtm] AppMeasurementJobService processed last Scion upload request.");
                ContextHolder contextHolder = (ContextHolder) this.second;
                JobParameters jobParameters = (JobParameters) this.first;
                ((ScionJobService) (Service) contextHolder.service).onJobFinished(jobParameters);
                return;
            }
            // Kind 15: see cacheAdvertisingId.
            case 15:
                cacheAdvertisingId();
                return;
            // Kind 16: applies the continuation function to the task result in second; when it
            // returns a task, the continuation task is registered on it for success, failure and
            // cancellation.
            case 16: {
                ContinuationTask continuationTask = (ContinuationTask) this.first;
                TaskResult continuationResult;
                try {
                    continuationResult = (TaskResult) continuationTask.function.apply((TaskResult) this.second);
                } catch (ContinuationException e) {
                    Object cause = e.getCause();
                    if (cause instanceof Exception) {
                        continuationTask.notifier.setException((Exception) cause);
                        return;
                    }
                    continuationTask.notifier.setException(e);
                    return;
                } catch (Exception e) {
                    continuationTask.notifier.setException(e);
                    return;
                }
                if (continuationResult == null) {
                    // A null from the function fails the continuation with a NullPointerException;
                    // unlike the catches above, this goes to continuationTask.setException and not
                    // to its notifier.
                    continuationTask.setException(new NullPointerException("Continuation returned null"));
                    return;
                }
                DirectExecutor executor = TaskExecutors.DIRECT;
                continuationResult.addOnSuccessListener(executor, continuationTask);
                continuationResult.addOnFailureListener(executor, continuationTask);
                TaskImpl taskImpl = (TaskImpl) continuationResult;
                // The ForwardingTask wraps the continuation as a CanceledListener and is queued on
                // the returned task's dispatcher; flush runs only after all three listeners are
                // registered, on the direct executor.
                taskImpl.dispatcher.enqueue(new ForwardingTask(executor, (CanceledListener) continuationTask));
                taskImpl.flush();
                return;
            }
            // Kind 17: under the target's monitor, passes the failure of the result in second to
            // the notifier, if one is set; a null exception fails checkNotNull.
            case 17: {
                ForwardingTask forwardingTask = (ForwardingTask) this.first;
                synchronized (forwardingTask.target) {
                    Notifier notifier = (Notifier) forwardingTask.notifier;
                    if (notifier != null) {
                        Exception exception = ((TaskResult) this.second).getException();
                        BundleValidator.checkNotNull(exception);
                        notifier.setException(exception);
                    }
                }
                return;
            }
            // Kind 18: like kind 16, but the function receives the result's value and not the
            // task, and a CancellationException cancels the forwarding task instead of failing it.
            case 18: {
                ForwardingTask forwardingTask2 = (ForwardingTask) this.first;
                TaskImpl continuationResult;
                try {
                    // getResult is called inside the try, so whatever it throws goes through the
                    // same catches as the function's own exceptions.
                    continuationResult = ((ContinuationFunction) forwardingTask2.target).apply(((TaskResult) this.second).getResult());
                } catch (ContinuationException e) {
                    Object cause = e.getCause();
                    if (cause instanceof Exception) {
                        forwardingTask2.setException((Exception) cause);
                        return;
                    }
                    forwardingTask2.setException(e);
                    return;
                } catch (CancellationException e) {
                    forwardingTask2.cancel();
                    return;
                } catch (Exception e) {
                    forwardingTask2.setException(e);
                    return;
                }
                if (continuationResult == null) {
                    forwardingTask2.setException(new NullPointerException("Continuation returned null"));
                    return;
                }
                DirectExecutor executor = TaskExecutors.DIRECT;
                continuationResult.addOnSuccessListener(executor, forwardingTask2);
                continuationResult.addOnFailureListener(executor, forwardingTask2);
                continuationResult.dispatcher.enqueue(new ForwardingTask(executor, (CanceledListener) forwardingTask2));
                continuationResult.flush();
                return;
            }
            // Kind 19: turns the picker Intent in second into results for the delegate in first.
            // Clip data yields a list of files; a single data URI yields one file or, for pick
            // type dir, a filesystem path; failing both, the selectedItems extra is read.
            case 19: {
                FilePickerDelegate filePickerDelegate = (FilePickerDelegate) this.first;
                Intent data = (Intent) this.second;
                if (data == null) {
                    filePickerDelegate.finishWithError("unknown_activity", "Unknown activity error, please fill an issue.");
                    return;
                }
                ArrayList arrayList = new ArrayList();
                if (data.getClipData() != null) {
                    int itemCount = data.getClipData().getItemCount();
                    for (int index = 0; index < itemCount; index++) {
                        Uri uri = data.getClipData().getItemAt(index).getUri();
                        if (Objects.equals(filePickerDelegate.pickType, "image/*") && filePickerDelegate.shouldResize && filePickerDelegate.maxSize > 0) {
                            uri = UriResolver.compressImage(uri, filePickerDelegate.maxSize, filePickerDelegate.context.getApplicationContext());
                        }
                        PickedFile pickedFile = UriResolver.openFile(filePickerDelegate.context, uri, filePickerDelegate.copyToCache);
                        // Files that fail to open are skipped, so the list can be shorter than the
                        // item count, while logged indexes keep their positions in the clip.
                        if (pickedFile != null) {
                            arrayList.add(pickedFile);
                            Log.d("FilePickerDelegate", "[MultiFilePick] File #" + index + " - URI: " + uri.getPath());
                        }
                    }
                    // The clip list is delivered even if empty; the single-URI branch below is the
                    // only one that turns an empty list into an error.
                    filePickerDelegate.deliverResult(arrayList);
                    return;
                }
                if (data.getData() != null) {
                    Uri dataUri = data.getData();
                    if (Objects.equals(filePickerDelegate.pickType, "image/*") && filePickerDelegate.shouldResize && filePickerDelegate.maxSize > 0) {
                        dataUri = UriResolver.compressImage(dataUri, filePickerDelegate.maxSize, filePickerDelegate.context.getApplicationContext());
                    }
                    // pickType must be non-null here, because equals is called on the field
                    // directly, unlike the Objects.equals checks above.
                    if (filePickerDelegate.pickType.equals("dir")) {
                        int sdkInt = Build.VERSION.SDK_INT;
                        // Turns the tree URI into a document URI for the tree's root, so its
                        // authority and document id can be read.
                        Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(dataUri, DocumentsContract.getTreeDocumentId(dataUri));
                        String directoryPath = null;
                        Log.d("FilePickerDelegate", "[SingleFilePick] File URI:" + documentUri.toString());
                        // Below API 30, downloads-provider ids become paths: downloads is the
                        // public downloads folder, msd: and msf: ids become that folder plus the
                        // file's name, and raw: ids give the text after the first colon. Any other
                        // id leaves the path null and yields an unknown_path error.
                        if (sdkInt < 30 && "com.android.providers.downloads.documents".equals(documentUri.getAuthority())) {
                            String documentId = DocumentsContract.getDocumentId(documentUri);
                            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
                            if (documentId.equals("downloads")) {
                                directoryPath = path;
                            } else if (documentId.matches("^ms[df]\\:.*")) {
                                directoryPath = StringUtils.concatWithSeparator(path, "/", UriResolver.getFileName(documentUri, filePickerDelegate.context));
                            } else if (documentId.startsWith("raw:")) {
                                directoryPath = documentId.split(":")[1];
                            }
                        } else {
                            // Otherwise the part of the tree id before the colon names the volume,
                            // for example primary in primary:Music.
                            String[] treeParts = DocumentsContract.getTreeDocumentId(documentUri).split(":");
                            String volumeId = treeParts.length > 0 ? treeParts[0] : null;
                            // Look up the volume root through the hidden StorageVolume API.
                            try {
                                StorageManager storageManager = (StorageManager) filePickerDelegate.context.getSystemService("storage");
                                Class volumeClass = Class.forName("android.os.storage.StorageVolume");
                                Method getVolumeList = storageManager.getClass().getMethod("getVolumeList", null);
                                Method getUuid = volumeClass.getMethod("getUuid", null);
                                Method isPrimary = volumeClass.getMethod("isPrimary", null);
                                Object volumes = getVolumeList.invoke(storageManager, null);
                                if (volumes != null) {
                                    int length = Array.getLength(volumes);
                                    for (int volumeIndex = 0; volumeIndex < length; volumeIndex++) {
                                        Object volume = Array.get(volumes, volumeIndex);
                                        String uuid = (String) getUuid.invoke(volume, null);
                                        // The primary volume matches the id primary, and any other
                                        // volume matches when its UUID equals the id; the first
                                        // match ends the search.
                                        if (Boolean.TRUE.equals(isPrimary.invoke(volume, null)) && "primary".equals(volumeId)) {
                                            directoryPath = UriResolver.getVolumePath(volume, volumeClass);
                                            break;
                                        }
                                        if (uuid != null && uuid.equals(volumeId)) {
                                            directoryPath = UriResolver.getVolumePath(volume, volumeClass);
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                directoryPath = null;
                            }
                            // With no volume found, the result is just the separator, so the
                            // delegate gets a root path rather than an error.
                            if (directoryPath == null) {
                                directoryPath = File.separator;
                            } else {
                                // One trailing separator is trimmed from each part before joining.
                                // Trace: root /storage/emulated/0 and tree id primary:Music give
                                // /storage/emulated/0/Music; primary: splits to one part, so the
                                // relative path trims to empty and the root is kept.
                                if (directoryPath.endsWith(File.separator)) {
                                    directoryPath = directoryPath.substring(0, directoryPath.length() - 1);
                                }
                                String[] relativeParts = DocumentsContract.getTreeDocumentId(documentUri).split(":");
                                String relativePath = relativeParts.length >= 2 ? relativeParts[1] : null;
                                String separator = File.separator;
                                if (relativePath == null) {
                                    relativePath = separator;
                                }
                                if (relativePath.endsWith(separator)) {
                                    relativePath = relativePath.substring(0, relativePath.length() - 1);
                                }
                                if (relativePath.length() > 0) {
                                    if (relativePath.startsWith(separator)) {
                                        directoryPath = StringUtils.concat(directoryPath, relativePath);
                                    } else {
                                        directoryPath = StringUtils.concatWithSeparator(directoryPath, separator, relativePath);
                                    }
                                }
                            }
                        }
                        if (directoryPath != null) {
                            filePickerDelegate.deliverResult(directoryPath);
                            return;
                        } else {
                            filePickerDelegate.finishWithError("unknown_path", "Failed to retrieve directory path.");
                            return;
                        }
                    }
                    // A non-directory single URI yields a one-element list, or an unknown_path
                    // error if the file cannot be opened.
                    PickedFile pickedFile2 = UriResolver.openFile(filePickerDelegate.context, dataUri, filePickerDelegate.copyToCache);
                    if (pickedFile2 != null) {
                        arrayList.add(pickedFile2);
                    }
                    if (!arrayList.isEmpty()) {
                        Log.d("FilePickerDelegate", "File path:" + arrayList.toString());
                        filePickerDelegate.deliverResult(arrayList);
                        return;
                    }
                    filePickerDelegate.finishWithError("unknown_path", "Failed to retrieve path.");
                    return;
                }
                // With neither clip data nor a data URI, results can come only from the
                // selectedItems extra.
                if (data.getExtras() == null) {
                    filePickerDelegate.finishWithError("unknown_activity", "Unknown activity error, please fill an issue.");
                    return;
                }
                Bundle extras = data.getExtras();
                if (!extras.keySet().contains("selectedItems")) {
                    filePickerDelegate.finishWithError("unknown_path", "Failed to retrieve path from bundle.");
                    return;
                }
                filePickerDelegate.getClass();
                // From API 33 the typed accessor in BundleCompat is used; older releases read the
                // parcelable list directly.
                ArrayList selectedItems = Build.VERSION.SDK_INT >= 33 ? BundleCompat.getSelectedItems(extras) : extras.getParcelableArrayList("selectedItems");
                if (selectedItems != null) {
                    int position = 0;
                    Iterator it = selectedItems.iterator();
                    while (it.hasNext()) {
                        Parcelable parcelable = (Parcelable) it.next();
                        // Entries that are not a Uri are skipped but still advance position, so
                        // logged numbers match positions in the extra.
                        if (parcelable instanceof Uri) {
                            Uri selectedUri = (Uri) parcelable;
                            PickedFile pickedFile3 = UriResolver.openFile(filePickerDelegate.context, selectedUri, filePickerDelegate.copyToCache);
                            if (pickedFile3 != null) {
                                arrayList.add(pickedFile3);
                                Log.d("FilePickerDelegate", "[MultiFilePick] File #" + position + " - URI: " + selectedUri.getPath());
                            }
                        }
                        position++;
                    }
                }
                filePickerDelegate.deliverResult(arrayList);
                return;
            }
            // Kind 20: writes each queued chunk's bytes to the pipe in first, blocking in take
            // until the producer supplies more.
            case 20: {
                PipedOutputStream outputStream = (PipedOutputStream) this.first;
                LinkedBlockingQueue linkedBlockingQueue = (LinkedBlockingQueue) this.second;
                while (true) {
                    try {
                        StreamItem item = (StreamItem) linkedBlockingQueue.take();
                        // Any item that is not a data chunk ends the stream.
                        if (!(item instanceof DataChunk)) {
                            outputStream.close();
                            return;
                        }
                        outputStream.write(((DataChunk) item).bytes);
                    } catch (IOException e) {
                        e.printStackTrace();
                        closeQuietly(outputStream);
                        return;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        closeQuietly(outputStream);
                        return;
                    }
                }
            }
            // Kind 21: applies the layout params in first to the view in second.
            case 21:
                ((View) this.second).setLayoutParams((ViewGroup.LayoutParams) this.first);
                return;
            case 22:
                commitPendingUpdate();
                return;
            // Kind 23: sends a subscribe message for the channel in second, shaped as event
            // #subscribe, data holding the channel, and cid; cid takes the client's counter and
            // advances it, so each request gets a distinct id.
            case 23: {
                ChannelClient channelClient = (ChannelClient) this.first;
                String channel = (String) this.second;
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("event", "#subscribe");
                    JSONObject jSONObject2 = new JSONObject();
                    jSONObject2.put("channel", channel);
                    jSONObject.put("data", jSONObject2);
                    jSONObject.put("cid", ((AtomicInteger) channelClient.counter).getAndIncrement());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ((WebSocketClient) channelClient.socket).send(jSONObject.toString());
                return;
            }
            case 24:
                onServiceConnected();
                return;
            // Kind 25: stores first into the holder in second.
            case 25:
                ((Holder) this.second).value = this.first;
                return;
            // Kind 26: invokes the activity thread's stop method by reflection with the token in
            // first and false, adding a reason string when the three-argument method is available
            // and using the two-argument fallback otherwise.
            case 26:
                try {
                    Method method = ActivityRecreator.performStopMethod;
                    Object token = this.first;
                    Object activityThread = this.second;
                    if (method != null) {
                        method.invoke(activityThread, token, Boolean.FALSE, "AppCompat recreation");
                    } else {
                        ActivityRecreator.performStopFallback.invoke(activityThread, token, Boolean.FALSE);
                    }
                    return;
                } catch (RuntimeException e) {
                    if (e.getClass() == RuntimeException.class) {
                        String message = e.getMessage();
                        if (message != null && message.startsWith("Unable to stop")) {
                            throw e;
                        }
                    }
                    return;
                } catch (Throwable error) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", error);
                    return;
                }
            // Kind 27: connects the controller to the handler in the result holder, and does
            // nothing while the holder is empty.
            case 27: {
                ConnectionController connectionController = (ConnectionController) this.first;
                ResultHolder resultHolder = (ResultHolder) this.second;
                MultiplexedHandler multiplexedHandler = (MultiplexedHandler) resultHolder.value;
                if (multiplexedHandler != null) {
                    connectionController.connect(multiplexedHandler);
                    return;
                }
                return;
            }
            // Other kinds: handles a failed connection result while the controller is resolving;
            // when it is not resolving, nothing happens.
            default: {
                ResolutionController resolutionController = (ResolutionController) this.first;
                if (resolutionController.resolving) {
                    ConnectionResult connectionResult = ((ResolutionResult) this.second).connectionResult;
                    boolean hasResolution = false;
                    // A result counts as resolvable only when its status is nonzero and it carries
                    // a pending intent.
                    if (connectionResult.statusCode != 0 && connectionResult.resolution != null) {
                        hasResolution = true;
                    }
                    if (hasResolution) {
                        Object fragment = resolutionController.fragment;
                        Activity activity = resolutionController.getActivity();
                        PendingIntent pendingIntent = connectionResult.resolution;
                        BundleValidator.checkNotNull(pendingIntent);
                        int clientId = ((ResolutionResult) this.second).clientId;
                        int apiActivityMarker = GoogleApiActivity.Y;
                        // The pending intent and the failing client id travel in the intent, which
                        // is started for result with request code 1 through the controller's
                        // fragment.
                        Intent intent = new Intent(activity, (Class<?>) GoogleApiActivity.class);
                        intent.putExtra("pending_intent", pendingIntent);
                        intent.putExtra("failing_client_id", clientId);
                        intent.putExtra("notify_manager", false);
                        ((ClientInterface) fragment).startActivityForResult(intent, 1);
                        return;
                    }
                    ResolutionController controller = (ResolutionController) this.first;
                    Activity controllerActivity = controller.getActivity();
                    int statusCode = connectionResult.statusCode;
                    // Without a pending intent, a status for which availability offers an
                    // error-resolution intent gets an error dialog instead.
                    if (controller.availability.getErrorResolutionIntent(statusCode, controllerActivity, null) != null) {
                        ResolutionController controller2 = (ResolutionController) this.first;
                        controller2.availability.showErrorDialog(controller2.getActivity(), (ClientInterface) controller2.fragment, connectionResult.statusCode, (ResolutionController) this.first);
                        return;
                    }
                    // Any other status except 18 clears the pending intent and reports the result
                    // and client id to the host.
                    if (connectionResult.statusCode != 18) {
                        int failingClientId = ((ResolutionResult) this.second).clientId;
                        resolutionController.pendingIntent.set(null);
                        resolutionController.host.onErrorResult(connectionResult, failingClientId);
                        return;
                    }
                    // Status 18 shows an indeterminate progress dialog with the message for that
                    // status, then registers a package-added receiver on the application context.
                    ResolutionController controller3 = (ResolutionController) this.first;
                    GoogleApiAvailability googleApiAvailability = controller3.availability;
                    Activity updatingActivity = controller3.getActivity();
                    googleApiAvailability.getClass();
                    ProgressBar progressBar = new ProgressBar(updatingActivity, null, 16842874);
                    progressBar.setIndeterminate(true);
                    progressBar.setVisibility(0);
                    AlertDialog.Builder builder = new AlertDialog.Builder(updatingActivity);
                    builder.setView(progressBar);
                    builder.setMessage(ErrorStrings.getMessage(updatingActivity, 18));
                    builder.setPositiveButton("", null);
                    AlertDialog updatingDialog = builder.create();
                    GoogleApiAvailability.showDialog(updatingActivity, updatingDialog, "GooglePlayServicesUpdatingDialog", controller3);
                    ResolutionController controller4 = (ResolutionController) this.first;
                    Context applicationContext = controller4.getActivity().getApplicationContext();
                    ServiceProxy serviceProxy = new ServiceProxy(this, updatingDialog, 26);
                    controller4.availability.getClass();
                    IntentFilter intentFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
                    intentFilter.addDataScheme("package");
                    PackageAddedReceiver packageAddedReceiver = new PackageAddedReceiver(serviceProxy);
                    int sdkInt = Build.VERSION.SDK_INT;
                    // From API 33 registerReceiver is also given the flag value 2; earlier
                    // releases use the two-argument form.
                    if (sdkInt >= 33) {
                        applicationContext.registerReceiver(packageAddedReceiver, intentFilter, sdkInt >= 33 ? 2 : 0);
                    } else {
                        applicationContext.registerReceiver(packageAddedReceiver, intentFilter);
                    }
                    // The context is kept on the receiver so it can be unregistered later under
                    // the receiver's monitor.
                    packageAddedReceiver.context = applicationContext;
                    // While the update is still running, the dialog and receiver stay in place.
                    // Otherwise the pending intent is cleared, message 3 goes to the host's
                    // handler, the dialog closes if showing, and the receiver is removed at once.
                    if (PackageChecker.isUpdating(applicationContext)) {
                        return;
                    }
                    ResolutionController controller5 = (ResolutionController) this.first;
                    controller5.pendingIntent.set(null);
                    Handler handler = controller5.host.handler;
                    handler.sendMessage(handler.obtainMessage(3));
                    if (updatingDialog.isShowing()) {
                        updatingDialog.dismiss();
                    }
                    // Nulling the context under the receiver's monitor means any later cleanup
                    // finds null and skips unregisterReceiver.
                    synchronized (packageAddedReceiver) {
                        Context registeredContext = packageAddedReceiver.context;
                        if (registeredContext != null) {
                            registeredContext.unregisterReceiver(packageAddedReceiver);
                        }
                        packageAddedReceiver.context = null;
                    }
                    return;
                }
                return;
            }
        }
    }

    /**
     * Kind 0 describes the Task in first through a ContentBinding chain, kind 3 shows the running
     * task or the executor's state by name, and every other kind uses Object's default text.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 0: {
                ContentBinding contentBinding = new ContentBinding(TaskRunner.class.getSimpleName());
                ProxyHolder staticImplementation = new ProxyHolder((char) 0, 0);
                ((ProxyHolder) contentBinding.tail).second = staticImplementation;
                contentBinding.tail = staticImplementation;
                staticImplementation.first = (Task) this.first;
                return contentBinding.toString();
            }
            case 3: {
                StringBuilder sb = new StringBuilder("SequentialExecutorWorker{");
                Runnable runnable = (Runnable) this.second;
                // second is non-null only while drainQueue is running a task, because it is reset
                // after each one.
                if (runnable != null) {
                    sb.append("running=");
                    sb.append(runnable);
                } else {
                    sb.append("state=");
                    int state = ((SequentialExecutor) this.first).state;
                    // States 1 to 4 print as IDLE, QUEUING, QUEUED and RUNNING; any other value
                    // prints null.
                    sb.append(state != 1 ? state != 2 ? state != 3 ? state != 4 ? "null" : "RUNNING" : "QUEUED" : "QUEUING" : "IDLE");
                }
                sb.append("}");
                return sb.toString();
            }
            default:
                return super.toString();
        }
    }

    /**
     * General constructor taking second before first; the four-argument form takes them in the
     * opposite order, so swapping them feeds each job the wrong casts.
     */
    public TaskRunner(Object second, Object first, int kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

    /**
     * Builds the kind-3 worker for an executor; second starts null, so toString shows the state
     * until a task runs.
     */
    public TaskRunner(SequentialExecutor sequentialExecutor) {
        this.kind = 3;
        this.first = sequentialExecutor;
    }
}
