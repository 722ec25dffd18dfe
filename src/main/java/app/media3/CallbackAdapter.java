/*
 * A single adapter implements many unrelated callback interfaces, taking its behaviour from the
 * kind code given at construction and casting the stored target to whatever type the running
 * callback needs. Three methods (transform, attachCompleter and onComplete) switch on kind, while
 * the others ignore it and assume one fixed target type. A caller must therefore pair each kind
 * with the matching target and call only the interface method that fits it, or a
 * ClassCastException follows. The adapter does not change after construction; the state it touches
 * lives in its targets, such as a pending pick, a result waiter or a precapture flag.
 */
package app.media3;

import activityresult.ResultCallback;
import activityresult.ResultData;

import app.camera2.ImageProxy;

import app.media2.ValueMapper;

import app.channel.CaptureBuilder;
import app.channel.ConfigBuilder;
import app.channel.ConfigOptions;
import app.channel.Event;
import app.channel.Listener;

import app.ui.helpers.RecorderLog;

import audio.StreamMetadata;

import bindings.ListBinding;

import camera.AePreCaptureTask;
import camera.ButtonVisibility;
import camera.CaptureDefaults;
import camera.CaptureRequestPipeline;
import camera.CaptureSession;
import camera.CompleterCallback;
import camera.FocusControl;
import camera.ResultWaiter;
import camera.ZslControl;

import camerafutures.AsyncMapping;
import camerafutures.CompletedFuture;

import capture.CaptureOptions;

import charsets.TextCharsets;

import chat.ConversationItemListener;

import checks.BundleValidator;

import codec.CodecInfo;
import codec.CodecLookup;
import codec.ScoreProvider;

import completer.Completer;
import completer.Consumer;

import extractor.TimestampConverter;

import formats.Size2;

import futurechain.AsyncTransform;

import futures.PendingFuture;

import intrinsics.KotlinIntrinsics;

import mathutil.ObjectUtils;

import messaging.IntentCompletion;
import messaging.PendingDelivery;
import messaging.ResultCheck;

import picker.PickerFragment;

import pickstate.PendingPick;

import pipeline.StageHandler;
import pipeline.StageOutput;

import runnables.NetworkUpdateTask;

import sessions.EventLogger;
import sessions.MediaSourceEventListener;
import sessions.WindowEventDispatcher;

import tasks.Handler2;
import tasks.SwipeResetListener;
import tasks.Task;
import tasks.TaskExecutionException;
import tasks.TaskImpl;

import transform.PayloadTransformer;

import android.content.Intent;
import android.hardware.camera2.CaptureRequest;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ScheduledFuture;

public final class CallbackAdapter implements TimestampConverter, SwipeResetListener, Handler2, ValueMapper, AsyncTransform, PayloadTransformer, ResultCallback, Consumer, AsyncMapping, Listener, ScoreProvider {
    /**
     * Picks the branch in the switching methods. The shown code tests 3, 4, 7, 10, 12, 14 and 15,
     * and any other value falls to each switch's default.
     */
    public final int kind;
    /**
     * Object the chosen callback acts on; its required type depends on which callback runs and, in
     * the switching methods, on kind.
     */
    public final Object target;

    public CallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // codec.ScoreProvider
    public int score(Object obj) {
        CodecInfo other = (CodecInfo) obj;
        // Calling getClass throws a NullPointerException on a null candidate before any field is
        // read.
        other.getClass();
        Size2 size = (Size2) this.target;
        String str = size.sampleMimeType;
        String str2 = other.mimeType;
        // Scores 1 when the codec's MIME type equals either the format's sample MIME type or the
        // alternative type CodecLookup gives for it, and the codec also reports support for the
        // format; a codec whose type matches but whose supportsFormat returns false scores 0.
        return ((str2.equals(str) || str2.equals(CodecLookup.alternativeMimeType(size))) && other.supportsFormat(size, false)) ? 1 : 0;
    }

    @Override
    public Object transform(Object obj) {
        // Kind 7 returns the stage output unchanged after a null check on the handler. Any other
        // kind encodes the session event with the shared encoder and returns the text as UTF-8
        // bytes.
        switch (this.kind) {
            case 7:
                StageOutput output = (StageOutput) obj;
                ((StageHandler) this.target).getClass();
                return output;
            default:
                WindowEventDispatcher windowEventDispatcher = (WindowEventDispatcher) obj;
                ((EventLogger) this.target).getClass();
                String s = MediaSourceEventListener.encoder.encode(windowEventDispatcher);
                KotlinIntrinsics.checkExpressionNotNull(s, "SessionEvents.SESSION_EVENT_ENCODER.encode(value)");
                windowEventDispatcher.getClass();
                // The same fixed event type is logged on every call, whatever the dispatcher
                // holds.
                Log.d("EventGDTLogger", "Session Event Type: SESSION_START");
                byte[] bytes = s.getBytes(TextCharsets.UTF_8);
                KotlinIntrinsics.checkExpressionNotNull(bytes, "getBytes(...)");
                return bytes;
        }
    }

    @Override // app.channel.Listener
    public void onImageAvailable(Event reader) {
        ZslControl zslControl = (ZslControl) this.target;
        zslControl.getClass();
        try {
            ImageProxy imageProxyAcquireLatestImage = reader.acquireLatestImage();
            // A null image means none was available, and nothing is queued.
            if (imageProxyAcquireLatestImage != null) {
                zslControl.imageBuffer.enqueue(imageProxyAcquireLatestImage);
            }
        } catch (IllegalStateException e2) {
            // An IllegalStateException from the reader is logged and swallowed, so the image
            // callback never throws it.
            RecorderLog.write("ZslControlImpl", "Failed to acquire latest image IllegalStateException = " + e2.getMessage());
        }
    }

    // Converts a time in microseconds into a sample index within the stream.
    @Override // extractor.TimestampConverter
    public long toTargetTime(long timeUs) {
        StreamMetadata metadata = (StreamMetadata) this.target;
        // Sample rate times microseconds, divided by one million, gives the sample index, which is
        // then clamped to the last sample. At 44100 Hz, 500000 us gives 22050, and a time past the
        // end gives totalSamples - 1.
        return ObjectUtils.clamp((metadata.sampleRate * timeUs) / 1000000, 0L, metadata.totalSamples - 1);
    }

    @Override // activityresult.ResultCallback
    public void onResult(Object obj) {
        ResultData activityResult = (ResultData) obj;
        PickerFragment this$0 = (PickerFragment) this.target;
        KotlinIntrinsics.checkParameterNotNull(this$0, "this$0");
        PendingPick pendingPick = this$0.pendingPick;
        if (pendingPick != null) {
            KotlinIntrinsics.checkExpressionNotNull(activityResult, "it");
            // -1 is the platform's RESULT_OK; any other result code skips delivery but still
            // resets the pick below.
            if (activityResult.resultCode == -1) {
                int requestCode = pendingPick.requestCode;
                // Request 102 takes the URI from the returned intent's data, while 101 uses the
                // URI stored on the pending pick earlier. In both cases nothing is delivered when
                // the URI or the listener is null.
                if (requestCode == 102) {
                    Intent intent = activityResult.data;
                    Uri uri = intent != null ? intent.getData() : null;
                    ConversationItemListener listener;
                    if (uri != null && (listener = (ConversationItemListener) pendingPick.listener) != null) {
                        listener.deliver(uri);
                    }
                } else if (requestCode == 101) {
                    Uri uri = (Uri) pendingPick.uri;
                    ConversationItemListener listener;
                    if (uri != null && (listener = (ConversationItemListener) pendingPick.listener) != null) {
                        listener.deliver(uri);
                    }
                }
            }
            // Once the code is -1, neither branch can match, so a later result cannot reuse this
            // pick's request or URI.
            pendingPick.requestCode = -1;
            pendingPick.uri = null;
        }
    }

    @Override // tasks.SwipeResetListener
    public Object then(Task task) throws IOException {
        try {
            ((ListBinding) this.target).getClass();
            TaskImpl taskImpl = (TaskImpl) task;
            Object result;
            // Completion state is read under the task's lock, and the task must already be
            // complete. A cancellation, an IOException failure (rethrown as is) or any other
            // failure (wrapped in TaskExecutionException) ends the call before the result is read.
            synchronized (taskImpl.lock) {
                BundleValidator.checkState("Task is not yet complete", taskImpl.complete);
                if (taskImpl.canceled) {
                    throw new CancellationException("Task is already canceled.");
                }
                if (IOException.class.isInstance(taskImpl.exception)) {
                    throw (Throwable) IOException.class.cast(taskImpl.exception);
                }
                Exception exception = taskImpl.exception;
                if (exception != null) {
                    throw new TaskExecutionException(exception);
                }
                result = taskImpl.result;
            }
            Bundle bundle = (Bundle) result;
            // A null bundle is reported as service unavailable.
            if (bundle == null) {
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
            // Keys are checked in a fixed order, registration_id first, then unregistered, so a
            // bundle that holds both returns the registration id.
            String string = bundle.getString("registration_id");
            if (string != null) {
                return string;
            }
            String string2 = bundle.getString("unregistered");
            if (string2 != null) {
                return string2;
            }
            String string3 = bundle.getString("error");
            // An error value of RST becomes INSTANCE_ID_RESET; any other error string becomes the
            // exception message as it stands.
            if ("RST".equals(string3)) {
                throw new IOException("INSTANCE_ID_RESET");
            }
            if (string3 != null) {
                throw new IOException(string3);
            }
            // A bundle without any of the three keys is logged with a stack trace and reported as
            // service unavailable.
            Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
            throw new IOException("SERVICE_NOT_AVAILABLE");
        } catch (Throwable th) {
            // Every throwable, checked IOException included, leaves unchanged through rethrow.
            throw rethrow(th);
        }
    }

    @Override // completer.Consumer
    public Object attachCompleter(Completer completer) {
        // Each branch hands the completer to the operation it starts, then returns a label string
        // that names that operation.
        switch (this.kind) {
            case 10:
                CaptureSession session = (CaptureSession) this.target;
                session.getClass();
                // Kind 10 passes the session and completer to a task run on the session's
                // executor.
                session.executor.execute(new NetworkUpdateTask(session, completer, 2));
                return "updateSessionConfigAsync";
            case 12:
                AePreCaptureTask preCapture = (AePreCaptureTask) this.target;
                FocusControl focusControl = preCapture.host.focusControl;
                // When focus control is inactive, the completer fails at once and no request is
                // sent.
                if (!focusControl.active) {
                    ButtonVisibility.failWith("Camera is not active.", completer);
                } else {
                    CaptureBuilder builder = new CaptureBuilder();
                    builder.templateType = focusControl.template;
                    builder.useRepeating = true;
                    ConfigBuilder configBuilder = ConfigBuilder.create();
                    // Builds a repeating request on the control's template with the AE precapture
                    // trigger set to 1, which is CONTROL_AE_PRECAPTURE_TRIGGER_START in the
                    // camera2 API, and attaches a callback that reports to the completer.
                    CaptureRequest.Key<Integer> key = CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER;
                    Integer num = 1;
                    configBuilder.insert(CaptureOptions.keyFor(key), num);
                    builder.addOptions(new CaptureOptions(ConfigOptions.from(configBuilder)));
                    builder.addCallback(new CompleterCallback(1, completer));
                    focusControl.owner.submitCaptureRequests(Collections.singletonList(builder.build()));
                }
                // The triggered flag is set even when the camera was inactive and the completer
                // has already failed.
                preCapture.state.triggered = true;
                return "AePreCapture";
            case 14:
                ((CaptureBuilder) this.target).addCallback(new CompleterCallback(0, completer));
                // Kind 14 only attaches a completer callback to the still-capture builder; this
                // branch sends no request.
                return "submitStillCapture";
            case 15:
                ((ResultWaiter) this.target).completer = completer;
                // Kind 15 stores the completer on the result waiter, replacing any completer it
                // held before.
                return "waitFor3AResult";
            default:
                // Every other kind passes the control and completer to a task run on the control's
                // executor.
                FocusControl control = (FocusControl) this.target;
                control.getClass();
                control.executor.execute(new NetworkUpdateTask(control, completer, 9));
                return "cancelFocusAndMetering";
        }
    }

    @Override // tasks.Handler2
    public void onComplete(Task task) {
        // The task argument is ignored. Kind 3 finishes the intent, kind 4 sets a null result on
        // the pending delivery's task, and any other kind cancels the scheduled future without
        // interrupting it.
        switch (this.kind) {
            case 3:
                IntentCompletion.finish((Intent) this.target);
                break;
            case 4:
                ((PendingDelivery) this.target).task.setResult(null);
                break;
            default:
                ((ScheduledFuture) this.target).cancel(false);
                break;
        }
    }

    public CallbackAdapter(CaptureRequestPipeline pipeline, CaptureBuilder builder) {
        // Fixes kind 14, so attachCompleter takes the still-capture branch with the builder as its
        // target.
        this.kind = 14;
        this.target = builder;
    }

    @Override // futurechain.AsyncTransform
    public PendingFuture apply(Object obj) {
        Boolean bool = (Boolean) obj;
        CaptureRequestPipeline pipeline = (CaptureRequestPipeline) this.target;
        PendingFuture future;
        // A true input registers a result waiter with the pipeline's timeout as a result listener
        // and returns the waiter's future. False or null returns an already completed null future.
        if (Boolean.TRUE.equals(bool)) {
            long waitTimeout = pipeline.waitTimeout;
            ResultCheck check = new ResultCheck(16);
            Set modes = CaptureDefaults.DEFAULT_MODES;
            ResultWaiter waiter = new ResultWaiter(waitTimeout, check);
            pipeline.cameraControl.addResultListener(waiter);
            future = waiter.future;
        } else {
            future = CompletedFuture.NULL_RESULT;
        }
        return future;
    }

    // Throws the given throwable unchanged, bypassing checked-exception rules.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates and no RuntimeException is
        // ever returned; callers write throw rethrow(th) only to satisfy the compiler.
        throw (T) thrown;
    }
}
