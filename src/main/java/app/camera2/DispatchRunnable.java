/*
 * Packs four untyped arguments and a kind code so one Runnable type can carry many unrelated
 * deferred actions. run() casts the arguments to the types its kind expects and performs that
 * action. The kinds cover camera capture forwarding, error and media event delivery, Firebase
 * analytics and app initialization, session metadata files, shortcuts, transport scheduling,
 * WebView client callbacks sent over message channels, capture session release and capture
 * callback forwarding. Callers must put arguments of the matching types in the right slots,
 * because a mismatch only shows up as a ClassCastException inside run().
 */
package app.camera2;

import app.messages.Worker;
import app.backends.TransportBackend;
import app.cameraimpl.CameraImpl;
import app.cameraimpl.CaptureCallbackAdapter;
import app.cameraimpl.CaptureSession;
import app.cct.BackendImpl;
import app.checks.BundleValidator;
import app.collections.ListFactory;
import app.common.CommonUtils;
import app.concurrent.DirectExecutor;
import app.camera.ControlTask;
import app.core.SchedulerTask;
import app.channel.SurfaceOutput;
import app.bridge.DispatchTask2;
import app.eventstore.EventStore;
import app.executor.TaskExecutor;
import app.firebase.AppInitResult;
import app.firebase.FirebaseCorePlugin;
import app.firebase.PluginOptions;
import app.futures.PendingFuture;
import app.futureutils.ChainedFuture;
import app.futureutils.FutureUtils;
import camera.messages.CameraMessageHandler;
import app.camera.host.CameraApiHost;
import app.media.ProxyHolder;
import app.mediadata.MediaEventTime;
import app.mediasource.EventDispatcher;
import app.mediasource.LoadEventListener;
import app.mediasource.MediaPeriodId;
import app.messaging.BinaryMessenger;
import app.messaging.MessageCodec;
import app.metadata.CameraXWrapper;
import app.network.NetworkUpdateTask;
import app.persistence.MetadataStore;
import app.playback.PlaybackEventDispatcher;
import app.playback.PlaybackEventListener;
import app.playback.PlaybackPeriodId;
import app.quickactions.QuickActionsHandler;
import app.tasks.CameraRegistry;
import app.reporting.ErrorForwarder;
import app.results.Sink;
import app.runtime.KotlinIntrinsics;
import app.scheduling.DefaultScheduler;
import app.shortcuts.ShortcutHelper;
import app.support.AppInstance;
import app.support.AppOptions;
import app.tasks.TaskCompletion;
import app.taskutil.TaskAwait;
import app.transport.TransportContext;
import app.transport.TransportEvent;
import app.transportapi.ScheduleCallback;
import app.ui.helpers.Executors2;
import app.webview.PigeonApi;
import app.webview.ReplyAdapter;
import app.webview.ReplyCallback;
import app.webview.ResultCallback;
import app.webview.WebViewClientProxy;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.net.http.SslError;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.google.android.gms.internal.measurement.U_2;
import com.google.android.gms.internal.measurement.l0_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.flutter.plugins.firebase.core.FlutterFirebasePlugin;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.logging.Logger;

// Runs one of several deferred actions, chosen by kind, on the four stored arguments.
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(). The values 0 to 15 have their own cases, and any other value,
     * including a negative one, takes the capture-failed branch.
     */
    public final int kind;
    /**
     * The types of the four argument slots depend on kind; run() copies them into locals before
     * switching.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public DispatchRunnable(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        Object fourth = this.fourth;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (this.kind) {
            // Kind 0 passes the holder, executor and message handler unchanged to capture() on the
            // CameraInfoInternal in the first slot.
            case 0:
                ((CameraInfoInternal) first).capture((ProxyHolder) second, (ExecutorService) third, (CameraMessageHandler) fourth);
                return;
            case 1:
                // Kind 1 checks the forwarder and the error code with checkParameter, then calls
                // the forwarder's sink with the code from the second slot and the third and fourth
                // slots as the remaining error arguments.
                ErrorForwarder forwarder = (ErrorForwarder) first;
                KotlinIntrinsics.checkParameter(forwarder, "this$0");
                String errorCode = (String) second;
                KotlinIntrinsics.checkParameter(errorCode, "$errorCode");
                forwarder.sink.error(errorCode, (String) third, fourth);
                return;
            case 2:
                ((PlaybackEventListener) second).onPlaybackEvent(((PlaybackEventDispatcher) first).windowIndex, (PlaybackPeriodId) third, (MediaEventTime) fourth);
                return;
            case 3:
                ((LoadEventListener) second).onLoadEvent(((EventDispatcher) first).windowIndex, (MediaPeriodId) third, (MediaEventTime) fourth);
                return;
            case 4:
                Worker worker = (Worker) first;
                String name = (String) second;
                String value = (String) third;
                TaskCompletion completion = (TaskCompletion) fourth;
                // Kind 4 passes the name and value from the second and third slots to the
                // analytics measurement object, then completes the TaskCompletion with null. If
                // the analytics field is null this branch throws, and the catch below passes that
                // exception to setException, so the completion is always settled one way or the
                // other.
                KotlinIntrinsics.checkParameter(worker, "this$0");
                try {
                    FirebaseAnalytics firebaseAnalytics = worker.analytics;
                    if (firebaseAnalytics != null) {
                        l0_2 measurement = firebaseAnalytics.a;
                        // getClass() is used only to fail fast with a NullPointerException when
                        // the measurement field is null; that exception is caught below.
                        measurement.getClass();
                        measurement.b(new U_2(measurement, (String) null, name, (Object) value, false, 0));
                        completion.setResult(null);
                        return;
                    }
                    KotlinIntrinsics.throwUninitialized("analytics");
                    throw null;
                } catch (Exception e) {
                    completion.setException(e);
                    return;
                }
            case 5:
                PluginOptions options = (PluginOptions) second;
                TaskCompletion initCompletion = (TaskCompletion) fourth;
                FirebaseCorePlugin plugin = (FirebaseCorePlugin) first;
                String appName = (String) third;
                // Kind 5 requires a non-empty API key and application id and copies the plugin
                // options into AppOptions. It then initializes the named app and runs a follow-up
                // task on the shared cached pool. This thread blocks in TaskAwait.await until that
                // task finishes, and the awaited result or any exception completes initCompletion.
                plugin.getClass();
                try {
                    String apiKey = options.apiKey;
                    BundleValidator.checkNotEmpty(apiKey, "ApiKey must be set.");
                    String appId = options.applicationId;
                    BundleValidator.checkNotEmpty(appId, "ApplicationId must be set.");
                    AppOptions appOptions = new AppOptions(appId, apiKey, options.databaseUrl, options.trackingId, options.messagingSenderId, options.storageBucket, options.projectId);
                    try {
                        // Looper.prepare() throws when the thread already has a Looper. Swallowing
                        // that exception means the call only makes sure one exists.
                        Looper.prepare();
                    } catch (Exception ignored) {
                    }
                    String authDomain = options.authDomain;
                    // A custom auth domain is remembered under the app name only when the options
                    // supply one.
                    if (authDomain != null) {
                        FirebaseCorePlugin.customAuthDomains.put(appName, authDomain);
                    }
                    AppInstance app = AppInstance.initialize(appOptions, plugin.context, appName);
                    TaskCompletion appTask = new TaskCompletion();
                    FlutterFirebasePlugin.cachedThreadPool.execute(new DispatchTask2(plugin, app, appTask, 13));
                    initCompletion.setResult((AppInitResult) TaskAwait.await(appTask.task));
                    return;
                } catch (Exception e) {
                    initCompletion.setException(e);
                    return;
                }
            case 6:
                // Kind 6 persists metadata for the session id in the second slot. It writes the
                // user id when one is set, the keys map from the third slot when it is non-empty,
                // and the rollouts list from the fourth slot when it is non-empty.
                CameraXWrapper metadata = (CameraXWrapper) first;
                String userId = (String) ((AtomicMarkableReference) metadata.userId).getReference();
                String sessionId = (String) second;
                MetadataStore store = (MetadataStore) metadata.store;
                // The user id is written only when the markable reference currently holds a
                // non-null value.
                if (userId != null) {
                    store.writeUserId(sessionId, (String) ((AtomicMarkableReference) metadata.userId).getReference());
                }
                Map map = (Map) third;
                if (!map.isEmpty()) {
                    store.writeKeys(sessionId, map, false);
                }
                List list = (List) fourth;
                if (!list.isEmpty()) {
                    // The rollouts are serialized and written to the session's rollouts-state file
                    // in the store's charset. On an exception the file is deleted so a partly
                    // written file is not left behind. The writer is closed quietly on every path.
                    File file = store.fileStore.getSessionFile(sessionId, "rollouts-state");
                    if (list.isEmpty()) {
                        MetadataStore.clearFile(file, "Rollout state is empty for session: " + sessionId);
                        return;
                    }
                    BufferedWriter bufferedWriter = null;
                    try {
                        String serialized = MetadataStore.serializeRollouts(list);
                        bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), MetadataStore.CHARSET));
                        bufferedWriter.write(serialized);
                        bufferedWriter.flush();
                    } catch (Exception e) {
                        try {
                            Log.w("FirebaseCrashlytics", "Error serializing rollouts state.", e);
                            MetadataStore.deleteFile(file);
                        } finally {
                            CommonUtils.closeQuietly(bufferedWriter, "Failed to close rollouts state file.");
                        }
                        return;
                    } catch (Throwable th) {
                        CommonUtils.closeQuietly(bufferedWriter, "Failed to close rollouts state file.");
                        throw th;
                    }
                    CommonUtils.closeQuietly(bufferedWriter, "Failed to close rollouts state file.");
                    return;
                } else {
                    return;
                }
            case 7:
                ArrayList actions = (ArrayList) second;
                // Kind 7 applies the action list through ShortcutHelper.setShortcuts. Any
                // exception is reduced to false and discarded. A ControlTask carrying that flag
                // and the sink from the fourth slot then runs on the executor in the third slot.
                QuickActionsHandler handler = (QuickActionsHandler) first;
                handler.getClass();
                boolean succeeded = true;
                try {
                    ShortcutHelper.setShortcuts(handler.context, actions);
                } catch (Exception ignored) {
                    succeeded = false;
                }
                ControlTask task = new ControlTask(succeeded, (Sink) fourth);
                ((TaskExecutor) third).execute(task);
                return;
            case 8:
                // Kind 8 looks up the transport backend by the context's backend name. It runs a
                // SchedulerTask for the context and the backend-decorated event inside the guard's
                // critical section, then reports null to the callback on success.
                TransportContext transportContext = (TransportContext) second;
                ScheduleCallback scheduleCallback = (ScheduleCallback) third;
                TransportEvent event = (TransportEvent) fourth;
                DefaultScheduler scheduler = (DefaultScheduler) first;
                scheduler.getClass();
                Logger logger = DefaultScheduler.LOGGER;
                try {
                    TransportBackend backend = scheduler.backendRegistry.get(transportContext.backendName);
                    // Example: a context whose backend name is missing from the registry logs a
                    // warning and reports an IllegalArgumentException with the same text. This
                    // happens without entering the critical section.
                    if (backend == null) {
                        String warningText = "Transport backend '" + transportContext.backendName + "' is not registered";
                        logger.warning(warningText);
                        scheduleCallback.onSchedule(new IllegalArgumentException(warningText));
                        return;
                    }
                    ((EventStore) scheduler.guard).runCriticalSection(new SchedulerTask(scheduler, transportContext, ((BackendImpl) backend).decorate(event), 3));
                    scheduleCallback.onSchedule((Exception) null);
                    return;
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                    scheduleCallback.onSchedule(e);
                    return;
                }
            case 9:
                // Kinds 9 to 12 forward WebViewClient events over a message channel. Each builds a
                // four-element list of the proxy, the view and two event arguments, checks the
                // arguments and sends the list through a CameraApiHost on the registrar's
                // messenger and codec. The channel name identifies the event, and a reply wrapper
                // around a new ResultCallback receives the answer.
                ResultCallback formCallback = new ResultCallback(3);
                Object[] formArgs = new Object[4];
                WebViewClientProxy formProxy = (WebViewClientProxy) first;
                PigeonApi formApi = formProxy.api;
                // The array order fixes the positions the receiving side reads: proxy, view, the
                // do-not-resend message, then the resend message.
                formArgs[0] = formProxy;
                WebView formView = (WebView) second;
                formArgs[1] = formView;
                Message dontResend = (Message) third;
                formArgs[2] = dontResend;
                Message resend = (Message) fourth;
                formArgs[3] = resend;
                KotlinIntrinsics.checkParameter(formProxy, "pigeon_instanceArg");
                KotlinIntrinsics.checkParameter(formView, "viewArg");
                KotlinIntrinsics.checkParameter(dontResend, "dontResendArg");
                KotlinIntrinsics.checkParameter(resend, "resendArg");
                CameraRegistry formRegistry = formApi.registrar;
                MessageCodec formCodec = formRegistry.codec();
                new CameraApiHost((BinaryMessenger) formRegistry.messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onFormResubmission", formCodec, null).send(ListFactory.listOf(formArgs), new ReplyCallback(12, formCallback));
                return;
            case 10:
                // Kind 10 sends the SSL error handler and the SslError in positions 2 and 3.
                ResultCallback sslCallback = new ResultCallback(3);
                Object[] sslArgs = new Object[4];
                WebViewClientProxy sslProxy = (WebViewClientProxy) first;
                PigeonApi sslApi = sslProxy.api;
                sslArgs[0] = sslProxy;
                WebView sslView = (WebView) second;
                sslArgs[1] = sslView;
                SslErrorHandler sslHandler = (SslErrorHandler) third;
                sslArgs[2] = sslHandler;
                SslError sslError = (SslError) fourth;
                sslArgs[3] = sslError;
                KotlinIntrinsics.checkParameter(sslProxy, "pigeon_instanceArg");
                KotlinIntrinsics.checkParameter(sslView, "viewArg");
                KotlinIntrinsics.checkParameter(sslHandler, "handlerArg");
                KotlinIntrinsics.checkParameter(sslError, "errorArg");
                CameraRegistry sslRegistry = sslApi.registrar;
                MessageCodec sslCodec = sslRegistry.codec();
                new CameraApiHost((BinaryMessenger) sslRegistry.messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedSslError", sslCodec, null).send(ListFactory.listOf(sslArgs), new ReplyCallback(13, sslCallback));
                return;
            case 11:
                // Kind 11 checks only the view, request and error, not the proxy, and it wraps its
                // callback in a ReplyAdapter instead of a ReplyCallback.
                ResultCallback requestErrorCallback = new ResultCallback(3);
                Object[] requestErrorArgs = new Object[4];
                WebViewClientProxy requestErrorProxy = (WebViewClientProxy) first;
                PigeonApi requestErrorApi = requestErrorProxy.api;
                requestErrorArgs[0] = requestErrorProxy;
                WebView errorView = (WebView) second;
                requestErrorArgs[1] = errorView;
                KotlinIntrinsics.checkParameter(errorView, "webViewArg");
                WebResourceRequest errorRequest = (WebResourceRequest) third;
                requestErrorArgs[2] = errorRequest;
                KotlinIntrinsics.checkParameter(errorRequest, "requestArg");
                WebResourceError resourceError = (WebResourceError) fourth;
                requestErrorArgs[3] = resourceError;
                KotlinIntrinsics.checkParameter(resourceError, "errorArg");
                CameraRegistry requestErrorRegistry = requestErrorApi.registrar;
                MessageCodec requestErrorCodec = requestErrorRegistry.codec();
                new CameraApiHost((BinaryMessenger) requestErrorRegistry.messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError", requestErrorCodec, null).send(ListFactory.listOf(requestErrorArgs), new ReplyAdapter(16, requestErrorCallback));
                return;
            case 12:
                // Kind 12 sends the failed resource request and its HTTP response in positions 2
                // and 3.
                ResultCallback httpCallback = new ResultCallback(3);
                Object[] httpArgs = new Object[4];
                WebViewClientProxy httpProxy = (WebViewClientProxy) first;
                PigeonApi httpApi = httpProxy.api;
                httpArgs[0] = httpProxy;
                WebView httpView = (WebView) second;
                httpArgs[1] = httpView;
                WebResourceRequest httpRequest = (WebResourceRequest) third;
                httpArgs[2] = httpRequest;
                WebResourceResponse httpResponse = (WebResourceResponse) fourth;
                httpArgs[3] = httpResponse;
                KotlinIntrinsics.checkParameter(httpProxy, "pigeon_instanceArg");
                KotlinIntrinsics.checkParameter(httpView, "webViewArg");
                KotlinIntrinsics.checkParameter(httpRequest, "requestArg");
                KotlinIntrinsics.checkParameter(httpResponse, "responseArg");
                CameraRegistry httpRegistry = httpApi.registrar;
                MessageCodec httpCodec = httpRegistry.codec();
                new CameraApiHost((BinaryMessenger) httpRegistry.messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpError", httpCodec, null).send(ListFactory.listOf(httpArgs), new ReplyCallback(2, httpCallback));
                return;
            case 13:
                // Kind 13 removes the session from the camera's releasing sessions, starts its
                // release and closes the surface output from the third slot. It then combines the
                // release future and the surface's close future with allAsList, and attaches the
                // NetworkUpdateTask from the fourth slot as a callback run on a direct executor.
                CameraImpl camera = (CameraImpl) first;
                CaptureSession session = (CaptureSession) second;
                camera.releasingSessions.remove(session);
                PendingFuture releaseFuture = camera.releaseSession(session);
                SurfaceOutput surface = (SurfaceRequestOutput) third;
                surface.close();
                ChainedFuture combined = FutureUtils.allAsList(Arrays.asList(new PendingFuture[]{releaseFuture, FutureUtils.wrap(surface.closeFuture)}));
                DirectExecutor directExecutor = Executors2.executor();
                combined.addCallback((NetworkUpdateTask) fourth, directExecutor);
                return;
            case 14:
                ((CameraCaptureSession.CaptureCallback) ((CaptureCallbackAdapter) first).callback).onCaptureCompleted((CameraCaptureSession) second, (CaptureRequest) third, (TotalCaptureResult) fourth);
                return;
            case 15:
                ((CameraCaptureSession.CaptureCallback) ((CaptureCallbackAdapter) first).callback).onCaptureProgressed((CameraCaptureSession) second, (CaptureRequest) third, (CaptureResult) fourth);
                return;
            default:
                ((CameraCaptureSession.CaptureCallback) ((CaptureCallbackAdapter) first).callback).onCaptureFailed((CameraCaptureSession) second, (CaptureRequest) third, (CaptureFailure) fourth);
                return;
        }
    }
}
