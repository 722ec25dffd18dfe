/*
 * Holds a target, an int and a payload so that one call can run later on whichever thread executes
 * this Runnable. run casts target and payload to the types its branch expects, so a kind that does
 * not match the objects given fails with ClassCastException. Kinds 1 and 2 deliver activity
 * results through a HostResultRegistry, 3 and 4 notify listener sets, 7 starts an exposure
 * request, and 8 and the fallback forward camera callbacks.
 */
package app.dispatch

import activity.HostResultRegistry
import android.content.Intent
import android.content.IntentSender
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.os.Bundle
import app.media.ConversationViewModel2
import app.ui.helpers.AssertUtils
import audio.ButtonVisibility
import audio.CaptureCallbackWrapper
import audio.CaptureControl
import audio.InstanceManager
import cameradevice.DeviceStateForwarder
import engagement.ScrollSignalsReceiver
import exposure.ExposureController
import futures.Completer
import java.io.Serializable
import java.util.concurrent.CopyOnWriteArraySet
import listeners.ListenerEntry
import listeners.ListenerEvent
import playerlisteners.PlayerListenerEntry
import playerlisteners.PlayerListenerEvent
import prompt.ProgressTarget
import result.CallbackEntry
import result.ResultCallback
import result.ResultRegistry
import resultdata.ResultHolder

// kind selects which deferred call run() performs on target
class DispatchRunnable(
    val target: Any,
    val intArg: Int,
    val payload: Any,
    kind: Int
) : Runnable {
    val kind: Int

    /**
     * Takes payload before intArg and only reorders them into the primary constructor, so both
     * orders build the same object.
     */
    constructor(target: Any, payload: Any, intArg: Int, kind: Int) : this(
        target,
        intArg,
        payload,
        kind
    ) {
    }

    /**
     * Any kind other than 0 to 8 reaches the else branch, which passes intArg to onError as the
     * CameraDevice error code.
     */
    override fun run() {
        when (this.kind) {
            0 -> {
                (target as CallbackHolder).callback.onResult(intArg, payload as Serializable)
            }

            1 -> {
                val registry: ResultRegistry = target as HostResultRegistry
                val result = (payload as ResultHolder).value
                // requestCodeToKey maps the request code to a registration key; an unknown code
                // drops the result without delivering it.
                val key = registry.requestCodeToKey[intArg] as String?
                if (key != null) {
                    val entry = registry.keyToCallback[key] as CallbackEntry?
                    val callback = entry?.callback
                    if (callback == null) {
                        // no registered callback: keep the result until one is registered
                        registry.pendingResults.remove(key)
                        // Removing the key from pendingResults first leaves the unwrapped value
                        // only in parsedPendingResults.
                        registry.parsedPendingResults.put(key, result)
                    } else {
                        // Delivers only while the key is still marked launched; removing it there
                        // means a second result for the same launch is not delivered.
                        if (registry.launchedKeys.remove(key)) {
                            (callback as ResultCallback<Any?>).onResult(result)
                        }
                    }
                }
            }

            2 -> {
                val registry: ResultRegistry = target as HostResultRegistry
                val exception = this.payload as IntentSender.SendIntentException
                val intent = Intent()
                    .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                    .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception)
                // The failed IntentSender launch becomes a result: the exception rides as an
                // extra, and result code 0 (Activity.RESULT_CANCELED) is sent for request code
                // intArg.
                registry.dispatchResult(intArg, 0, intent)
            }

            // A CopyOnWriteArraySet iterates over a snapshot, so listeners added or removed during
            // invoke do not disturb this loop; released entries are skipped.
            3 -> for (entry in target as CopyOnWriteArraySet<ListenerEntry>) {
                if (!entry.released) {
                    // -1 means there is no flag to record; any other value is added to the entry's
                    // flags before the event is invoked.
                    if (intArg != -1) {
                        entry.flags.add(intArg)
                    }
                    entry.hasPendingEvent = true
                    (payload as ListenerEvent).invoke(entry.listener)
                }
            }

            // Same steps as kind 3, for player listener entries and events.
            4 -> for (entry in target as CopyOnWriteArraySet<PlayerListenerEntry>) {
                if (!entry.released) {
                    if (intArg != -1) {
                        entry.flags.add(intArg)
                    }
                    entry.hasPendingEvent = true
                    (payload as PlayerListenerEvent).invoke(entry.listener)
                }
            }

            5 -> (target as ProgressTarget).onProgress(intArg, payload as CharSequence)
            6 -> (target as ScrollSignalsReceiver).onGreatestScrollPercentageIncreased(
                intArg,
                this.payload as Bundle
            )

            7 -> {
                val controller = target as ExposureController
                val completer = payload as Completer
                // Only an active controller starts a new request. Otherwise the state value is set
                // to 0 under its lock and the completer is cancelled with "Camera is not active.".
                if (controller.isActive) {
                    // Clears any running task first; each check below then fails if a completer or
                    // listener is still set.
                    controller.clearRunningTask()
                    AssertUtils.checkState(
                        "mRunningCompleter should be null when starting set a new exposure compensation value",
                        controller.runningCompleter == null
                    )
                    AssertUtils.checkState(
                        "mRunningCaptureResultListener should be null when starting set a new exposure compensation value",
                        controller.runningListener == null
                    )
                    // The new InstanceManager gets intArg and the completer. It is stored as
                    // runningListener and added to the control before requestUpdate.
                    val instanceManager = InstanceManager(intArg, completer)
                    controller.runningListener = instanceManager
                    controller.runningCompleter = completer
                    val control = controller.control as CaptureControl
                    control.addResultListener(instanceManager)
                    control.requestUpdate()
                    // Returns so that the inactive-camera path below does not also run.
                    return
                }
                val state = controller.state as ConversationViewModel2
                synchronized(state.lock) {
                    state.value = 0
                }
                ButtonVisibility.cancel("Camera is not active.", completer)
            }

            // intArg is passed as the capture sequence id.
            8 -> {
                (((target as CaptureCallbackWrapper).callback as CameraCaptureSession.CaptureCallback)).onCaptureSequenceAborted(
                    payload as CameraCaptureSession,
                    intArg
                )
            }

            else -> (target as DeviceStateForwarder).stateCallback.onError(
                payload as CameraDevice,
                intArg
            )
        }
    }

    init {
        this.kind = kind
    }
}
