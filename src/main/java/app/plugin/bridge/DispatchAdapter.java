/*
 * Adapts many callback interfaces onto one object that holds two untyped values and a kind number,
 * and each callback casts those values to the types it expects. onEvent, resolve, attach and
 * onComplete switch on kind to pick one body. The other methods ignore kind and always read the
 * same types from first and second. Location failures, recognized text, task results and channel
 * replies become success or error calls on an EventSink or a ReplyCallback. Other methods feed
 * camera setup, track selection, event deletion and tracing. Callers must pair each kind with
 * values of the right types, or the casts throw ClassCastException.
 */
package app.plugin.bridge;

import app.media.ProxyHolder;

import collections.ListBuilder;
import collections.ImmutableList;
import collections.ConversationViewModel;

import camera.Surface2;
import camera.SurfaceRequest;
import camera.CameraContext;
import camera.InitTask;
import camera.RendererConfig;

import app.channel.Listener;
import app.channel.Event;
import app.channel.VideoCaptureSession;

import tracks.ResolutionTask;
import tracks.Resolver;
import tracks.TrackParameters;
import tracks.VideoTrackInfo;

import components.Call2;
import components.CallDefinition;
import components.Request;

import results.EventSink;

import executors.Executors2;

import messaging.Channel;
import messaging.Sink;

import workers.ResultCallback;
import workers.Worker;

import callbacks.Callback;

import video.StreamUpdater;
import video.Registry;

import tasks.Handler2;
import tasks.Notifier;
import tasks.Observer;
import tasks.Task;

import android.content.Context;
import android.content.IntentSender;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.SystemClock;
import android.os.Trace;

import plugin.Plugin;

import sync.Closeable;

import futures.Completer;
import futures.Consumer;

import source.Viewport;
import source.Size2;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import util.MathUtil;

import api.ResolvableException;

import geolocation.LocationSettingsHandler;

import recognizer.TextRecognizerPlugin;

import text.Line;
import text.Text;
import text.TextBlock;
import text.TextElement;
import text.TextSymbol;

import persistence.EventStore;

import events.EventConsumer;
import events.EventPayload;

import state.RequestState;

import replies.PendingReply;
import replies.ReplyMessage;

import handlers.Reply;

import gl.RendererHost;

import runnables.IndexedRunnable;

import fallbacks.IndexedFallback;

import provider.CameraProviderState;

import chains.FutureChain;
import chains.Futures2;
import chains.ImmediateFuture;

import execution.DirectExecutor;

import checks.NullChecks;
import checks.StringHelper;

import push.MessagingPlugin;

import outbound.ReplyCallback;

import errors.ChannelError;

public final class DispatchAdapter implements Call2, Consumer, Listener, Resolver, EventConsumer, Handler2, Observer, Reply, Notifier, Closeable {
    // Selects which callback body runs for the shared methods
    public final int kind;
    /**
     * First captured value. Its type depends on which callback runs and, for the switching
     * methods, on kind; it is cast without any check.
     */
    public final Object first;
    /**
     * Second captured value, usually the receiver of the result, such as a sink, listener, channel
     * or callback; also cast without a check.
     */
    public final Object second;

    /**
     * Stores the values in the order given; kind is read only by the methods that switch on it.
     */
    public DispatchAdapter(Object firstValue, Object secondValue, int kind) {
        this.kind = kind;
        first = firstValue;
        second = secondValue;
    }

    /**
     * Turns a failed location-settings check into at most one sink error. A non-resolvable
     * exception reports an unexpected error type. A resolvable one with status 6 starts its
     * resolution on the handler's activity with request code 4097. Status 8502 reports services
     * disabled.
     */
    @Override
    public void onFailure(Exception e) {
        LocationSettingsHandler handler = (LocationSettingsHandler) first;
        handler.getClass();
        boolean resolvable = e instanceof ResolvableException;
        EventSink sink = (EventSink) second;
        if (resolvable) {
            ResolvableException exception = (ResolvableException) e;
            int statusCode = exception.status.statusCode;
            // A resolvable status other than 6 or 8502 falls through both branches, so the sink
            // gets no reply at all.
            if (statusCode != 6) {
                if (statusCode == 8502) {
                    sink.error("SERVICE_STATUS_DISABLED", "Failed to get location. Location services disabled", null);
                }
            } else {
                try {
                    // Only a failure to send the resolution intent reports an error here; a
                    // started resolution leaves the sink unanswered by this method.
                    exception.startResolutionForResult(handler.activity, 4097);
                } catch (IntentSender.SendIntentException sendException) {
                    sink.error("SERVICE_STATUS_ERROR", "Could not resolve location request", null);
                }
            }
        } else {
            sink.error("SERVICE_STATUS_ERROR", "Unexpected error type received", null);
        }
    }

    /**
     * Converts recognized text into nested maps, text then blocks, lines, elements and symbols,
     * each filled by addData with text, bounding box, corner points and language. Blocks pass null
     * for confidence and angle; lower levels pass their own. The sink gets one success only after
     * the whole tree is built.
     */
    @Override
    public void onSuccess(Object result) {
        TextRecognizerPlugin plugin = (TextRecognizerPlugin) first;
        EventSink sink = (EventSink) second;
        Text text = (Text) result;
        plugin.getClass();
        HashMap textData = new HashMap<>();
        textData.put("text", text.text);
        ArrayList blocks = new ArrayList<>();
        for (Iterator iterator = Collections.unmodifiableList(text.textBlocks).iterator(); iterator.hasNext();) {
            TextBlock block = (TextBlock) iterator.next();
            HashMap blockData = new HashMap<>();
            TextRecognizerPlugin.addData(blockData, block.getText(), (Rect) block.boundingBox, (Point[]) block.cornerPoints, block.recognizedLanguage, null, null);
            ArrayList lines = new ArrayList<>();
            List blockLines;
            // Only the list reference is read under the block's lock; iteration then runs outside
            // the lock. The line and element reads below work the same way.
            synchronized (block) {
                blockLines = block.lines;
            }
            for (Line line : (List<Line>) blockLines) {
                HashMap lineData = new HashMap<>();
                TextRecognizerPlugin.addData(lineData, line.getText(), (Rect) line.boundingBox, (Point[]) line.cornerPoints, line.recognizedLanguage, line.confidence, line.angle);
                ArrayList elements = new ArrayList<>();
                List lineElements;
                synchronized (line) {
                    lineElements = line.elements;
                }
                for (TextElement element : (List<TextElement>) lineElements) {
                    HashMap elementData = new HashMap<>();
                    TextRecognizerPlugin.addData(elementData, element.getText(), (Rect) element.boundingBox, (Point[]) element.cornerPoints, element.recognizedLanguage, element.confidence, element.angle);
                    ArrayList symbols = new ArrayList<>();
                    AbstractCollection elementSymbols;
                    synchronized (element) {
                        elementSymbols = element.symbols;
                    }
                    // The symbols field is declared as an AbstractCollection but iterated through
                    // a cast to List.
                    for (Iterator symbolIterator = ((List) elementSymbols).iterator(); symbolIterator.hasNext();) {
                        TextSymbol symbol = (TextSymbol) symbolIterator.next();
                        HashMap symbolData = new HashMap<>();
                        TextRecognizerPlugin.addData(symbolData, symbol.getText(), (Rect) symbol.boundingBox, (Point[]) symbol.cornerPoints, symbol.recognizedLanguage, symbol.confidence, symbol.angle);
                        symbols.add(symbolData);
                    }
                    elementData.put("symbols", symbols);
                    elements.add(elementData);
                }
                lineData.put("elements", elements);
                lines.add(lineData);
            }
            blockData.put("lines", lines);
            blocks.add(blockData);
        }
        textData.put("blocks", blocks);
        sink.success(textData);
    }

    /**
     * Ignores the incoming event and forwards first to the listener in second: the surface for
     * kind 3, the proxy holder for any other kind. getClass throws NullPointerException on a null
     * first before anything is forwarded.
     */
    @Override
    public void onEvent(Event event) {
        switch (kind) {
            case 3:
                {
                    Surface2 surface = (Surface2) first;
                    surface.getClass();
                    ((Listener) second).onEvent(surface);
                    return;
                }
            default:
                {
                    ProxyHolder holder = (ProxyHolder) first;
                    holder.getClass();
                    ((Listener) second).onEvent(holder);
                    return;
                }
        }
    }

    /**
     * compareAndSet flips pending from true to false atomically, so only the first call for a
     * given PendingReply sends; later or racing calls drop their message.
     */
    public void deliver(ReplyMessage message) {
        Sink sink = (Sink) second;
        if (((PendingReply) first).pending.compareAndSet(true, false)) {
            sink.send(message);
        }
    }

    /**
     * Builds one immutable list entry per format in the group, in format order. Kind 6 builds
     * VideoTrackInfo entries limited by a pixel cap. Every other kind builds ResolutionTask
     * entries, with the language taken from first and the parameters from second, the reverse of
     * kind 6.
     */
    @Override
    public ConversationViewModel resolve(int rendererIndex, Viewport group, int[] supports) {
        switch (kind) {
            case 6:
                {
                    int rendererSupport = ((int[]) second)[rendererIndex];
                    TrackParameters parameters = (TrackParameters) first;
                    int viewportWidth = parameters.viewportWidth;
                    int viewportHeight;
                    int maxPixels;
                    // If either viewport side is Integer.MAX_VALUE, the cap stays unbounded and
                    // every format counts as within it.
                    if (viewportWidth != Integer.MAX_VALUE && (viewportHeight = parameters.viewportHeight) != Integer.MAX_VALUE) {
                        maxPixels = Integer.MAX_VALUE;
                        // Finds the smallest pixel count among formats that reach at least 98% of
                        // the viewport box, once that box is fitted to the format's aspect ratio.
                        // Formats with a zero or negative side are skipped.
                        for (int index = 0; index < group.length; index++) {
                            Size2 format = group.formats[index];
                            int width = format.width;
                            if (width > 0) {
                                int height = format.height;
                                if (height > 0) {
                                    int maxHeight;
                                    int maxWidth;
                                    // Swap the viewport sides when the orientation may change and differs from the format
                                    if (parameters.viewportOrientationMayChange && (width > height ? 1 : 0) != (viewportWidth > viewportHeight ? 1 : 0)) {
                                        maxHeight = viewportWidth;
                                        maxWidth = viewportHeight;
                                    } else {
                                        maxWidth = viewportWidth;
                                        maxHeight = viewportHeight;
                                    }
                                    // Cross-multiplies to compare aspect ratios without division.
                                    // For a 1920x1080 format and a 1280x720 viewport, both
                                    // products are 1382400, so the first branch gives
                                    // ceil(1382400/1920)=720 and the point is (1280,720).
                                    int widthByHeight = width * maxHeight;
                                    int heightByWidth = height * maxWidth;
                                    Point point;
                                    // A format relatively wider than the box keeps the box width
                                    // and scales the height up. Otherwise the height stays fixed,
                                    // so a 1440x1080 format in 1280x720 gets
                                    // ceil(1036800/1080)=960 and the point is (960,720).
                                    if (widthByHeight >= heightByWidth) {
                                        int scaled = MathUtil.ceilDivide(heightByWidth, width);
                                        point = new Point(maxWidth, scaled);
                                    } else {
                                        int scaled = MathUtil.ceilDivide(widthByHeight, height);
                                        point = new Point(scaled, maxHeight);
                                    }
                                    int formatWidth = format.width;
                                    int pixelCount = formatWidth * height;
                                    // The 0.98 factor allows a 2% shortfall. For the point
                                    // (1280,720) the thresholds are 1254 and 705, so 1920x1080
                                    // qualifies and sets the cap to 2073600.
                                    if (formatWidth >= (int) (point.x * 0.98F) && height >= (int) (point.y * 0.98F) && pixelCount < maxPixels) {
                                        maxPixels = pixelCount;
                                    }
                                }
                            }
                        }
                    } else {
                        maxPixels = Integer.MAX_VALUE;
                    }
                    ListBuilder builder = ImmutableList.builder();
                    for (int index = 0; index < group.length; index++) {
                        int pixelCount = group.formats[index].getPixelCount();
                        // With a finite cap, a format whose pixel count is -1 is marked outside
                        // it.
                        boolean withinMaxPixels = maxPixels == Integer.MAX_VALUE || pixelCount != -1 && pixelCount <= maxPixels;
                        int support = supports[index];
                        builder.add(new VideoTrackInfo(rendererIndex, group, index, parameters, support, rendererSupport, withinMaxPixels));
                    }
                    return builder.build();
                }
            default:
                {
                    ListBuilder builder = ImmutableList.builder();
                    for (int index = 0; index < group.length; index++) {
                        int support = supports[index];
                        TrackParameters parameters = (TrackParameters) second;
                        String language = (String) first;
                        builder.add(new ResolutionTask(rendererIndex, group, index, parameters, support, language));
                    }
                    return builder.build();
                }
        }
    }

    /**
     * Deletes the events rows whose ids come from second and always returns null. An empty
     * iterable runs no statement.
     */
    @Override
    public Object execute() {
        EventStore store = (EventStore) ((Plugin) first).store;
        store.getClass();
        Iterable ids = (Iterable) second;
        if (ids.iterator().hasNext()) {
            String sql = "DELETE FROM events WHERE _id in " + EventStore.toIdList(ids);
            store.getDatabase().compileStatement(sql).execute();
        }
        return null;
    }

    /**
     * Passes the payload to first and then to second; if first throws, second is never called.
     */
    @Override
    public void consume(EventPayload payload) {
        ((EventConsumer) first).consume(payload);
        ((EventConsumer) second).consume(payload);
    }

    /**
     * Clears the in-progress flag before handing text and detail to the channel, so the flag is
     * already false when the channel sees the result.
     */
    public void onFinished(String text, String detail) {
        ((RequestState) first).inProgress = false;
        ((Channel) second).accept(text, detail);
    }

    /**
     * Runs the definition's factory inside a trace section named by first. The finally block ends
     * the section even when the factory throws, which keeps begin and end balanced on this thread.
     */
    @Override
    public Object create(Request request) {
        String sectionName = (String) first;
        CallDefinition definition = (CallDefinition) second;
        try {
            Trace.beginSection(sectionName);
            return definition.factory.create(request);
        } finally {
            Trace.endSection();
        }
    }

    /**
     * Hooks the completer into asynchronous work chosen by kind and returns a label string that
     * describes that completer.
     */
    @Override
    public Object attach(Completer completer) {
        switch (kind) {
            case 2:
                {
                    CameraContext cameraContext = (CameraContext) first;
                    Executor executor = cameraContext.executor;
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    // Kind 2 records the elapsed realtime when it schedules, then passes it, the
                    // context from second, the executor and the completer to an InitTask on the
                    // camera context's executor.
                    executor.execute(new InitTask(cameraContext, (Context) second, executor, completer, elapsedRealtime, 0));
                    return "CameraX initInternal";
                }
            case 4:
                {
                    SurfaceRequest request = (SurfaceRequest) first;
                    request.getClass();
                    ((AtomicReference) second).set(completer);
                    return "SurfaceRequest-surface-recreation(" + request.hashCode() + ")";
                }
            case 10:
                {
                    RendererHost renderer = (RendererHost) first;
                    renderer.getClass();
                    // Kind 10 posts work that carries the renderer config and the completer to the
                    // renderer, with a fallback of index 3.
                    renderer.post(new IndexedRunnable(renderer, (RendererConfig) second, completer, 9), new IndexedFallback(3));
                    return "Init GlRenderer";
                }
            case 21:
                {
                    CameraProviderState state = (CameraProviderState) first;
                    CameraContext cameraContext = (CameraContext) second;
                    // Kind 21 holds the provider state's lock while it chains a transform onto an
                    // already-finished future. It attaches a callback that carries the completer
                    // and the camera context, and both steps run on direct executors.
                    synchronized (state.lock) {
                        FutureChain chain = FutureChain.from(ImmediateFuture.DONE);
                        Channel transform = new Channel(20, cameraContext);
                        DirectExecutor executor = Executors2.direct();
                        chain.getClass();
                        Futures2.addCallback(Futures2.transformAsync(chain, transform, executor), new Callback(completer, cameraContext, 1), Executors2.direct());
                        return "ProcessCameraProvider-initializeCameraX";
                    }
                }
            default:
                {
                    ((Registry) first).getClass();
                    // The default kind stores the completer's hash code in the session's request
                    // options under the stream-update key. The returned label repeats that key
                    // with the hash in hex, for example a hash of 255 gives the suffix [0xff].
                    Integer completerId = completer.hashCode();
                    VideoCaptureSession session = (VideoCaptureSession) second;
                    session.request.options.values.put("androidx.camera.video.VideoCapture.streamUpdate", completerId);
                    // The flag is shared by the updater and the cancellation runnable, which ties
                    // cancelling the completer to the listener registered on the request.
                    AtomicBoolean cancelled = new AtomicBoolean(false);
                    StreamUpdater updater = new StreamUpdater(cancelled, completer, session);
                    completer.addCancellationListener(new IndexedRunnable(cancelled, session, updater, 17), Executors2.direct());
                    session.request.addListener(updater);
                    return String.format("%s[0x%x]", "androidx.camera.video.VideoCapture.streamUpdate",
                            Integer.valueOf(completer.hashCode()));
                }
        }
    }

    /**
     * Kinds 11 to 20 check that the worker and task are non-null, then hand the task and callback
     * to Worker. Kinds 14 and 17 call reportCompletion; the rest call reportResult. Any other kind
     * reports the task outcome to the sink in second.
     */
    @Override
    public void onComplete(Task task) {
        switch (kind) {
            case 11:
                {
                    NullChecks.checkParameter((Worker) first, "this$0");
                    ResultCallback callback = (ResultCallback) second;
                    NullChecks.checkParameter(task, "task");
                    Worker.reportResult(task, callback);
                    return;
                }
            case 12:
                {
                    NullChecks.checkParameter((Worker) first, "this$0");
                    ResultCallback callback = (ResultCallback) second;
                    NullChecks.checkParameter(task, "task");
                    Worker.reportResult(task, callback);
                    return;
                }
            case 13:
                {
                    NullChecks.checkParameter((Worker) first, "this$0");
                    ResultCallback callback = (ResultCallback) second;
                    NullChecks.checkParameter(task, "task");
                    Worker.reportResult(task, callback);
                    return;
                }
            case 14:
                {
                    NullChecks.checkParameter((Worker) first, "this$0");
                    ResultCallback callback = (ResultCallback) second;
                    NullChecks.checkParameter(task, "task");
                    Worker.reportCompletion(task, callback);
                    return;
                }
            case 15:
                {
                    NullChecks.checkParameter((Worker) first, "this$0");
                    ResultCallback callback = (ResultCallback) second;
                    NullChecks.checkParameter(task, "task");
                    Worker.reportResult(task, callback);
                    return;
                }
            case 16:
                {
                    NullChecks.checkParameter((Worker) first, "this$0");
                    ResultCallback callback = (ResultCallback) second;
                    NullChecks.checkParameter(task, "task");
                    Worker.reportResult(task, callback);
                    return;
                }
            case 17:
                {
                    NullChecks.checkParameter((Worker) first, "this$0");
                    ResultCallback callback = (ResultCallback) second;
                    NullChecks.checkParameter(task, "task");
                    Worker.reportCompletion(task, callback);
                    return;
                }
            case 18:
                {
                    NullChecks.checkParameter((Worker) first, "this$0");
                    ResultCallback callback = (ResultCallback) second;
                    NullChecks.checkParameter(task, "task");
                    Worker.reportResult(task, callback);
                    return;
                }
            case 19:
                {
                    NullChecks.checkParameter((Worker) first, "this$0");
                    ResultCallback callback = (ResultCallback) second;
                    NullChecks.checkParameter(task, "task");
                    Worker.reportResult(task, callback);
                    return;
                }
            case 20:
                {
                    NullChecks.checkParameter((Worker) first, "this$0");
                    ResultCallback callback = (ResultCallback) second;
                    NullChecks.checkParameter(task, "task");
                    Worker.reportResult(task, callback);
                    return;
                }
            default:
                {
                    ((MessagingPlugin) first).getClass();
                    boolean successful = task.isSuccessful();
                    EventSink sink = (EventSink) second;
                    if (successful) {
                        sink.success(task.getResult());
                    } else {
                        Throwable exception = task.getException();
                        // On failure the error message is null when there is no exception. The
                        // details map always has code "unknown", and its message falls back to a
                        // fixed text.
                        String message = exception != null ? exception.getMessage() : null;
                        HashMap details = new HashMap<>();
                        details.put("code", "unknown");
                        if (exception != null) {
                            details.put("message", exception.getMessage());
                        } else {
                            details.put("message", "An unknown error has occurred.");
                        }
                        sink.error("firebase_messaging", message, details);
                    }
                    return;
                }
        }
    }

    /**
     * A List reply with more than one element becomes an error built from element 0 as code,
     * element 1 as message and element 2 as details. A list of zero or one elements produces no
     * callback. Any non-list reply, including null, reports a channel error that names the channel
     * held in first.
     */
    @Override
    public void reply(Object response) {
        boolean isList = response instanceof List;
        ReplyCallback callback = (ReplyCallback) second;
        if (isList) {
            List list = (List) response;
            if (list.size() > 1) {
                callback.onError(new ChannelError((String) list.get(0), (String) list.get(1), list.get(2)));
            }
        } else {
            callback.onError(new ChannelError("channel-error",
                    StringHelper.build(new StringBuilder("Unable to establish connection on channel: "), (String) first, "."), ""));
        }
    }

    // Stores the target in second and the name in first
    public DispatchAdapter(Object target, String name, int kind) {
        this.kind = kind;
        // The reverse of the other constructor's order: reply reads the callback from second and
        // the channel name from first.
        second = target;
        first = name;
    }
}
