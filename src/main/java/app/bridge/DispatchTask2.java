/*
 * Each task holds a target and up to two arguments in untyped fields, and run() casts them to
 * whatever the chosen branch expects, so a kind paired with the wrong objects fails with
 * ClassCastException only when it runs. The branches cover several areas: camera, encoder and
 * audio-stream setup, media-playback queue tracking, Firebase and Crashlytics replies, WebView and
 * camera messages sent over Flutter channels, Glide image loading and key event synthesis. Most
 * branches that answer a callback catch their exceptions and report them through that callback's
 * error method. The work runs on the thread that calls run(), except where a branch posts further
 * work to an executor.
 */
package app.bridge;

import analytics.AnalyticsHub;
import analytics.LegacyPeriod;
import analytics.LegacyPlayer;

import analyticscore.LegacyCollector;

import analyticsplugin.AnalyticsWorker;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.h0_2;

import appcore.AppInstance;

import audio.AudioCapture;
import audio.AudioPipeline;
import audio.AudioStreamImpl;
import audio.RecordingCallback;

import audiocompat.AudioRecordCompat;

import cache.CachePolicy;

import camera.CameraHolder;

import cameraplugin.FontLoadTask;
import cameraplugin.InstanceRegistry;
import cameraplugin.LinkedPair;
import cameraplugin.ResultCallback;
import cameraplugin.ResultReply;

import camerastate.ObservableHolder;
import camerastate.StateListener;
import camerastate.StateObserver;
import camerastate.UpdateTracker;
import camerastate.UpdateTrackerImpl;

import camerautil.CameraLog;
import camerautil.Checks;
import camerautil.FontLoaderFactory;
import camerautil.LoadCallback;
import camerautil.Threads;

import channels.Channel;

import collections.ListFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.android.gms.internal.measurement.X_2;
import com.google.android.gms.internal.measurement.l0_2;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import crashlyticsplugin.CrashlyticsBridge;

import crashreports.CrashReporter;
import crashreports.ExceptionHandler;
import crashreports.ReportController;

import embedding.HashMapOf;
import embedding.KeyMapping;
import embedding.KeyResponder;

import emoji.FontLoader;
import emoji.FontRequestLoader;
import emoji.LoadCallbackBridge;

import emojiconfig.LoaderConfig;

import encoder.BufferInput;
import encoder.EncodeFailure;
import encoder.EncoderCallback;
import encoder.EncoderCallbackTask;
import encoder.EncoderCore;
import encoder.EncoderInput;
import encoder.InputState;
import encoder.NotifyTask;

import enums.ButtonVisibility;

import events.MediaEventTime;

import executors.SerialExecutor;

import exosource.EventRelay;
import exosource.LoadListener;
import exosource.PeriodKey;

import firebasecore.AppMessage;
import firebasecore.CorePlugin;
import firebasecore.OptionsMessage;

import frames.FrameOutput;

import futures.PendingFuture;
import futures.StreamFuture;

import futureutil.ResultCompleter;

import app.media2.ImageTargetDrawable;

import immutables.FrozenCollection;
import immutables.FrozenList;
import immutables.FrozenListBuilder;

import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry;
import io.flutter.plugins.firebase.crashlytics.FlutterError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlinsupport.KotlinIntrinsics;

import lambdas.PairHolder;
import lambdas.ResultTask;

import legacyrtsp.AudioSourceCallback;
import legacyrtsp.AudioStreamCallback;
import legacyrtsp.LegacyContentRegistry;
import legacyrtsp.LegacyLoadInfo;
import legacyrtsp.LegacyLoadable;
import legacyrtsp.LegacyPage;
import legacyrtsp.LegacyPageContent;
import legacyrtsp.LegacyPartition;
import legacyrtsp.LegacyPeriodState;

import mediaanalytics.MediaCollector;

import mediacore.MediaPeriodInfo;
import mediacore.MediaPlayerHandle;

import mediaplayer.MediaAnalyticsHub;
import mediaplayer.MediaPlayerImpl;

import mediasource.MediaEventRelay;
import mediasource.MediaLoadListener;
import mediasource.MediaPeriodRef;

import messages.BinaryMessenger;
import messages.MessageBuffer;
import messages.MessageCodec;

import player.PlayerHandle;

import pluginapi.TaskResult;

import processors.OutputDispatcher;

import queue.QueueTracker;

import app.tasks.CameraRegistry;

import replies.NoOpReply;

import reportdata.EventDetails;

import reporting.ReportCoordinator;

import states.StateValue;

import streams.StreamUpdater;

import surface.OutputEntry;
import surface.ProcessorNode;

import taskutil.TaskAwaiter;

import webviewplugin.ClientApi;
import webviewplugin.ClientProxy;
import webviewplugin.PendingReply;
import webviewplugin.ReplyAdapter;

/**
 * Runs one of several small deferred actions, selected by {@code kind},
 * on the objects it was created with.
 */
public final class DispatchTask2 implements Runnable {
    /**
     * Chooses the branch in run(): 0 to 28 select numbered cases, and any other value, negative
     * included, runs the default media-analytics queue update.
     */
    public final int kind;
    /**
     * target is the object acted on, and payload and extra are its arguments; a mismatched
     * combination is not caught at construction, only when run() executes.
     */
    public final Object target, payload;
    public final Object extra;

    /**
     * Fixes kind at 23, which reports message and cause as an EncodeFailure to the callback; the
     * int argument is never stored or read.
     */
    public DispatchTask2(EncoderCallback callback, int unused, String message, Throwable cause) {
        this.kind = 23;
        this.target = callback;
        this.payload = message;
        this.extra = cause;
    }

    /**
     * Takes kind last, after the three slots; the caller must pass objects matching what that
     * kind's branch casts them to.
     */
    public DispatchTask2(Object target, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public void run() {
        // Every case ends in return or break, so no branch falls through into the next.
        switch(kind) {
            case 0: {
                PairHolder subject = ((PageLoadable) target).listener;
                LoadInfo converter = (LoadInfo) subject.second;
                // The transport string is written before the content check, so it is updated even
                // when the page has no content.
                converter.transport = (String) payload;
                Page key = (Page) extra;
                PageContent content = key.content();
                PeriodState view = converter.period;
                // Only non-null content is stored, keyed by the page's index, and only then is the
                // period marked interleaved; refresh() runs in both cases.
                if(content != null) {
                    Partition partition = view.partition;
                    int index = key.index();
                    ContentRegistry contentMap = partition.contentMap;
                    contentMap.entries.put(index, content);
                    view.interleaved = true;
                }
                view.refresh();
                break;
            } case 1: {
                KeyResponder delegate = (KeyResponder) target;
                // getClass() here only forces a NullPointerException early when the delegate is
                // null.
                delegate.getClass();
                KeyMapping forward = (KeyMapping) payload;
                // Synthesizes one event with false as the first argument, the mapping's physical
                // and logical keys and the timestamp of the KeyEvent in extra.
                delegate.synthesize(false, forward.physicalKey, forward.logicalKey, ((KeyEvent) extra).getEventTime());
                return;
            }
            case 2: {
                View view = (TextView) target;
                String content = (String) payload;
                // Throws when the source string is null, before Glide is touched.
                KotlinIntrinsics.checkNotNullParameter(content, "$source");
                ImageTargetDrawable drawable = (ImageTargetDrawable) extra;
                RequestManager requestManager = Glide.with(view.getContext());
                requestManager.getClass();
                  Glide b = requestManager.glide;
                  Context context = requestManager.context;
                // Builds a Bitmap request from the manager's own Glide instance and context,
                // applies the bitmap decode options, loads the string, then applies the
                // CachePolicy preset.
                RequestBuilder request = (RequestBuilder) new RequestBuilder(b, requestManager,
                         Bitmap.class, context)
                    .apply(RequestManager.DECODE_TYPE_BITMAP)
                    .load(content).e(CachePolicy.PRESET);
                // Passes the drawable from extra and the request itself to A.
                request.A(drawable, request);
                return;
            } case 3: {
                MediaEventRelay source = (MediaEventRelay) target;
                int index = source.windowIndex;
                Object payload = this.payload;
                MediaEventTime metadata = (MediaEventTime) this.extra;
                ((MediaLoadListener) payload).onMediaEvent(index, source.periodRef, metadata);
                return;
            }
            case 4: {
                SerialExecutor executor = (SerialExecutor) target;
                StreamFuture stream = (StreamFuture) payload;
                ResultCompleter resultCallback = (ResultCompleter) extra;
                // The future and completer are wrapped in a ResultTask (variant 20) and only
                // queued here; they run later on the serial executor, in its order.
                ResultTask command = new ResultTask(stream, resultCallback, 20);
                executor.execute(command);
                break;
            }
            case 5: {
                androidx.lifecycle.B_2 callback = (androidx.lifecycle.D_2) ((ObservableHolder) target).liveData;
                StateObserver value = (StateObserver) payload;
                // A null payload skips only the call to j; extra is always passed to f afterwards.
                if(value != null) {
                    callback.j(value);
                }
                callback.f((StateObserver) extra);
                return;
            } case 6: {
                EventRelay target = (EventRelay) this.target;
                LoadListener payload = (LoadListener) this.payload;
                MediaEventTime extra = (MediaEventTime) this.extra;
                payload.onLoadEvent(target.windowIndex, (PeriodKey) target.periodKey, extra);
                return;
            }
            case 7: {
                final ResultReply passthrough = (ResultReply) this.extra;
                    PendingFuture param = (PendingFuture) this.payload;
                Channel hub = (Channel) target;
                InstanceRegistry generator = (InstanceRegistry) hub.instances;
                try {
                    // get() waits for the future; any exception it throws, like one from the
                    // registry or the channel, is caught below and sent to passthrough.error.
                    CameraHolder factory = (CameraHolder) param.get();
                    BinaryMessenger messenger = (BinaryMessenger) hub.messenger;
                    // Only a holder not yet in the registry gets a new identifier and a create
                    // message carrying that identifier as a one-element list; the reply to that
                    // message goes to a NoOpReply.
                    if(!generator.contains(factory)) {
                        NoOpReply restoreIdentifier = new NoOpReply();
                        Long ref = generator.addInstance(factory);
                        Object shared = Channel.SHARED;
                        MessageBuffer text = new MessageBuffer();
                        Channel channel = new Channel(messenger, "dev.flutter.pigeon.ProcessCameraProviderFlutterApi.create",
                                    text, null);
                        List reasonerFactory = Collections.singletonList(ref);
                        channel.send(new ArrayList<>(reasonerFactory), new ResultCallback(12, restoreIdentifier));
                    }
                    // New and already known holders alike are answered with the registry's
                    // identifier for that holder.
                    passthrough.success(generator.identifierOf(factory));
                } catch (Exception e) {
                    passthrough.error(e);
                }
                return;
            } case 8: {
                ProcessorNode handler = (ProcessorNode) target;
                // Exactly one of the two runnables runs, synchronously: payload when the node is
                // released, extra otherwise.
                if(handler.released) {
                    Runnable runnable = (Runnable) this.payload;
                    runnable.run();
                } else {
                    Runnable runnable = (Runnable) extra;
                    runnable.run();
                }
                break;
            }
            case 9: {
                FrameOutput camera = (FrameOutput) this.payload;
                ResultCompleter js = (ResultCompleter) this.extra;
                ProcessorNode listener = (ProcessorNode) target;
                try {
                    // complete(null) runs only after attach returns; a RuntimeException goes to
                    // fail, while an Error is not caught and leaves run().
                    listener.delegate.attach(camera);
                    js.complete(null);
                } catch (RuntimeException e) {
                    js.fail(e);
                }
                return;
            }
            case 10:
                ((OutputDispatcher) target).dispatch((OutputEntry) payload, (Map.Entry) extra);
                return;
            case 11: {
                ReportController controller = ((CrashReporter) target).controller;
                Thread thread = Thread.currentThread();
                long currentTimeMillis = System.currentTimeMillis();
                ExceptionHandler handler = controller.handler;
                // Skips the write entirely when a handler exists and its busy flag is set; a
                // missing handler counts as not busy.
                if(handler == null || !handler.busy.get()) {
                    // Integer division drops the milliseconds, e.g. 12_345 ms becomes 12 s.
                    long seconds = currentTimeMillis / 1000L;
                    String sessionId = controller.currentSessionId();
                    // Without an open session the event is dropped after a warning.
                    if(sessionId == null) {
                        Log.w("FirebaseCrashlytics",
                                "Tried to write a non-fatal exception while no session was open.", null);
                    } else {
                        Map keys = (Map) extra;
                        EventDetails details = new EventDetails(sessionId, seconds, keys);
                        ReportCoordinator coordinator = controller.coordinator;
                        String message = "Persisting non-fatal event for session ".concat(sessionId);
                        // Level 2 is Log.VERBOSE, so this message appears only when verbose
                        // logging is enabled for the tag.
                        if(Log.isLoggable("FirebaseCrashlytics", 2)) {
                            Log.v("FirebaseCrashlytics", message, null);
                        }
                        // The thread passed is the one running this task, captured before the
                        // checks; the error goes out with the type "error" and false as the last
                        // argument.
                        coordinator.persistEvent((FlutterError) payload, thread, "error", details, false);
                    }
                }
                return;
            }
            case 12: {
                AnalyticsWorker worker = (AnalyticsWorker) target;
                // Throws if the worker is null, before the try, so that failure is not sent to the
                // callback.
                KotlinIntrinsics.checkNotNullParameter(worker, "this$0");
                FirebaseAnalytics analytics;
                TaskResult callback = (TaskResult) extra;
                String eventName = (String) payload;
                try {
                    analytics = worker.analytics;
                    if(analytics == null) {
                        // When the field is unset, throwUninitialized raises an exception that the
                        // catch turns into callback.error; throw null is reached only if it
                        // returns.
                        KotlinIntrinsics.throwUninitialized("analytics");
                        throw null;
                    }
                    l0_2 a = analytics.a;
                    a.getClass();
                    // Wraps the event name from payload in an X_2 with 0 and passes it to b;
                    // success(null) follows only when that call returns normally.
                    a.b(new X_2(a, eventName, 0));
                    callback.success(null);
                } catch(Exception e) {
                    callback.error(e);
                }
                return;
            } case 13: {
                AppInstance name = (AppInstance) payload;
                TaskResult t = (TaskResult) extra;
                HashMap caching = CorePlugin.APP_CACHE;
                try {
                    // ensureAlive() is called before each read of the instance's state, so a
                    // failing check ends in t.error before any message is built.
                    name.ensureAlive();
                    String putBoolean = name.name;
                    name.ensureAlive();
                    OptionsMessage optional = CorePlugin.toOptionsMessage(name.options);
                    Boolean boxed = name.dataCollectionEnabled();
                    // Blocks this thread until the registry's task for this app completes, then
                    // takes its result as the constants map.
                    Map denormalizer = (Map) TaskAwaiter.await(FlutterFirebasePluginRegistry
                        .getPluginConstantsForFirebaseApp(name));
                    AppMessage message = new AppMessage();
                    // Name and plugin constants are required; a null one throws
                    // IllegalStateException, which the catch turns into t.error.
                    if(putBoolean == null) {
                        throw new IllegalStateException("Nonnull field \"name\" is null.");
                    }
                    message.name = putBoolean;
                    message.options = optional;
                    message.dataCollectionEnabled = boxed;
                    if(denormalizer == null) {
                        throw new IllegalStateException(
                            "Nonnull field \"pluginConstants\" is null.");
                    }
                    message.pluginConstants = denormalizer;
                    t.success(message);
                } catch(Exception e) {
                    t.error(e);
                }
                return;
            } case 14: {
                // Same steps as case 0 on the legacy types: transport is set, non-null content is
                // stored under the page index and marks the period interleaved, and refresh()
                // always runs.
                LinkedPair holder = ((LegacyLoadable) target).listener;
                LegacyLoadInfo loadInfo = (LegacyLoadInfo) holder.second;
                loadInfo.transport = (String) payload;
                LegacyPage page = (LegacyPage) extra;
                LegacyPageContent content = page.content();
                LegacyPeriodState view = loadInfo.period;
                if(content != null) {
                    LegacyPartition partition = view.partition;
                    int index = page.index();
                    LegacyContentRegistry contentMap = partition.contentMap;
                    contentMap.entries.put(index, content);
                    view.interleaved = true;
                }
                view.refresh();
                return;
            }
            case 15: {
                String name;
                TaskResult callback = (TaskResult) payload;
                AppInstance utils = (AppInstance) extra;
                CrashlyticsBridge plugin = (CrashlyticsBridge) target;
                try {
                    HashMapOf here = new HashMapOf(0);
                    utils.ensureAlive();
                    name = utils.name;
                    // Only the app named "[DEFAULT]" gets the isCrashlyticsCollectionEnabled
                    // entry, read for the default app; any other app gets an empty map, and a null
                    // name ends in callback.error.
                    if(name.equals("[DEFAULT]")) {
                        here.put("isCrashlyticsCollectionEnabled",
                            CrashlyticsBridge.collectionEnabled(plugin, AppInstance.getDefault()));
                    }
                    callback.success(here);
                } catch(Exception e) {
                    callback.error(e);
                }
                    return;
            }
            case 16: {
                Map map = (Map) payload;
                TaskResult sink = (TaskResult) extra;
                try {
                    FirebaseMessaging messaging = FirebaseMessaging.getInstance();
                    Object enabled = map.get("enabled");
                    // A missing "enabled" entry throws NullPointerException and a non-Boolean one
                    // ClassCastException, both reported through sink.error before i is called.
                    Objects.requireNonNull(enabled);
                    messaging.i((Boolean) enabled);
                    HashMapOf result = new HashMapOf(0);
                    // The reply carries isAutoInitEnabled, read back from messaging.e.k() after
                    // the change.
                    result.put("isAutoInitEnabled", messaging.e.k());
                    sink.success(result);
                } catch(Exception e) {
                    sink.error(e);
                }
                return;
            } case 17: {
                // Fails unless called on the main thread, before any state changes.
                Checks.checkState("Surface update cancellation should only occur on main thread.", Threads.isMainThread());
                ((AtomicBoolean) target).set(true);
                StreamUpdater handler = (StreamUpdater) extra;
                UpdateTracker handler2 = (UpdateTrackerImpl) payload;
                handler2.session.updaters.remove(handler);
                handler2.pending.remove(handler);
                return;
            } case 18: {
                FontLoadTask delegate = (FontLoadTask) target;
                LoadCallback handler = (LoadCallback) payload;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) extra;
                // getClass() only forces a NullPointerException early when the task is null.
                delegate.getClass();
                try {
                    LoaderConfig provider = FontLoaderFactory.create(delegate.context);
                    // A null config means no font provider; throwing sends that case through the
                    // same failure path as any other error.
                    if(provider == null) {
                        throw new RuntimeException(
                          "EmojiCompat font provider not available on this device.");
                    }
                    FontRequestLoader ref = (FontRequestLoader) provider.loader;
                    // The executor is stored under the loader's lock, before load is called.
                    synchronized(ref.lock) {
                        ref.executor = executor;
                    }
                    
                    ((FontLoader) provider.loader).load(new LoadCallbackBridge(handler, executor));
                } catch(Throwable tr) {
                    // Any Throwable, including a ClassCastException on the loader, fails the
                    // callback and shuts the executor down; on success the executor stays running
                    // and is handed to the bridge.
                    handler.onFailed(tr);
                    executor.shutdown();
                }
                return;
            }
            case 19: {
                AudioCapture stream = (AudioCapture) target;
                // Ordinal 0 stores the executor and callback; ordinals 1 and 2 throw
                // AssertionError; any other ordinal leaves the capture unchanged.
                int ref = ButtonVisibility.ordinal(stream.state);
                if(ref != 0) {
                    if(ref == 1 || ref == 2) {
                        throw new AssertionError(
                            "The audio recording callback must be registered before the audio source is started.");
                    }
                } else {
                    stream.callbackExecutor = (SerialExecutor) payload;
                    stream.callback = (AudioSourceCallback) extra;
                }
                return;
            }
            case 20: {
                final AudioStreamImpl audioStream = ((AudioPipeline) target).stream;
                AudioStreamCallback stream = (AudioStreamCallback) this.payload;
                SerialExecutor callbackExecutor = (SerialExecutor) extra;
                boolean value = audioStream.started.get();
                // Fails with the checkState message if the stream is already started; ensureOpen()
                // then runs before any field changes.
                Checks.checkState("AudioStream can not be started when setCallback.", !value);
                audioStream.ensureOpen();
                audioStream.callback = stream;
                audioStream.executor = callbackExecutor;
                // From API 29 on, any previous recording callback is unregistered, and the same
                // object, created only when absent, is registered again with the new executor, so
                // at most one registration stays active.
                if(Build.VERSION.SDK_INT >= 29) {
                    RecordingCallback recordingCallback = audioStream.recordingCallback;
                    AudioRecord audioRecord = audioStream.audioRecord;
                    if(recordingCallback != null) {
                        AudioRecordCompat.unregisterCallback(audioRecord, recordingCallback);
                    }
                    if(audioStream.recordingCallback == null) {
                        audioStream.recordingCallback = new RecordingCallback(audioStream);
                    }
                    AudioRecordCompat.registerCallback(audioRecord, callbackExecutor,
                    audioStream.recordingCallback);
                }
                return;
            }
            case 21: {
                final ViewGroup container = (ViewGroup) target;
                KotlinIntrinsics.checkNotNullParameter(container, "$container");
                View exitingView = (View) this.payload;
                androidx.fragment.app.f_2 op = (androidx.fragment.app.f_2) extra;
                KotlinIntrinsics.checkNotNullParameter(op, "this$0");
                // The exiting view's transition is ended on the container before op is passed to
                // the manager's c.
                container.endViewTransition(exitingView);
                h0_2 manager = (h0_2) op.c.X;
                manager.c(op);
                return;
            } case 22: {
                EncoderCore mc = (EncoderCore) target;
                // In state 8 the codec is left untouched, but the runnable in extra and the state
                // handling below still run.
                if (mc.state != 8) {
                    ArrayList<Integer> bufferIndexes = (ArrayList<Integer>) payload;
                    // The list in payload only decides whether the debug line is logged.
                    if (!bufferIndexes.isEmpty()) {
                        CameraLog.debug(mc.tag, "encoded data and input buffers are returned");
                    }
                    // Flushes instead of stopping when the input is a BufferInput that has not
                    // stopped, and records this in flushed.
                    boolean flush = mc.input instanceof BufferInput && !mc.inputStopped;
                    MediaCodec codec = mc.codec;
                    if (flush) {
                        codec.flush();
                        mc.flushed = true;
                    } else {
                        codec.stop();
                    }
                }
                Runnable runnable = (Runnable) extra;
                runnable.run();
                // State is read after the runnable, so a change the runnable makes decides the
                // outcome.
                int s = mc.state;
                if (s == 7) {
                    mc.finishRelease();
                } else {
                    // Only a codec that was not flushed is reset; the state then becomes 1, and a
                    // previous state 5 resumes while 6 resumes and then pauses.
                    if (!mc.flushed) {
                        mc.resetCodec();
                    }

                    mc.setState(1);
                    if (s == 5 || s == 6) {
                        mc.resume();
                        if (s == 6) {
                            mc.pause();
                        }
                    }
                }
                return;
            } case 23: {
                // Wraps message and cause in an EncodeFailure and reports it on the thread running
                // this task.
                EncodeFailure g = new EncodeFailure(
                    (String) payload, (Throwable) extra);
                ((EncoderCallback) target).onError(g);
                return;
            }
            case 24: {
                InputState state = (InputState) target;
                Map repository = state.observers;
                StateListener r = (StateListener) payload;
                    // requireNonNull runs before put, so a null executor throws without touching
                    // the map; registering a listener again keeps only its last executor.
                    repository.put(r, (Executor) Objects.requireNonNull(
                        (Executor) extra));
                StateValue current = state.currentState;
                Executor worker = (Executor) extra;
                // A NotifyTask (variant 2) carrying the state current at registration is posted to
                // the new listener's executor at once.
                worker.execute(new NotifyTask(r, current, 2));
                return;
            }
            case 25: {
                EncoderInput p = (EncoderInput) target;
                EncoderCore itemView = p.encoder;
                Executor context = (Executor) payload;
                final EncoderCallback item = (EncoderCallback) extra;
                // Nothing is posted in state 8; a rejected post is logged and dropped, while a
                // null callback throws NullPointerException out of run().
                if (itemView.state != 8) {
                    try {
                        Objects.requireNonNull(item);
                        context.execute(new EncoderCallbackTask(item, 1));
                    } catch (RejectedExecutionException e) {
                        CameraLog.warn(itemView.tag, "Unable to post to the supplied executor.", e);
                    }
                }
                return;
            }
            case 26: {
                Object[] returned = new Object[3];
                PendingReply itself = new PendingReply(3);
                ClientProxy retainedReference = (ClientProxy) target;
                ClientApi repack = retainedReference.api;
                WebView webView = (WebView) payload;
                ClientCertRequest request = (ClientCertRequest) extra;
                
                // The array holds proxy, view and request in the order the channel message lists
                // them.
                returned[0] = retainedReference;
                returned[1] = webView;
                returned[2] = request;
                repack.getClass();
                // The arguments are checked only after being placed in the array, so a null one
                // throws before any message is sent.
                KotlinIntrinsics.checkNotNullParameter(retainedReference, "pigeon_instanceArg");
                KotlinIntrinsics.checkNotNullParameter(webView, "viewArg");
                KotlinIntrinsics.checkNotNullParameter(request, "requestArg");
                CameraRegistry reiterable = repack.registrar;
                reiterable.getClass();
                MessageCodec itemType = reiterable.codec();
                Object shared = Channel.SHARED;
                BinaryMessenger mutableIterator = (BinaryMessenger) reiterable.messenger;
                // Sends the three-element list on the onReceivedClientCertRequest channel with the
                // registrar's codec; the reply reaches the PendingReply through ReplyAdapter
                // variant 6.
                new Channel(mutableIterator, 
                      "dev.flutter.pigeon.webview_flutter_android"
                        + ".WebViewClient.onReceivedClientCertRequest", 
                      itemType, null)
                    .send(ListFactory.listOf(returned),
                        new ReplyAdapter(6, itself));
                return;
            } case 27: {
                Object[] returned = new Object[3];
                PendingReply itself = new PendingReply(3);
                ClientProxy retainedReference = (ClientProxy) target;
                ClientApi repack = retainedReference.api;
                WebView webView = (WebView) payload;
                WebResourceRequest request = (WebResourceRequest) extra;
                
                returned[0] = retainedReference;
                returned[1] = webView;
                returned[2] = request;
                repack.getClass();
                // Same checks as case 26, so a null argument throws before anything is sent.
                KotlinIntrinsics.checkNotNullParameter(retainedReference, "pigeon_instanceArg");
                KotlinIntrinsics.checkNotNullParameter(webView, "webViewArg");
                KotlinIntrinsics.checkNotNullParameter(request, "requestArg");
                CameraRegistry reiterable = repack.registrar;
                reiterable.getClass();
                MessageCodec itemType = reiterable.codec();
                Object shared = Channel.SHARED;
                BinaryMessenger mutableIterator = (BinaryMessenger) reiterable.messenger;
                // Sends proxy, view and request on the requestLoading channel with the registrar's
                // codec; the reply reaches the PendingReply through ReplyAdapter variant 7.
                new Channel(mutableIterator, 
                      "dev.flutter.pigeon.webview_flutter_android"
                        + ".WebViewClient.requestLoading", itemType, null)
                    .send(ListFactory.listOf(returned),
                    new ReplyAdapter(7, itself));
                return;
            } case 28: {
                AnalyticsHub box = (AnalyticsHub) target;
                box.getClass();
                // Builds the queue from payload and stores a copy of it as the tracker's queue.
                FrozenList text = ((FrozenListBuilder) payload).build();
                LegacyCollector collector = box.collector;
                PlayerHandle player = collector.player;
                QueueTracker tracker = collector.tracker;
                tracker.queue = FrozenCollection.copyOf(text);
                // A non-empty queue sets the playing period to its first entry and the reading
                // period to extra; an empty one leaves both as they were.
                if(!text.isEmpty()) {
                    tracker.playingPeriod = (PeriodKey) text.get(0);
                    PeriodKey reading = (PeriodKey) this.extra;
                    tracker.readingPeriod = reading;
                }
                // The current period is resolved only when unset, from the player, the new queue,
                // the playing period and the stored period.
                if(tracker.currentPeriod == null) {
                    tracker.currentPeriod = QueueTracker.resolveCurrent(player, (FrozenCollection) tracker.queue,
                            (PeriodKey) tracker.playingPeriod, (LegacyPeriod) tracker.period);
                }
                // The tracker then updates itself against the player's current timeline.
                tracker.updateForTimeline(((LegacyPlayer) player).currentTimeline());
                return;
            } default: {
                // Same steps as case 28 on the media types; reached by any kind outside 0 to 28.
                MediaAnalyticsHub g = (MediaAnalyticsHub) target;
                Objects.requireNonNull(g);
                FrozenList text = ((FrozenListBuilder) payload).build();
                MediaCollector collector = g.collector;
                MediaPlayerHandle player = collector.player;
                QueueTracker tracker = collector.tracker;
                tracker.queue = FrozenCollection.copyOf(text);
                if(!text.isEmpty()) {
                    tracker.playingPeriod = (MediaPeriodRef) text.get(0);
                    MediaPeriodRef reading = (MediaPeriodRef) this.extra;
                    tracker.readingPeriod = reading;
                }
                if(tracker.currentPeriod == null) {
                    tracker.currentPeriod = QueueTracker.resolveCurrentMedia(player, (FrozenCollection) tracker.queue,
                            (MediaPeriodRef) tracker.playingPeriod, (MediaPeriodInfo) tracker.period);
                }
                tracker.updateForMediaTimeline(((MediaPlayerImpl) player).currentTimeline());
                return;
            }
        }
    }
}
