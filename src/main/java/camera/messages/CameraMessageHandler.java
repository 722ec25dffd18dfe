/*
 * Acts as one multi-purpose handler: the integer kind, fixed by the constructor, decides what the
 * untyped target and delegate fields hold, and so which methods an instance can serve. Camera
 * methods resolve and register objects in an InstanceRegistry keyed by Long ids, and announce
 * host-created objects to Dart over named Flutter channels before returning their ids. Other
 * methods make binder transactions on a remote map stub, bind view layouts, send or delete cached
 * crash reports, and drive RTSP setup from a session description and then a play response. A
 * method called on an instance whose fields hold other types fails with ClassCastException at its
 * first cast.
 */
package camera.messages;

import support.MeteringContext;
import app.media.ProxyHolder;

import common.ImmutableList;
import common.ImmutableTrackList;
import common.ListBuilder;
import common.ValueHolder;

import core.Endpoint;
import core.SharedRegistry;

import base.CameraException;
import base.CameraSelectorSet;
import base.CaptureUseCase;
import base.ConfigBuilderFactory;
import base.ConfigOptions;
import base.FocusMeteringResult;
import base.ImageFrame;
import base.MeteringResult;
import base.SessionListener;
import base.TextCase;

import policies.StrategyFactory;

import impl.CameraControlRef;
import app.channel.CameraInfoRef;
import impl.CaptureKeys;
import app.channel.ChannelHandler;
import app.channel.ConfigBuilder;
import impl.LensFacingInfo;
import impl.ParamKeys;

import util.AssertUtils;
import util.ViewBindings;

import messaging.BinaryMessenger;
import messaging.MessageBuffer;

import pigeon.ActivityHolder;
import pigeon.ApiCodec;
import pigeon.InstanceRegistry;
import pigeon.PigeonApiHolder;
import pigeon.PlaneProxyApi;
import pigeon.ResolutionMessage;
import pigeon.ResultCallback;
import pigeon.Sink;
import pigeon.SupportedTypeData;

import crash.CrashController;
import crash.CrashReportingContext;
import crash.DataCollectionArbiter;
import crash.ReportFilter;

import hls.ResultOptions;
import hls.ResultParser;
import hls.ResultSource;
import hls.ResultStore;

import maps.ProjectionDelegate;
import maps.RemoteStub;
import maps.UiSettingsDelegate;

import rtsp.EventRelay;
import rtsp.KeepAliveMonitor;
import rtsp.MediaDescription;
import rtsp.MediaLocator;
import rtsp.PlayResponse;
import rtsp.RtpExtractor;
import rtsp.RtpReader;
import rtsp.RtspPeriod;
import rtsp.RtspSource;
import rtsp.RtspStream;
import rtsp.RtspTrack;
import rtsp.SessionDescription;
import rtsp.SessionRange;
import rtsp.TrackControl;
import rtsp.TrackLoader;

import bridge.ChannelBridge;
import bridge.MessageCache;

import async.Task;
import async.TaskBase;
import async.TaskCompletionSource;
import async.TaskSource;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.util.Size;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.location.MultiplexedHandler;

import com.google.android.gms.maps.model.CameraPosition;
import com.zalbezo.salesmatechatsdk.app.view.AppTextView;
import com.zalbezo.salesmatechatsdk.app.view.htmltextview.HtmlTextView;

import io.flutter.view.TextureRegistry;

import parsing.ResultTask;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import media.ParserException;

import app.camera.host.CameraApiHost;

import callbacks.CallbackHandler;
import checks.Guard;
import consumers.ResultConsumer;
import continuations.ContinuationAdapter;
import errors.RemoteCallException;
import frames.MediaPacket;
import handlers.ListenerAdapter;
import interop.InteropControl;
import camera2.Camera2Control;
import binder.RemoteService;
import parcels.ParcelWriter;
import mapmodel.MapStyle;
import mediautil.Checks;
import mediautil.Util;
import observers.ReplyCallback;
import parsers.ConcurrentTask;
import persistence.FileStore;
import persistence.ReportPersistence;
import replies.MessageReply;
import resolution.ResolutionSelector;
import resolution.ResolutionStrategy;
import selectors.SelectorFactory;
import settings.AppSettings;
import taskutil.TaskUtils;
import tasks.TaskHolder;
import text.Messages;
import workers.WorkerExecutor;

// Shared handler; kind selects which behaviour an instance provides.
public final class CameraMessageHandler implements CallbackHandler, SessionListener, TaskSource, ResultStore, ChannelBridge {
    public static SharedRegistry sharedRegistry;
    /**
     * Set once by a constructor and read by the switching methods; it must match what target and
     * delegate were filled with, since every method casts those fields without checking.
     */
    public final int kind;
    /**
     * Holds the main collaborator for the current kind, most often an InstanceRegistry, otherwise
     * a remote stub, a sink, a task, a file name or a view.
     */
    public Object target;
    /**
     * Holds the secondary collaborator for the current kind; getUiSettings also fills it lazily,
     * so it can change after construction.
     */
    public Object delegate;

    /**
     * Stores the three values as given, with no kind-specific setup, so the caller must pass
     * objects matching what that kind's methods cast them to.
     */
    public CameraMessageHandler(int kind, Object delegate, Object target, boolean unused) {
        this.kind = kind;
        this.delegate = delegate;
        this.target = target;
    }

    /**
     * Checks three child views in order and returns a handler only when all three exist. The image
     * and text views are only checked for presence; just the root and the RecyclerView are kept,
     * as target and delegate under kind 4.
     */
    public static CameraMessageHandler bindLayout(View root) {
        // id is advanced before each lookup, so if the loop stops early it still holds the ID that
        // was missing. For example, when the image view exists but the text view does not, the
        // exception names the second ID.
        int id = 2131362105;
        if (((AppCompatImageView) ViewBindings.findChildViewById(root, 2131362105)) != null) {
            id = 2131362109;
            View v = ViewBindings.findChildViewById(root, 2131362109);
            if (v != null) {
                AppTextView textView = (AppTextView) v;
                id = 2131362260;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(root, 2131362260);
                if (recyclerView != null) {
                    // Resolves to the (Object, Object, int) constructor, so the root becomes
                    // target and the RecyclerView becomes delegate; the cast fails with
                    // ClassCastException if root is not a LinearLayout.
                    return new CameraMessageHandler((LinearLayout) root, recyclerView, 4);
                }
            }
        }
        // Reached only when one of the three lookups returned null; getResourceName gives a
        // readable name for the error message.
        String name = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * Binds a layout that needs a single HtmlTextView child; the root (which must be a
     * RelativeLayout) becomes target and the text view delegate, under kind 5.
     */
    public static CameraMessageHandler bindHtmlLayout(View root) {
        HtmlTextView htmlTextView = (HtmlTextView) ViewBindings.findChildViewById(root, 2131362403);
        if (htmlTextView == null) {
            String name = root.getResources().getResourceName(2131362403);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        return new CameraMessageHandler((RelativeLayout) root, htmlTextView, 5);
    }

    /**
     * Same pattern as bindHtmlLayout but for one image view child, under kind 6.
     */
    public static CameraMessageHandler bindAvatarLayout(View root) {
        AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(root, 2131362098);
        if (imageView == null) {
            String name = root.getResources().getResourceName(2131362098);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        return new CameraMessageHandler((RelativeLayout) root, imageView, 6);
    }

    /**
     * Expects the kind-10 layout, in which delegate is a MeteringContext whose second slot holds
     * the messenger and whose third slot holds the registry.
     */
    @Override
    public void sendFocusMeteringResult(Object focusMeteringResult) {
        FocusMeteringResult result = (FocusMeteringResult) focusMeteringResult;
        MeteringContext context = (MeteringContext) delegate;
        BinaryMessenger messenger = (BinaryMessenger) context.second;
        InstanceRegistry registry = (InstanceRegistry) context.third;
        MessageReply reply = new MessageReply();
        // A result already in the registry was announced before, so the create message is skipped
        // to avoid giving Dart a second instance for the same object.
        boolean registered = registry.containsInstance(result);
        if (!registered) {
            Long id = registry.addHostCreatedInstance(result);
            MessageBuffer buffer = new MessageBuffer();
            // Sends the new id to the Dart create handler; the reply lands in a fresh MessageReply
            // that nothing here reads, so this method does not wait for Dart.
            CameraApiHost api = new CameraApiHost(messenger, "dev.flutter.pigeon.FocusMeteringResultFlutterApi.create", buffer, null);
            List args = new ArrayList(Collections.singletonList(id));
            api.send(args, new ResultCallback(7, reply));
        }
        // Runs after any registration above, so even a first-seen result has an identifier by now;
        // that id is what the sink receives.
        Long luid = ((InstanceRegistry) context.third).getIdentifier(result);
        ((Sink) target).success(luid);
    }

    /**
     * Hands the preview request a Flutter-backed surface. The callback is attached and the size
     * set before getSurface, so the surface obtained is the one sized to the request's resolution.
     */
    @Override
    public void startPreview(MeteringResult request) {
        ListenerAdapter callback = new ListenerAdapter(23, request);
        TextureRegistry.SurfaceProducer surface = (TextureRegistry.SurfaceProducer) target;
        surface.setCallback(callback);
        surface.setSize(request.resolution.getWidth(), request.resolution.getHeight());
        Surface s = surface.getSurface();
        // Each call creates a new single-thread executor for the surface result, and the
        // ResultConsumer receives both this handler and the surface it was given.
        request.provideSurface(s, Executors.newSingleThreadExecutor(), new ResultConsumer(this, s, 2));
    }

    /**
     * Creates an empty marker file named by target inside the FileStore's common directory.
     * createNewFile does not fail when the file already exists, and an IOException is logged
     * rather than thrown, so callers get no failure signal.
     */
    public void writeCrashMarker() {
        String markerName = (String) target;
        try {
            FileStore crashlyticsCore = (FileStore) delegate;
            File dir = (File) crashlyticsCore.commonDir;
            new File(dir, markerName).createNewFile();
        } catch (IOException e) {
            Log.e("FirebaseCrashlytics", "Error creating marker: ".concat(markerName), e);
        }
    }

    @Override
    public ResultTask buildSettingsResult() {
        List tasks = (List) delegate;
        ResultTask parser = ((ConcurrentTask) target).buildSettingsResult();
        return new ChannelHandler(parser, tasks, 7);
    }

    @Override
    public void onError(Throwable error) {
        if (error instanceof CameraException) {
            Sink sink = (Sink) target;
            sink.success(null);
        } else {
            Sink sink = (Sink) target;
            sink.error(error);
        }
    }

    @Override
    public ResultTask buildResultFuture(ResultOptions options, ResultSource source) {
        ConcurrentTask task = (ConcurrentTask) target;
        // Dereferences target so that a null task fails here with NullPointerException before any
        // parser is built.
        task.getClass();
        ResultParser q = new ResultParser(options, source);
        List list = (List) delegate;
        return new ChannelHandler(q, list, 7);
    }

    /**
     * Expects the kind-16 layout: target is the registry and delegate a PigeonApiHolder that
     * supplies the messenger.
     */
    public void createLiveDataObserver(LiveData liveData, ReplyCallback callback) {
        InstanceRegistry registry = (InstanceRegistry) target;
        boolean registered = registry.containsInstance(liveData);
        // The callback is passed on only when a create message is actually sent; for LiveData that
        // is already registered, nothing is sent and callback is not used.
        if (!registered) {
            Long id = registry.addHostCreatedInstance(liveData);
            SupportedTypeData holder = new SupportedTypeData();
            holder.value = 1;
            PigeonApiHolder apiHolder = (PigeonApiHolder) delegate;
            Object shared = CameraApiHost.shared;
            // The arguments are the new id and a SupportedTypeData whose value is 1, encoded with
            // the shared ApiCodec instance.
            CameraApiHost api = new CameraApiHost(apiHolder.messenger, "dev.flutter.pigeon.LiveDataFlutterApi.create", ApiCodec.INSTANCE, null);
            List args = Arrays.asList(new Object[]{id, holder});
            api.send(new ArrayList(args), new TaskHolder(29, callback));
        }
    }

    /**
     * Builds a ResolutionStrategy from Dart arguments and stores it under the Dart-chosen id. With
     * both arguments null it stores DEFAULT. A fallback rule without a bound size is rejected.
     * With a size, for example width 1280, height 720 and fallback 2, it stores a strategy for
     * Size(1280, 720) with rule 2.
     */
    public void setResolutionStrategy(Long instanceId, ResolutionMessage message, Long fallbackRule) {
        ResolutionStrategy resolutionStrategy;
        if (message == null && fallbackRule == null) {
            resolutionStrategy = ResolutionStrategy.DEFAULT;
        } else if (message == null) {
            throw new IllegalArgumentException("A bound size must be specified if a non-null fallback rule is specified to create a valid ResolutionStrategy.");
        } else {
            Size size = new Size(message.width.intValue(), message.height.intValue());
            StrategyFactory policy = (StrategyFactory) delegate;
            resolutionStrategy = new ResolutionStrategy(size, fallbackRule.intValue());
        }
        ((InstanceRegistry) target).addDartCreatedInstance(instanceId, resolutionStrategy);
    }

    /**
     * Turns normalized x and y (and optional size z) into a metering point for the camera info
     * registered under layer, and stores it under idx. When z is null, 0.15 is used: x=0.5, y=0.5,
     * z=null maps through mapPoint(0.5f, 0.5f, 0.15f).
     */
    public void setFocusPoint(Long idx, Double x, Double y, Double z, Long layer) {
        InstanceRegistry registry = (InstanceRegistry) target;
        Object cameraInfo = registry.getInstance(layer);
        // A missing camera-info id fails here with NullPointerException, before any display
        // lookup.
        Objects.requireNonNull(cameraInfo);
        CameraInfoRef infoRef = (CameraInfoRef) cameraInfo;
        int sdk = Build.VERSION.SDK_INT;
        MultiplexedHandler wrapper = (MultiplexedHandler) delegate;
        Display display;
        // Activity.getDisplay exists only from API 30, so older releases fall back to the
        // WindowManager's default display.
        if (sdk >= 30) {
            FragmentActivity activity = (FragmentActivity) wrapper.target;
            display = activity.getDisplay();
        } else {
            FragmentActivity activity = (FragmentActivity) wrapper.target;
            Object wm = activity.getSystemService("window");
            WindowManager windowManager = (WindowManager) wm;
            display = windowManager.getDefaultDisplay();
        }
        ProxyHolder proxyHolder = new ProxyHolder(display, infoRef, 19);
        ConfigOptions configBuilder = z == null ? proxyHolder.mapPoint(x.floatValue(), y.floatValue(), 0.15F) : proxyHolder.mapPoint(x.floatValue(), y.floatValue(), z.floatValue());
        registry.addDartCreatedInstance(idx, configBuilder);
    }

    @Override
    public Task handleCrashReports(Object input) {
        Task task;
        switch (kind) {
            case 22: {
                AppSettings settings = (AppSettings) input;
                // Null settings still produce a completed task, so a caller waiting on the result
                // is not left hanging.
                if (settings == null) {
                    Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null);
                    task = TaskUtils.forResult(null);
                } else {
                    CrashReportingContext ctx = (CrashReportingContext) delegate;
                    Task t1 = CrashController.collectPendingTasks(ctx.controller);
                    CrashController crashlyticsCore = ctx.controller;
                    // The session id in target is forwarded only when the context allows it;
                    // otherwise sendReports receives null.
                    String token = ctx.sendSessionId ? (String) target : null;
                    TaskBase t2 = crashlyticsCore.reportingCoordinator.sendReports(crashlyticsCore.backgroundWorker.executor, token);
                    // The result completes only when both the pending-task collection and the
                    // report send have finished.
                    task = TaskUtils.whenAll(Arrays.asList(new TaskBase[]{t1, t2}));
                }
                break;
            }
            default: {
                // Unboxing throws NullPointerException if the input is null.
                Boolean hasTokenAndProcessed = (Boolean) input;
                boolean ready = hasTokenAndProcessed.booleanValue();
                CrashController core = (CrashController) delegate;
                // False means reports must not be sent, so this branch deletes every cached report
                // and marks reporting as handled.
                if (!ready) {
                    // Level 2 is Log.VERBOSE, checked so the message is built only when verbose
                    // logging is enabled for this tag.
                    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                        Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null);
                    }
                    ReportFilter filter = CrashController.REPORT_FILTER;
                    File pendingDir = (File) core.fileStore.commonDir;
                    // listFiles returns null when the directory is missing or unreadable, so each
                    // listing goes through safeList before it is iterated or deleted.
                    File[] pending = pendingDir.listFiles(filter);
                    List pendingList = FileStore.safeList(pending);
                    Iterator it = pendingList.iterator();
                    while (it.hasNext()) {
                        File f = (File) it.next();
                        f.delete();
                    }
                    // After the filtered files in the common directory, three more report
                    // directories (regular, priority and native) are cleared in full.
                    ReportPersistence localPersistence = (ReportPersistence) core.reportingCoordinator.persistence;
                    FileStore files = localPersistence.fileStore;
                    File incompleteDir = (File) files.reportsDir;
                    File[] incomplete = incompleteDir.listFiles();
                    ReportPersistence.deleteFiles(FileStore.safeList(incomplete));
                    File completeDir = (File) files.priorityReportsDir;
                    File[] complete = completeDir.listFiles();
                    ReportPersistence.deleteFiles(FileStore.safeList(complete));
                    File openDir = (File) files.nativeReportsDir;
                    File[] opened = openDir.listFiles();
                    ReportPersistence.deleteFiles(FileStore.safeList(opened));
                    // Completing reportsHandled is what signals to waiters that cached reports
                    // were dealt with, here by deletion.
                    core.reportsHandled.trySetResult(null);
                    task = TaskUtils.forResult(null);
                } else {
                    // Level 3 is Log.DEBUG.
                    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                        Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null);
                    }
                    boolean allow = hasTokenAndProcessed.booleanValue();
                    DataCollectionArbiter uid = core.dataCollectionArbiter;
                    if (allow) {
                        TaskCompletionSource source = (TaskCompletionSource) uid.dataCollectionTask;
                        // The data collection task is completed first, so work waiting on
                        // collection being allowed can go ahead before reports are sent.
                        source.trySetResult(null);
                        WorkerExecutor executor = core.backgroundWorker.executor;
                        ContinuationAdapter continuation = new ContinuationAdapter(28, this);
                        // Chains the send onto the task in target, running the continuation on the
                        // background worker's executor; the continuation gets this handler.
                        task = ((Task) target).onSuccessTask(executor, continuation);
                    } else {
                        uid.getClass();
                        throw new IllegalStateException("An invalid data collection token was used.");
                    }
                }
            }
        }
        return task;
    }

    /**
     * Kind 8 treats argument as the id of a registered CameraControl; every other kind treats it
     * as a lens-facing value for a new camera selector.
     */
    public void setCameraLens(Long instanceId, Long argument) {
        switch (kind) {
            case 8: {
                InstanceRegistry registry = (InstanceRegistry) target;
                Object obj = registry.getInstance(argument);
                Objects.requireNonNull(obj);
                CameraControlRef info = (CameraControlRef) obj;
                CameraControlRef impl = info.getImplementation();
                boolean ok = impl instanceof Camera2Control;
                // Only a CameraControl backed by Camera2Control carries the interop control stored
                // below; any other implementation fails this argument check.
                AssertUtils.checkArgument("CameraControl doesn't contain Camera2 implementation.", ok);
                Camera2Control camera2 = (Camera2Control) impl;
                InteropControl lens = camera2.interopControl;
                registry.addDartCreatedInstance(instanceId, lens);
                break;
            }
            default: {
                SelectorFactory selector = (SelectorFactory) delegate;
                // Dereferences the selector factory so that a null delegate fails here.
                selector.getClass();
                LinkedHashSet lensFacing = new LinkedHashSet();
                // A null lens facing leaves the filter set empty, giving a selector with no lens
                // filter. A value such as 1 adds one LensFacingInfo(1), and -1 is rejected by the
                // state check.
                if (argument != null) {
                    int intValue = argument.intValue();
                    boolean supported = intValue != -1;
                    AssertUtils.checkState("The specified lens facing is invalid.", supported);
                    LensFacingInfo info = new LensFacingInfo(intValue);
                    lensFacing.add(info);
                }
                CameraSelectorSet result = new CameraSelectorSet();
                result.filters = lensFacing;
                ((InstanceRegistry) target).addDartCreatedInstance(instanceId, result);
                break;
            }
        }
    }

    /**
     * Builds a capture use case from optional Dart arguments: only non-null options are inserted,
     * so options left null keep whatever the builder already had.
     */
    public void setCaptureOptions(Long instanceId, Long rotation, Long flashMode, Long resolutionSelectorId) {
        ConfigBuilderFactory builder = new ConfigBuilderFactory(1);
        ConfigBuilder configBuilder = builder.options;
        if (rotation != null) {
            int intValue = rotation.intValue();
            configBuilder.insertOption(CaptureKeys.TARGET_ROTATION, Integer.valueOf(intValue));
        }
        if (flashMode != null) {
            int intValue = flashMode.intValue();
            configBuilder.insertOption(ParamKeys.FLASH_MODE, Integer.valueOf(intValue));
        }
        InstanceRegistry registry = (InstanceRegistry) delegate;
        // A given selector id must resolve to a registered ResolutionSelector; an unknown id fails
        // with NullPointerException before build.
        if (resolutionSelectorId != null) {
            Object obj = registry.getInstance(resolutionSelectorId);
            Objects.requireNonNull(obj);
            ResolutionSelector selector = (ResolutionSelector) obj;
            configBuilder.insertOption(CaptureKeys.RESOLUTION_SELECTOR, selector);
        }
        CaptureUseCase options = builder.build();
        registry.addDartCreatedInstance(instanceId, options);
    }

    /**
     * layer is the id of a registered camera selector and layers holds camera-info ids. The infos
     * are resolved, filtered by the selector, and the survivors mapped back to registry ids in the
     * order the filter returns them.
     */
    public ArrayList resolveCameraInfos(Long layer, List layers) {
        InstanceRegistry registry = (InstanceRegistry) target;
        Object selectorObj = registry.getInstance(layer);
        Objects.requireNonNull(selectorObj);
        CameraSelectorSet selector = (CameraSelectorSet) selectorObj;
        ArrayList infos = new ArrayList();
        Iterator it = layers.iterator();
        while (it.hasNext()) {
            // Each entry is read through Number, so both Integer and Long entries are accepted.
            long newId = ((Number) it.next()).longValue();
            Object info = registry.getInstance(newId);
            // Any unknown id aborts the whole call with NullPointerException; no partial list is
            // returned.
            Objects.requireNonNull(info);
            CameraInfoRef infoRef = (CameraInfoRef) info;
            infos.add(infoRef);
        }
        List result = selector.filter(infos);
        ArrayList layers2 = new ArrayList();
        Iterator it2 = result.iterator();
        while (it2.hasNext()) {
            CameraInfoRef infoRef = (CameraInfoRef) it2.next();
            Long id = registry.getIdentifier(infoRef);
            layers2.add(id);
        }
        return layers2;
    }

    /**
     * Returns whatever is registered under id, cast to CameraControlRef; a missing id throws
     * NullPointerException.
     */
    public CameraControlRef getCameraInfo(Long id) {
        Object info = ((InstanceRegistry) target).getInstance(id);
        Objects.requireNonNull(info);
        return (CameraControlRef) info;
    }

    /**
     * Makes a synchronous binder call with transaction code 1 and reads the returned
     * CameraPosition with its CREATOR. The reply parcel is recycled after reading, so the position
     * must be fully unparcelled first.
     */
    public CameraPosition getCameraPosition() {
        try {
            RemoteService service = (RemoteStub) target;
            Parcel requestParcelable = service.obtainData();
            Parcel result = service.transact(requestParcelable, 1);
            CameraPosition position = (CameraPosition) ParcelWriter.readParcelable(result, CameraPosition.CREATOR);
            result.recycle();
            return position;
        } catch (RemoteException e) {
            // RemoteException is checked, so it is wrapped in RemoteCallException, which must be
            // unchecked because this method declares no throws.
            throw new RemoteCallException(e);
        }
    }

    /**
     * Registers each plane of the frame registered under instanceId and returns the planes' ids in
     * plane order. The delegate is the nested kind-18 handler that the kind-15 constructor builds
     * over the same messenger and registry.
     */
    public ArrayList getImagePlanes(Long instanceId) {
        InstanceRegistry registry = (InstanceRegistry) target;
        Object frameObj = registry.getInstance(instanceId);
        Objects.requireNonNull(frameObj);
        ImageFrame frame = (ImageFrame) frameObj;
        MediaPacket[] planes = frame.getPlanes();
        ArrayList list = new ArrayList();
        for (MediaPacket proxy : planes) {
            ByteBuffer buffer = (ByteBuffer) proxy.getBuffer();
            // ByteBuffer.get advances the buffer's position, so the bytes copied are those from
            // the current position to the limit, and a second pass over the same plane would copy
            // fewer.
            byte[] buf = new byte[buffer.remaining()];
            buffer.get(buf, 0, buf.length);
            // The variables w and h hold the pixel stride and row stride, which are sent to Dart
            // as the third and fourth create arguments.
            long w = (long) proxy.getPixelStride();
            long h = (long) proxy.getRowStride();
            MessageReply reply = new MessageReply();
            CameraMessageHandler handler = (CameraMessageHandler) delegate;
            InstanceRegistry registry1 = (InstanceRegistry) handler.target;
            boolean registered = registry1.containsInstance(proxy);
            // Plane bytes and strides travel to Dart only when the plane is registered for the
            // first time; a plane already known just has its id returned.
            if (!registered) {
                Long id = registry1.addHostCreatedInstance(proxy);
                PlaneProxyApi api = (PlaneProxyApi) handler.delegate;
                Object shared = CameraApiHost.shared;
                MessageBuffer buffer1 = new MessageBuffer();
                CameraApiHost apiHost = new CameraApiHost(api.messenger, "dev.flutter.pigeon.PlaneProxyFlutterApi.create", buffer1, null);
                List args = Arrays.asList(id, buf, w, h);
                ArrayList argList = new ArrayList(args);
                apiHost.send(argList, new ResultCallback(11, reply));
            }
            // Looks the id up in this handler's registry, which for the kind-15 layout is the same
            // registry object the nested handler registered into.
            Long newId = registry.getIdentifier(proxy);
            list.add(newId);
        }
        return (ArrayList) list;
    }

    /**
     * Binder call with code 26 that returns the remote projection interface, or null when the
     * reply carries no binder. Each call makes a new transaction and a new ValueHolder.
     */
    public ValueHolder getProjection() {
        try {
            RemoteService service = (RemoteStub) target;
            Parcel requestParcelable = service.obtainData();
            Parcel result = service.transact(requestParcelable, 26);
            IBinder binder = result.readStrongBinder();
            ProjectionDelegate projection;
            if (binder == null) {
                projection = null;
            } else {
                // queryLocalInterface returns the in-process implementation when the binder lives
                // in this process; otherwise the binder is wrapped in a proxy that makes the calls
                // remotely.
                IInterface res = binder.queryLocalInterface("com.google.android.gms.maps.internal.IProjectionDelegate");
                boolean isInstance = res instanceof ProjectionDelegate;
                if (isInstance) {
                    projection = (ProjectionDelegate) res;
                } else {
                    ProjectionDelegate proxy = new ProjectionDelegate(binder, "com.google.android.gms.maps.internal.IProjectionDelegate", 3);
                    projection = proxy;
                }
            }
            result.recycle();
            ValueHolder holder = new ValueHolder(21, projection);
            return holder;
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    /**
     * Fetches the UI settings interface on the first call (binder code 25) and caches the wrapper
     * in delegate; later calls return the cached wrapper without any transaction.
     */
    public MultiplexedHandler getUiSettings() {
        try {
            if ((MultiplexedHandler) delegate == null) {
                RemoteService service = (RemoteStub) target;
                Parcel requestParcelable = service.obtainData();
                Parcel result = service.transact(requestParcelable, 25);
                IBinder binder = result.readStrongBinder();
                UiSettingsDelegate uiSettings;
                if (binder == null) {
                    uiSettings = null;
                } else {
                    IInterface res = binder.queryLocalInterface("com.google.android.gms.maps.internal.IUiSettingsDelegate");
                    boolean isInstance = res instanceof UiSettingsDelegate;
                    if (isInstance) {
                        uiSettings = (UiSettingsDelegate) res;
                    } else {
                        UiSettingsDelegate proxy = new UiSettingsDelegate(binder, "com.google.android.gms.maps.internal.IUiSettingsDelegate", 3);
                        uiSettings = proxy;
                    }
                }
                result.recycle();
                // The wrapper is cached even when the binder was null, so a null result is not
                // fetched again.
                MultiplexedHandler wrapper = new MultiplexedHandler(29, uiSettings);
                delegate = wrapper;
            }
            MultiplexedHandler wrapper = (MultiplexedHandler) delegate;
            return wrapper;
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    /**
     * Handles the parsed session description: it reads the optional range, builds one track for
     * each playable media description, starts a loader for each track, then publishes duration and
     * seekability to the source.
     */
    public void onSdpReceived(MediaPacket mediaPacket) {
        SessionRange range = SessionRange.DEFAULT;
        SessionDescription message = (SessionDescription) mediaPacket.payload;
        String rangeStr = (String) message.attributes.get("range");
        RtspStream stream = (RtspStream) delegate;
        // Without a range attribute, SessionRange.DEFAULT is kept. A malformed range is reported
        // as an error and stops setup before any track is created.
        if (rangeStr != null) {
            try {
                range = SessionRange.parse(rangeStr);
            } catch (ParserException e) {
                EventRelay session = stream.sessionRelay;
                session.reportError("SDP format error.", e);
                return;
            }
        }
        Uri uri = stream.uri;
        ListBuilder builder = new ListBuilder();
        for (int i = 0; i < ((ImmutableTrackList) message.mediaDescriptions).size(); i++) {
            MediaDescription description = (MediaDescription) ((ImmutableTrackList) message.mediaDescriptions).get(i);
            // Upper-casing makes the encoding match case-insensitive, so "h264" is accepted as
            // "H264".
            String mediaType = TextCase.toUpperCase(description.rtpMap.encoding);
            // Only these encodings are played.
            boolean playable;
            switch (mediaType) {
                case "MPEG4-GENERIC":
                case "AC3":
                case "H264":
                    playable = true;
                    break;
                default:
                    playable = false;
                    break;
            }
            if (playable) {
                RtspTrack track = new RtspTrack(description, uri);
                builder.add(track);
            }
        }
        ImmutableTrackList tracks = builder.build();
        // When no description used a supported encoding, an error is reported and no loaders or
        // timeline changes are made.
        if (tracks.isEmpty()) {
            EventRelay session = stream.sessionRelay;
            session.reportError("No playable track.", null);
            return;
        }
        EventRelay session = stream.sessionRelay;
        session.getClass();
        for (int i = 0; i < tracks.size(); i++) {
            RtspTrack track = (RtspTrack) tracks.get(i);
            RtspPeriod media = (RtspPeriod) session.owner;
            // The loop index becomes the loader's track index, so loaders are numbered 0..n-1 in
            // the order of the playable tracks.
            TrackLoader trackImpl = new TrackLoader(media, track, i, media.channelFactory);
            ArrayList trackList = media.trackLoaders;
            trackList.add(trackImpl);
            trackImpl.startLoading();
        }
        RtspPeriod media = (RtspPeriod) session.owner;
        ListenerAdapter mediaSource = RtspPeriod.getListener(media);
        long startMs = range.startMs;
        long endMs = range.endMs;
        // Duration is the range span converted to microseconds; for a range from 0 ms to 60000 ms
        // this is 60,000,000.
        long durationUs = Util.msToUs(endMs - startMs);
        RtspSource rtspNetworkVideo = (RtspSource) mediaSource.listener;
        rtspNetworkVideo.durationUs = durationUs;
        // -9223372036854775807L marks an unknown end time.
        boolean seekable = endMs != -9223372036854775807L;
        rtspNetworkVideo.seekable = seekable;
        rtspNetworkVideo.live = (endMs == -9223372036854775807L);
        // The timeline stops being a placeholder and is rebuilt before tracksReady is set, which
        // is the last step of setup.
        rtspNetworkVideo.placeholder = false;
        rtspNetworkVideo.updateTimeline();
        stream.tracksReady = true;
    }

    /**
     * Handles the reply to PLAY: it moves the stream from state 1 to state 2, starts keep-alive,
     * matches the RTP-Info entries to the track loaders to seed timestamps and sequence numbers,
     * then settles any pending or requested seek.
     */
    public void applyTrackSetup(PlayResponse trackSetup) {
        RtspStream rtspStream = (RtspStream) delegate;
        // Calling this outside state 1 fails the check, which stops a repeated or early play
        // response from rerunning setup.
        Checks.checkState(rtspStream.state == 1);
        rtspStream.state = 2;
        // The monitor is created at most once for each stream, and its scheduled flag keeps it
        // from being posted twice; the first check fires 30000 ms later.
        if (rtspStream.keepAlive == null) {
            KeepAliveMonitor monitor = new KeepAliveMonitor(rtspStream);
            rtspStream.keepAlive = monitor;
            boolean started = monitor.scheduled;
            if (!started) {
                monitor.scheduled = true;
                monitor.handler.postDelayed(monitor, 30000L);
            }
        }
        // The pending seek is cleared with the same sentinel the file uses for an unknown time.
        rtspStream.pendingSeekUs = -9223372036854775807L;
        EventRelay session = rtspStream.playbackRelay;
        long startTimeUs = Util.msToUs(((SessionRange) trackSetup.timing).startMs);
        ImmutableList locators = (ImmutableList) trackSetup.rtpInfos;
        session.getClass();
        // Collects the paths of the RTP-Info URIs; any null path fails the checkNotNull.
        ArrayList paths = new ArrayList(locators.size());
        for (int index = 0; index < locators.size(); index++) {
            Uri relUri = ((MediaLocator) locators.get(index)).uri;
            String path = relUri.getPath();
            Checks.checkNotNull(path);
            paths.add(path);
        }
        // A track control whose path is missing from RTP-Info makes the source unseekable. If a
        // seek was pending, the period is flagged for restart, its seek state is cleared and
        // preparation continues.
        for (int index = 0; index < RtspPeriod.getTrackControls((RtspPeriod) session.owner).size(); index++) {
            TrackControl control = (TrackControl) RtspPeriod.getTrackControls((RtspPeriod) session.owner).get(index);
            Uri uri = control.getUri();
            if (!paths.contains(uri.getPath())) {
                ListenerAdapter mediaSource = RtspPeriod.getListener((RtspPeriod) session.owner);
                RtspSource rtspNetworkVideo = (RtspSource) mediaSource.listener;
                rtspNetworkVideo.seekable = false;
                rtspNetworkVideo.updateTimeline();
                if (RtspPeriod.isSeekPending((RtspPeriod) session.owner)) {
                    RtspPeriod media = (RtspPeriod) session.owner;
                    media.restartPending = true;
                    RtspPeriod.clearSeekFlag(media);
                    RtspPeriod.clearRequestedSeek(media);
                    RtspPeriod.continuePreparing(media);
                }
            }
        }
        for (int index = 0; index < locators.size(); index++) {
            MediaLocator locator = (MediaLocator) locators.get(index);
            Uri uri = locator.uri;
            RtpExtractor extractor = null;
            // This match uses full URI equality and skips released loaders, unlike the path-only
            // comparison above; the first matching loader supplies the extractor.
            for (int i = 0; i < ((RtspPeriod) session.owner).trackLoaders.size(); i++) {
                TrackLoader trackImpl = (TrackLoader) ((RtspPeriod) session.owner).trackLoaders.get(i);
                if (!trackImpl.released && trackImpl.control.getUri().equals(uri)) {
                    extractor = trackImpl.control.extractor;
                    break;
                }
            }
            if (extractor != null) {
                long trackGeneration = locator.rtpTimestamp;
                // The first RTP timestamp is set only when RTP-Info gave one and the reader has
                // not started, so a running reader keeps its own reference.
                if (trackGeneration != -9223372036854775807L) {
                    RtpReader child = extractor.reader;
                    child.getClass();
                    if (!child.started) {
                        extractor.reader.firstTimestamp = trackGeneration;
                    }
                } else {
                    extractor.getClass();
                }
                int sequenceNumber = locator.sequenceNumber;
                RtpReader child = extractor.reader;
                child.getClass();
                if (!child.started) {
                    extractor.reader.firstSequenceNumber = sequenceNumber;
                }
                // Start time and timestamp are applied only when a seek is pending and its
                // position equals the requested one, meaning this play answers the latest request.
                if (RtspPeriod.isSeekPending((RtspPeriod) session.owner) && RtspPeriod.getSeekPositionUs((RtspPeriod) session.owner) == RtspPeriod.getRequestedSeekPositionUs((RtspPeriod) session.owner)) {
                    extractor.startTimeUs = startTimeUs;
                    extractor.startTimestamp = trackGeneration;
                }
            }
        }
        // With no seek in progress, a stored pending position is sought to and preparation
        // continues; otherwise nothing more is done.
        if (!RtspPeriod.isSeekPending((RtspPeriod) session.owner)) {
            if (RtspPeriod.getPendingPositionUs((RtspPeriod) session.owner) != -9223372036854775807L) {
                RtspPeriod media = (RtspPeriod) session.owner;
                media.seekToUs(RtspPeriod.getPendingPositionUs(media));
                RtspPeriod.continuePreparing((RtspPeriod) session.owner);
                return;
            }
            return;
        }
        // If the served seek matches the latest request, both seek markers are cleared and no
        // further seek is issued.
        if (RtspPeriod.getSeekPositionUs((RtspPeriod) session.owner) == RtspPeriod.getRequestedSeekPositionUs((RtspPeriod) session.owner)) {
            RtspPeriod.clearSeekFlag((RtspPeriod) session.owner);
            RtspPeriod.clearRequestedSeek((RtspPeriod) session.owner);
            return;
        }
        // Otherwise a newer position was requested while this play was under way, so the seek flag
        // is cleared and the period seeks to that requested position.
        RtspPeriod.clearSeekFlag((RtspPeriod) session.owner);
        RtspPeriod media = (RtspPeriod) session.owner;
        media.seekToUs(RtspPeriod.getRequestedSeekPositionUs(media));
    }

    /**
     * Changes the flash mode of the capture use case registered under cameraId; only 0, 1 and 2
     * are accepted, so a value such as 3 throws IllegalArgumentException.
     */
    public void setFlashMode(Long cameraId, Long modeValue) {
        InstanceRegistry registry = (InstanceRegistry) delegate;
        Object obj = registry.getInstance(cameraId);
        Objects.requireNonNull(obj);
        CaptureUseCase camera = (CaptureUseCase) obj;
        int flashMode = modeValue.intValue();
        boolean valid = flashMode == 0 || flashMode == 1 || flashMode == 2;
        if (valid) {
            Object lock = camera.lock;
            // The mode is stored and applied under the use case's own lock, so code holding the
            // same lock sees both steps happen together.
            synchronized (lock) {
                camera.flashMode = flashMode;
                camera.applyFlashMode();
            }
        } else {
            throw new IllegalArgumentException(Messages.concat(flashMode, "Invalid flash mode: "));
        }
    }

    /**
     * Sends the style as a parcelable with binder code 91 and reads one int from the reply, where
     * any nonzero value means true.
     */
    public boolean queryRemoteFlag(MapStyle style) {
        try {
            RemoteService service = (RemoteStub) target;
            Parcel requestParcelable = service.obtainData();
            ParcelWriter.writeParcelable(requestParcelable, style);
            Parcel result = service.transact(requestParcelable, 91);
            boolean flag = result.readInt() != 0;
            result.recycle();
            return flag;
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    /**
     * Writes the flag as 1 or 0 and sends it as a one-way transaction with code 18, so no reply is
     * read and the call does not wait for the remote side.
     */
    public void setRemoteFlag(boolean value) {
        try {
            RemoteService service = (RemoteStub) target;
            Parcel requestParcel = service.obtainData();
            int flagValue = value ? 1 : 0;
            int marker = ParcelWriter.MARKER;
            requestParcel.writeInt(flagValue);
            service.transactOneway(requestParcel, 18);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    /**
     * The first view group argument is not stored; target and delegate take the second and third
     * views.
     */
    public CameraMessageHandler(ViewGroup text1, View curSize, View curPosition, int id) {
        this.kind = id;
        this.target = curSize;
        this.delegate = curPosition;
    }

    /**
     * Generic constructor used by the layout binders and for nested handlers: target and delegate
     * are stored as given under the supplied kind.
     */
    public CameraMessageHandler(Object messenger, Object handshakeListener, int id) {
        this.kind = id;
        this.target = messenger;
        this.delegate = handshakeListener;
    }

    /**
     * Kind 21 for the remote map stub. delegate starts null, which is what lets getUiSettings
     * fetch the UI settings on first use.
     */
    public CameraMessageHandler(final RemoteStub delegate) {
        this.kind = 21;
        new HashMap();
        new HashMap();
        Guard.checkNotNull(delegate);
        this.target = delegate;
    }

    /**
     * Kind 26 holds a ReentrantLock and an insertion-ordered LinkedHashMap; every other kind holds
     * two AtomicInteger counters starting at zero.
     */
    public CameraMessageHandler(int kind) {
        this.kind = kind;
        Object tmp;
        Object tmp1;
        switch (kind) {
            case 26: {
                tmp = new ReentrantLock();
                this.target = tmp;
                tmp1 = new LinkedHashMap();
                this.delegate = tmp1;
                break;
            }
            default: {
                tmp = new AtomicInteger();
                this.target = tmp;
                tmp1 = new AtomicInteger();
                this.delegate = tmp1;
                break;
            }
        }
    }

    /**
     * Both fields are assigned before this is handed to the wrapper placed in the listener's
     * value, so the wrapper never sees an instance with unset fields.
     */
    public CameraMessageHandler(Endpoint messenger, ValueHolder handshakeListener) {
        this.kind = 1;
        this.target = messenger;
        this.delegate = handshakeListener;
        handshakeListener.value = new MultiplexedHandler(21, this);
    }

    /**
     * Every kind here keeps the registry in target. Kind 20 pairs it with the StrategyFactory read
     * by setResolutionStrategy, and the default pairs it with the SelectorFactory read by
     * setCameraLens.
     */
    public CameraMessageHandler(InstanceRegistry target, int kind) {
        this.kind = kind;
        switch (kind) {
            case 17: {
                MultiplexedHandler wrapper = new MultiplexedHandler(28);
                this.target = target;
                this.delegate = wrapper;
                break;
            }
            case 20: {
                StrategyFactory strategy = new StrategyFactory(6);
                this.target = target;
                this.delegate = strategy;
                break;
            }
            default: {
                this.delegate = new SelectorFactory(5);
                this.target = target;
                break;
            }
        }
    }

    /**
     * Each kind keeps the registry in target and a messenger-based helper in delegate. Kind 15
     * nests a kind-18 handler for getImagePlanes, and kind 16 provides the PigeonApiHolder read by
     * createLiveDataObserver.
     */
    public CameraMessageHandler(BinaryMessenger messenger, InstanceRegistry registry, int kind) {
        this.kind = kind;
        switch (kind) {
            case 14: {
                MultiplexedHandler wrapper = new MultiplexedHandler(27, messenger);
                this.target = registry;
                this.delegate = wrapper;
                break;
            }
            case 15: {
                CameraMessageHandler handler = new CameraMessageHandler(messenger, registry, 18);
                this.target = registry;
                this.delegate = handler;
                break;
            }
            case 16: {
                PigeonApiHolder holder = new PigeonApiHolder(messenger);
                this.target = registry;
                this.delegate = holder;
                break;
            }
            case 18: {
                PlaneProxyApi api = new PlaneProxyApi(messenger);
                this.target = registry;
                this.delegate = api;
                break;
            }
            default: {
                PlaneProxyApi api = new PlaneProxyApi(messenger);
                this.target = registry;
                this.delegate = api;
                break;
            }
        }
    }

    public CameraMessageHandler(Context context) {
        this.kind = 0;
        this.target = context;
        this.delegate = null;
    }

    /**
     * Kind 28 pairs the cache with its own kind-26 handler, which brings a fresh lock and an
     * ordered map.
     */
    public CameraMessageHandler(MessageCache messageCache) {
        this.kind = 28;
        CameraMessageHandler wrapped = new CameraMessageHandler(26);
        this.target = messageCache;
        this.delegate = wrapped;
    }

    /**
     * Kind 8 is the layout whose registry setCameraLens reads to find the CameraControl.
     */
    public CameraMessageHandler(InstanceRegistry target, Activity activity) {
        this.kind = 8;
        ActivityHolder wrapper = new ActivityHolder();
        this.target = target;
        this.delegate = wrapper;
        wrapper.activity = activity;
    }

    /**
     * Kind 10 fills the MeteringContext slots that sendFocusMeteringResult reads: first the
     * activity, second the messenger, third the registry.
     */
    public CameraMessageHandler(BinaryMessenger messenger, InstanceRegistry registry, Activity activity) {
        this.kind = 10;
        MeteringContext context = new MeteringContext(21, false);
        this.target = registry;
        this.delegate = context;
        context.first = activity;
        context.third = registry;
        context.second = messenger;
    }

    /**
     * Kind 29 wraps an RTSP stream, which onSdpReceived and applyTrackSetup read from delegate;
     * target gets a handler from Util.createHandler.
     */
    public CameraMessageHandler(RtspStream stream) {
        this.kind = 29;
        this.delegate = stream;
        this.target = Util.createHandler(null);
    }
}
