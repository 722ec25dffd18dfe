/*
 * Routes a single consumer callback to one of six actions, chosen by the integer kind fixed at
 * construction, and casts both the incoming data and the stored target to the types that action
 * needs. Kinds 0 and 3 pass layout information to a host view or a handler. Kind 1 schedules an
 * observed event, and kind 2 reports recording start and finish, plus any error, over camera
 * message channels. Kind 4 stores an output Uri on a recorder, and every other value closes or
 * releases an encoder surface. Kind, target and data must agree, because a mismatch fails with
 * ClassCastException inside accept.
 */
package app.ui.support;

import app.camera.api.CameraInfoInternal;
import app.camera.host.CameraApiHost;

import app.video.EncoderSurfaceSession;
import app.video.InstanceManager;
import app.video.RecordingStartEvent;
import app.video.SettingsStore;
import app.video.VideoRecorder;

import android.net.Uri;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DispatchingConsumer implements app.pool.ObjectConsumer {
    // Selects which of the callbacks below accept() performs.
    public final int kind;
    /**
     * Object the selected action works on; its runtime type must be the one the chosen kind casts
     * it to.
     */
    public final Object target;

    public DispatchingConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object data) {

        switch (kind) {
            case 0:
                FlutterHostView hostView = (FlutterHostView) target;
                hostView.setWindowInfoListenerDisplayFeatures((app.display.LayoutInfo) data);
                break;

            case 1:
                app.state.ObservedEvent event = (app.state.ObservedEvent) data;
                app.state.ObserverDispatcher dispatcher = (app.state.ObserverDispatcher) target;
                // An event whose owner is already disposed is dropped instead of being queued on
                // the dispatcher's executor.
                if (!event.owner.state.disposed) {
                    app.dispatch.DispatchRunnable task = new app.dispatch.DispatchRunnable(dispatcher, event, 10);
                    dispatcher.executor.execute(task);
                }
                break;

            case 2:
                SettingsStore recordEvent = (SettingsStore) data;
                app.tasks.CameraRegistry registry = (app.tasks.CameraRegistry) target;
                app.camera.api.RecordEventSender eventApi = (app.camera.api.RecordEventSender) registry.eventApi;

                // A start event sends eventType 1. A finish event sends eventType 2 and also sends
                // an error message, but only when its errorCode is nonzero.
                if (recordEvent instanceof RecordingStartEvent) {
                    app.callbacks.ReplyCallback startCallback = new app.callbacks.ReplyCallback(13);
                    CameraInfoInternal startInfo = new CameraInfoInternal();
                    startInfo.eventType = 1;
                    eventApi.send(startInfo, startCallback);
                } else if (recordEvent instanceof InstanceManager) {
                    app.callbacks.ReplyCallback finishCallback = new app.callbacks.ReplyCallback(13);
                    CameraInfoInternal finishInfo = new CameraInfoInternal();
                    finishInfo.eventType = 2;
                    eventApi.send(finishInfo, finishCallback);
                    InstanceManager finishedEvent = (InstanceManager) recordEvent;
                    if (finishedEvent.errorCode != 0) {
                        // The cause's text is used when a cause exists; with no cause and
                        // errorCode 3, the message becomes "Error code 3: An error occurred while
                        // recording video."
                        String throwable = finishedEvent.cause != null
                                ? finishedEvent.cause.toString()
                                :
                                "Error code " + finishedEvent.errorCode + ": An error occurred while recording video.";
                        app.callbacks.ReplyCallback errorCallback = new app.callbacks.ReplyCallback(14);
                        app.camera.api.SystemServicesBridge systemServicesApi
                                = (app.camera.api.SystemServicesBridge) registry.systemServicesApi;
                        Object hostInstance = CameraApiHost.instance;
                        app.messaging.MessageBuffer systemServicesCodec = new app.messaging.MessageBuffer();
                        app.messaging.MessageTransport binaryMessenger = systemServicesApi.messenger;
                        // Builds a one-off sender on the system-services messenger for the
                        // onCameraError channel and sends the message as a single-element list,
                        // with errorCallback receiving the reply.
                        CameraApiHost cameraApiHost
                                = new CameraApiHost(binaryMessenger,
                                "dev.flutter.pigeon.SystemServicesFlutterApi.onCameraError", systemServicesCodec,
                                null);
                        List singletonList = Collections.singletonList(throwable);
                        cameraApiHost.sendMessage(new ArrayList(singletonList),
                                new app.camera.api.Channel(6, errorCallback));
                    }
                }
                break;

            case 3:
                app.display.LayoutInfo layoutInfo = (app.display.LayoutInfo) data;
                app.foldable.LayoutInfoHandler layoutHandler = (app.foldable.LayoutInfoHandler) target;
                layoutHandler.onLayoutInfo(layoutInfo);
                break;

            case 4:
                Uri uri = (Uri) data;
                VideoRecorder videoRecorder = (VideoRecorder) target;
                videoRecorder.outputUri = uri;
                break;

            // Reached by any kind outside 0 to 4.
            default:

                app.camera2.SurfaceHandle handle = (app.camera2.SurfaceHandle) data;
                EncoderSurfaceSession session = (EncoderSurfaceSession) target;
                app.ui.helpers.RecorderLog.log("VideoEncoderSession",
                        "Surface can be closed: " + handle.surface.hashCode());
                Surface surface = handle.surface;
                Surface surface2 = session.activeSurface;
                // The surfaces are compared by identity. Only the session's own active surface
                // ends the session: the field is cleared first, the completer then receives the
                // encoder, and terminate runs last. Any other surface is simply released.
                if (surface == surface2) {
                    session.activeSurface = null;
                    session.closeCompleter.set(session.encoder);
                    session.terminate();
                } else {
                    surface.release();
                }
        }
    }
}
