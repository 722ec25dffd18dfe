/*
 * Single Runnable that carries one of several small state changes, chosen by the action code, and
 * each applies the enabled flag to a different target. Code 0 switches a Camera2Control active or
 * inactive, 1 creates the speech recognizer for SpeechToTextPlugin, 2 sets a video recorder's
 * audio-silenced state, 3 mutes an audio source, and 4 reports a shortcut update result to a Sink.
 * Codes 5 and 6 set skip-silence on two player types, and any other code sets a camera's resume
 * mode. The target must have the type its code expects, or the cast in run throws
 * ClassCastException.
 */
package app.camera;

import kotlin.Intrinsics;

import compat.LegacyListener;

import app.textrecognition.ErrorDetails;
import app.quickactions.CodedException;
import app.ui.helpers.RecorderLog;

import shortcuts.Sink;

import callbacks.AudioSourceCallback;
import callbacks.Callback;

import video.VideoRecorder;

import audio.AudioSource;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.speech.SpeechRecognizer;
import android.util.Log;

import futures.Completer;

import java.util.List;

import collections.ListUtils;

import compatplayer.LegacyPlayer;

import playback.FlagEvent;
import playback.PlayerImpl;

import util.ObjectUtils;

import listeners.PlaybackListener;

import compatutil.MathUtil;

import speech.ResultHandler;
import speech.SpeechToTextPlugin;

import camera2.ButtonVisibility;
import camera2.CameraController;
import camera2.CameraImpl;
import camera2.ControllerTask;

public final class ControlTask implements Runnable {
    public final int action;
    public final Object target;
    public final boolean enabled;

    public ControlTask(int action, Object target, boolean enabled) {
        this.action = action;
        this.target = target;
        this.enabled = enabled;
    }

    /**
     * Fixes the action at 4, so the target is always a Sink and enabled tells whether setting
     * shortcuts succeeded.
     */
    public ControlTask(boolean succeeded, Sink sink) {
        this.action = 4;
        this.enabled = succeeded;
        this.target = sink;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ServiceInfo selectedService;
        switch (this.action) {
            case 0:
                Camera2Control camera2Control = (Camera2Control) this.target;
                boolean active = this.enabled;
                // Nothing happens unless the flag really changes. Going inactive cancels and drops
                // any open completer; going active sends the controller the update that updateInfo
                // deferred while pending was set.
                if (camera2Control.active != active) {
                    camera2Control.active = active;
                    if (!active) {
                        Completer completer = camera2Control.activeInfo;
                        if (completer != null) {
                            ButtonVisibility.cancel("The camera control has became inactive.", completer);
                            camera2Control.activeInfo = null;
                            return;
                        }
                        return;
                    }
                    if (camera2Control.pending) {
                        CameraController controller = camera2Control.camera;
                        controller.getClass();
                        controller.executor.execute(new ControllerTask(controller, 1));
                        camera2Control.pending = false;
                        return;
                    }
                    return;
                }
                return;
            case 1:
                SpeechToTextPlugin plugin = (SpeechToTextPlugin) this.target;
                Intrinsics.checkNotNullParameter(plugin, "this$0");
                ComponentName componentName = null;
                plugin.debugLog("Creating recognizer");
                SpeechRecognizer speechRecognizer = null;
                // With intent lookup, the first service answering the recognition intent is used;
                // if none is found or the context is null, the component stays null and the
                // recognizer is created without one.
                if (plugin.intentLookup) {
                    Context context = plugin.context;
                    if (context != null) {
                        // Every matching service is logged with its package and class name before
                        // the first is chosen.
                        List<ResolveInfo> queryIntentServices = context.getPackageManager().queryIntentServices(new Intent("android.speech.RecognitionService"), 0);
                        Intrinsics.checkNotNullExpressionValue(queryIntentServices, "queryIntentServices(...)");
                        plugin.debugLog("RecognitionService, found: " + queryIntentServices.size());
                        for (ResolveInfo resolveInfo : queryIntentServices) {
                            ServiceInfo serviceInfo = resolveInfo.serviceInfo;
                            if (serviceInfo != null) {
                                plugin.debugLog("RecognitionService: packageName: " + serviceInfo.packageName + ", name: " + serviceInfo.name);
                            }
                        }
                        ResolveInfo resolveInfo2 = (ResolveInfo) ListUtils.firstOrNull(queryIntentServices);
                        if (resolveInfo2 != null && (selectedService = resolveInfo2.serviceInfo) != null) {
                            componentName = new ComponentName(selectedService.packageName, selectedService.name);
                        }
                    }
                    speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context, componentName);
                    plugin.debugLog("Setting listener after intent lookup");
                    speechRecognizer.setRecognitionListener(plugin);
                    plugin.speechRecognizer = speechRecognizer;
                } else {
                    // On API level 31 or later, and only when enabled is true, an on-device
                    // recognizer is preferred if the platform reports one; otherwise the default
                    // recognizer below is created.
                    if (Build.VERSION.SDK_INT >= 31 && this.enabled) {
                        Context context2 = plugin.context;
                        Intrinsics.checkNotNull(context2);
                        if (SpeechRecognizer.isOnDeviceRecognitionAvailable(context2)) {
                            Context context3 = plugin.context;
                            Intrinsics.checkNotNull(context3);
                            speechRecognizer = SpeechRecognizer.createOnDeviceSpeechRecognizer(context3);
                            plugin.debugLog("Setting on device listener");
                            speechRecognizer.setRecognitionListener(plugin);
                            plugin.speechRecognizer = speechRecognizer;
                        }
                    }
                    // Reached also when the on-device path was skipped or unavailable; the plugin
                    // field, not the local variable, decides whether a default recognizer is made.
                    if (plugin.speechRecognizer == null) {
                        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(plugin.context);
                        plugin.debugLog("Setting default listener");
                        speechRecognizer.setRecognitionListener(plugin);
                        plugin.speechRecognizer = speechRecognizer;
                    }
                }
                // If no recognizer exists at this point, the pending result gets the
                // recognizerNotAvailable error and is cleared, so it is answered only once.
                if (plugin.speechRecognizer != null) {
                    return;
                }
                Log.e("SpeechToTextPlugin", "Speech recognizer null");
                ResultHandler resultHandler = plugin.pendingResult;
                if (resultHandler != null) {
                    resultHandler.error("recognizerNotAvailable", "Speech recognizer null", "");
                }
                plugin.pendingResult = null;
                return;
            case 2:
                VideoRecorder videoRecorder = (VideoRecorder) ((Callback) this.target).recorder;
                boolean silenced = this.enabled;
                // Only an actual change updates the recorder and refreshes its audio state;
                // repeating the current value is just logged.
                if (videoRecorder.audioSilenced != silenced) {
                    videoRecorder.audioSilenced = silenced;
                    videoRecorder.refreshAudioState();
                    return;
                } else {
                    RecorderLog.log("Recorder", "Audio source silenced transitions to the same state " + silenced);
                    return;
                }
            case 3:
                AudioSource audioSource = (AudioSource) ((AudioSourceCallback) this.target).source;
                // The mute flag is always stored, but listeners are notified only while the
                // source's state is 2.
                audioSource.muted = this.enabled;
                if (audioSource.state == 2) {
                    audioSource.notifyMuteChanged();
                    return;
                }
                return;
            case 4:
                Sink sink = (Sink) this.target;
                boolean succeeded = this.enabled;
                // On failure the sink's callback receives the described error with code
                // quick_action_setshortcutitems_failure instead of success.
                if (succeeded) {
                    sink.success();
                    return;
                } else {
                    sink.callback.send(ErrorDetails.describe(new CodedException("quick_action_setshortcutitems_failure", "Exception thrown when setting dynamic shortcuts", null)));
                    return;
                }
            case 5:
                PlaybackListener listener = (PlaybackListener) this.target;
                listener.getClass();
                int i = ObjectUtils.sdkVersion;
                PlayerImpl player = listener.host.player;
                boolean skipSilence = this.enabled;
                // The event with id 23 is sent only on an actual change and carries the new value;
                // the legacy player below does the same with a second FlagEvent argument of 3
                // instead of 0.
                if (player.skipSilenceEnabled != skipSilence) {
                    player.skipSilenceEnabled = skipSilence;
                    player.listeners.sendEvent(23, new FlagEvent(skipSilence, 0));
                    return;
                }
                return;
            case 6:
                LegacyListener legacyListener = (LegacyListener) this.target;
                legacyListener.getClass();
                int i3 = MathUtil.sdkVersion;
                LegacyPlayer legacyPlayer = legacyListener.host.player;
                boolean legacySkipSilence = this.enabled;
                if (legacyPlayer.skipSilenceEnabled != legacySkipSilence) {
                    legacyPlayer.skipSilenceEnabled = legacySkipSilence;
                    legacyPlayer.listeners.sendEvent(23, new FlagEvent(legacySkipSilence, 3));
                    return;
                }
                return;
            default:
                CameraImpl camera = (CameraImpl) this.target;
                // The assignment inside the condition always stores enabled as the resume mode;
                // the camera is reopened with tryOpen(false) only when enabled is true and its
                // state is 2.
                if ((camera.resumeMode = this.enabled) && camera.state == 2) {
                    camera.tryOpen(false);
                    return;
                }
                return;
        }
    }
}
