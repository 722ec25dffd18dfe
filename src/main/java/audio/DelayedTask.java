/*
 * Runs a deferred action chosen by the kind passed at construction, casting the stored target to
 * whatever type that kind expects. Callers pair a kind with a matching target, either through the
 * general constructor or through the three narrower constructors that fix the kind for their
 * argument type. A mismatched pair fails with a ClassCastException only when run() executes. The
 * branches dispatch lifecycle events, drain task and reference queues, release listeners and
 * surfaces, recreate an activity, persist a queue to preferences and invoke camera session
 * callbacks.
 */
package audio;

import B6.ListItems;

import M4.z_2;

import M9.ResultSink;
import M9.f_2;
import M9.m_2;

import activity.ActivityHelper;
import activity.DeferredRunner;

import app.adapters.LibraryCallbackAdapter;
import adapters.ScheduledWork;

import analytics.EventAction;
import analytics.EventDispatcher;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import androidx.lifecycle.J_2;
import androidx.lifecycle.n_2;
import androidx.lifecycle.w_2;

import binding.ListBinding;

import callback.AudioCallback;
import callback.Callback;

import camera.CameraTask;
import camera.SessionCallback;
import camera.SessionCloser;
import camera.StateCheck;

import app.camera2.Surface2;

import channel.ActionOwner;
import channel.PendingAction;
import channel.ScheduledAction;

import connectivity.NetworkCapabilityList;

import conversation.ConversationItemListener;

import dispatch.CallbackTask;

import events.ListenerGroup;

import app.ui.helpers.AssertUtils;

import app.camera.host.CameraApiHost;
import host.IntentRequest;

import intrinsics.KotlinIntrinsics;
import intrinsics.TypeCasts;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import layout.LayoutUpdater;

import listeners.EventInvoker;
import listeners.FlagSet;
import listeners.ListenerEntry;

import media.PlaybackMonitor;
import media.PlaybackState;

import modules.ApplicationModule;

import network.NetworkMonitor;

import player.PlayerRelease;
import player.PlayerState;
import player.SurfaceListener;

import playback.PlaybackEventAction;
import playback.PlaybackEventCollector;

import posting.PairTask;

import queue.QueuedTask;

import recreate.RecreationCallbacks;
import recreate.Recreator;

import render.SurfaceRenderer;

import resources.ResourceCleaner;
import resources.ResourceHolder;

import scheduling.Scheduler;

import taskqueue.TaskQueue;

import app.tasks.CameraRegistry;

import app.textrecognition.Lists;

import video.FrameListener;

import webview.InstanceRegistry;
import webview.RemovedInstance;
import webview.WebViewApi;

/**
 * Runnable whose work is chosen by {@link #kind} and applied to {@link #target}.
 */
public final class DelayedTask implements Runnable {
    /**
     * Selects the branch in run(); any value other than 0 through 28 takes the final
     * resource-cleanup branch, so 29 and unknown kinds behave the same.
     */
    public final int kind;
    public final Object target;

    public DelayedTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Stays null unless case 8 finds a queued item, in which case the event time is computed
        // for the last one.
        z_2 mediaPeriodId = null;
        // Serves as the EventAction argument in case 8 and as the relaunch flag in case 13, where
        // it is cleared on API levels other than 26 and 27.
        int one = 1;
        switch (kind) {

            case 0: {
                ((Callback) target).getClass();
                return;
            }

            case 1: {
                // Sets q on the callback's source and calls a() only while g is 2.
                AudioSource audioSource = (AudioSource) ((AudioCallback) target).source;
                audioSource.q = true;
                if (audioSource.g == 2) {
                    audioSource.a();
                }
                return;
            }

            case 2: {
                J_2 owner = (J_2) this.target;
                KotlinIntrinsics.checkParameter(owner, "this$0");
                int i2 = owner.Y;
                w_2 registry = owner.h0;
                // ON_PAUSE goes to h0 only when Y is zero; ON_STOP also needs X at zero and Z set,
                // so setting Z first lets a single run send both events in that order.
                if (i2 == 0) {
                    owner.Z = true;
                    registry.e(n_2.ON_PAUSE);
                }
                if (owner.X == 0 && owner.Z) {
                    registry.e(n_2.ON_STOP);
                    owner.f0 = true;
                    return;
                }
                return;
            }

            case 3: {
                DeferredRunner runner = (DeferredRunner) this.target;
                KotlinIntrinsics.checkParameter(runner, "this$0");
                Runnable runnable = runner.pending;
                // Runs the pending runnable once and clears it afterwards; if run() throws,
                // pending stays set.
                if (runnable != null) {
                    runnable.run();
                    runner.pending = null;
                    return;
                }
                return;
            }

            case 4:
                ActivityHelper.dispatch((ActivityHelper) this.target);
                return;

            case 5: {
                ScheduledWork work = (ScheduledWork) this.target;
                work.getClass();
                ((Scheduler) work.scheduler).schedule(new LibraryCallbackAdapter(1, work));
                return;
            }

            case 6: {
                InstanceRegistry registry = (InstanceRegistry) this.target;
                KotlinIntrinsics.checkParameter(registry, "this$0");
                // A closed registry returns before cleanupTask is posted again, which ends the
                // periodic sweep.
                if (registry.closed) {
                    return;
                }
                while (true) {
                    // poll() does not block, so the loop drains only references already enqueued
                    // and stops once the queue is empty.
                    WeakReference reference = (WeakReference) registry.queue.poll();
                    if (reference == null) {
                        break;
                    }
                    Long id = (Long) TypeCasts.asMutableMap(registry.identifiers).remove(reference);
                    // Only references still mapped to an id are removed from both instance maps
                    // and reported, as a one-element id list, over the message channel.
                    if (id != null) {
                        registry.weakInstances.remove(id);
                        registry.strongInstances.remove(id);
                        long longValue = id;
                        ApplicationModule applicationModule = registry.module;
                        RemovedInstance removedInstance = new RemovedInstance(longValue);
                        WebViewApi api = (WebViewApi) applicationModule.api;
                        Object shared = CameraApiHost.SHARED;
                        m_2 codec = (m_2) WebViewApi.CODEC.get();
                        f_2 messenger = api.messenger;
                        new CameraApiHost(messenger, "dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference", codec, null).sendMessage(Lists.singletonOf(id), new LibraryCallbackAdapter(3, removedInstance));
                    }
                }
                // Schedules cleanupTask again after cleanupInterval, keeping the sweep periodic
                // while the registry stays open.
                registry.handler.postDelayed(registry.cleanupTask, registry.cleanupInterval);
                return;
            }

            case 7:
                ((io.flutter.plugin.platform.o_2) this.target).e(false);
                return;

            case 8: {
                EventDispatcher dispatcher = ((FrameListener) target).collector;
                ListBinding queueTracker = dispatcher.queueTracker;
                // With an empty tracker the event time is computed for a null period id.
                if (!((B6.J_2) queueTracker.items).isEmpty()) {
                    mediaPeriodId = (z_2) ListItems.last((B6.J_2) queueTracker.items);
                }
                dispatcher.sendEvent(dispatcher.eventTimeFor(mediaPeriodId), 1006, new EventAction(one));
                return;
            }

            case 9:
                // Runs queued tasks until the list is empty or a task is in progress.
                while (true) {
                    TaskQueue taskQueue = (TaskQueue) target;
                    ArrayList arrayList = taskQueue.pending;
                    // The head task runs before it is removed, so it sits at index 0 while
                    // running, and a task that sets current halts the drain after it finishes.
                    if (arrayList.isEmpty() || taskQueue.current != null) {
                        return;
                    }
                    ((QueuedTask) arrayList.get(0)).action.run();
                    arrayList.remove(0);
                }

            case 10:
                ((PlayerRelease) target).release();
                return;

            case 11: {
                EventDispatcher dispatcher = (EventDispatcher) target;
                // Sends event 1028 first, while the listener entries are still registered.
                dispatcher.sendEvent(dispatcher.currentEventTime(), 1028, new EventAction(0));
                ListenerGroup group = dispatcher.listeners;
                CopyOnWriteArraySet entries = (CopyOnWriteArraySet) group.entries;
                for (ListenerEntry entry : (CopyOnWriteArraySet<ListenerEntry>) entries) {
                    // Each entry is marked released, and one with pending events gets a final
                    // invoke with its built flags before the set is cleared and the group marked
                    // released.
                    entry.released = true;
                    if (entry.pending) {
                        FlagSet flags = entry.flags.build();
                        PlayerState listener = entry.listener;
                        ((EventInvoker) group.invoker).invoke(listener, flags);
                    }
                }
                entries.clear();
                group.released = true;
                return;
            }

            case 12: {
                SurfaceRenderer renderer = (SurfaceRenderer) this.target;
                Surface surface = renderer.surface;
                // Listener outputs are detached only when a surface exists, and before the texture
                // and surface are released.
                if (surface != null) {
                    for (SurfaceListener listener : (CopyOnWriteArrayList<SurfaceListener>) renderer.listeners) {
                        listener.target.setOutput(null);
                    }
                }
                SurfaceTexture surfaceTexture = renderer.surfaceTexture;
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                if (surface != null) {
                    surface.release();
                }
                // Nulling both fields makes a second run skip the release calls.
                renderer.surfaceTexture = null;
                renderer.surface = null;
                return;
            }

            case 13: {
                Activity activity = (Activity) this.target;
                // A finishing activity is left alone.
                if (activity.isFinishing()) {
                    return;
                }
                int i = Build.VERSION.SDK_INT;
                if (i >= 28) {
                    Class threadClass = Recreator.activityThreadClass;
                    activity.recreate();
                    return;
                }
                Class threadClass = Recreator.activityThreadClass;
                // API 26 and 27 relaunch through the reflected method instead of recreate().
                if (i != 26 && i != 27) {
                    one = 0;
                }
                Method method = Recreator.relaunchMethod;
                // Example: on API 27 the reflected relaunch method must exist; on API 24 one is 0,
                // so only a stop method is required. When this check fails, the activity is
                // recreated directly.
                if ((one == 0 || method != null) && (Recreator.stopWithFlagMethod != null || Recreator.stopMethod != null)) {
                    try {
                        Object token = Recreator.tokenField.get(activity);
                        // A null token or main thread skips to the plain recreate at the end.
                        if (token != null) {
                            Object thread = Recreator.mainThreadField.get(activity);
                            if (thread != null) {
                                Application application = activity.getApplication();
                                RecreationCallbacks callbacks = new RecreationCallbacks(activity);
                                // Callbacks are registered before the relaunch, and the finally
                                // block posts the PairTask even when invocation throws.
                                application.registerActivityLifecycleCallbacks(callbacks);
                                Handler handler = Recreator.mainHandler;
                                handler.post(new CallbackTask(callbacks, token, 25));
                                try {
                                    if (one != 0) {
                                        method.invoke(thread, token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                    } else {
                                        activity.recreate();
                                    }
                                } finally {
                                    handler.post(new PairTask(application, callbacks, 28));
                                }
                                return;
                            }
                        }
                    } catch (Throwable unused) {
                        // Any failure falls back to a plain recreate below.
                    }
                }
                activity.recreate();
                return;
            }

            case 14: {
                PlaybackEventCollector collector = (PlaybackEventCollector) this.target;
                // Sends event 1028 with action 17 before the collector's listeners are released.
                collector.sendEvent(collector.currentEventTime(), 1028, new PlaybackEventAction(17));
                collector.listeners.release();
                return;
            }

            case 15: {
                PlaybackMonitor monitor = (PlaybackMonitor) this.target;
                // Once idleTime reaches 300000 the shared PlaybackState is marked expired and the
                // counter restarts from zero; below that, nothing changes.
                if (monitor.idleTime >= 300000) {
                    ((PlaybackState) monitor.holder.value).expired = true;
                    monitor.idleTime = 0L;
                    return;
                }
                return;
            }

            case 16: {
                CameraRegistry cameraRegistry = ((CameraRegistry) this.target);
                // Holding the queue's lock keeps entries from changing while they are joined.
                synchronized ((ArrayDeque) cameraRegistry.queue) {
                    SharedPreferences.Editor editor = ((SharedPreferences) cameraRegistry.preferences).edit();
                    String key = (String) cameraRegistry.key;
                    StringBuilder builder = new StringBuilder();
                    // Each entry is followed by the separator, so entries a and b with separator
                    // "," are stored as "a,b,"; commit() writes synchronously.
                    for (String entry : (ArrayDeque<String>) cameraRegistry.queue) {
                        builder.append(entry);
                        builder.append((String) cameraRegistry.separator);
                    }
                    editor.putString(key, builder.toString()).commit();
                }
                return;
            }

            case 17: {
                IntentRequest request = (IntentRequest) this.target;
                // Logs a warning, then completes the request's completion with a null result.
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + request.intent.getAction() + " finishing.");
                request.completion.setResult(null);
                return;
            }

            case 18:
                ((LayoutUpdater) this.target).pending = false;
                return;

            case 19:
                ((ConversationItemListener) this.target).update();
                return;

            case 20: {
                NetworkMonitor networkMonitor = (NetworkMonitor) this.target;
                ResultSink sink = networkMonitor.sink;
                ConnectivityManager manager = (ConnectivityManager) networkMonitor.holder.connectivityManager;
                // Reports the capabilities of the currently active network to the sink.
                sink.success(NetworkCapabilityList.fromCapabilities(manager.getNetworkCapabilities(manager.getActiveNetwork())));
                return;
            }

            case 21:
                ((PendingAction) this.target).perform();
                return;

            case 22:
                ((ScheduledAction) this.target).perform();
                return;

            case 23: {
                StateCheck check = (StateCheck) this.target;
                // A cancelled check does nothing; otherwise the camera state must be 7, and the
                // owner's camera is closed when the owner is active or opened when not, both with
                // true.
                if (check.cancelled) {
                    return;
                }
                boolean z = true;
                if (check.owner.camera.state != 7) {
                    z = false;
                }
                AssertUtils.checkState(null, z);
                if (check.owner.isActive()) {
                    check.owner.camera.closeInternal(true);
                    return;
                }
                check.owner.camera.openInternal(true);
                return;
            }

            case 24:
                ((CameraTask) this.target).execute();
                return;

            case 25:
                // Iterates the set in insertion order, calling onReady on each callback with
                // itself as argument.
                for (SessionCallback callback : (LinkedHashSet<SessionCallback>) target) {
                    callback.getClass();
                    callback.onReady(callback);
                }
                return;

            case 26: {
                SessionCallback callback = (SessionCallback) this.target;
                callback.onClosed(callback);
                return;
            }

            case 27:
                SessionCloser.finish((SessionCloser) this.target);
                return;

            case 28:
                ((Surface2) this.target).release();
                return;

            case 29:
            default:
                ResourceCleaner.clean(((ResourceHolder) this.target).resource);
        }
    }

    /**
     * Fixes kind to 22, so run() calls perform() on the action.
     */
    public DelayedTask(ScheduledAction action, ActionOwner owner) {
        this.kind = 22;
        this.target = action;
    }

    /**
     * Fixes kind to 0 for the callback.
     */
    public DelayedTask(Callback callback, boolean flag) {
        this.kind = 0;
        this.target = callback;
    }

    /**
     * Fixes kind to 8, so run() sends event 1006 through the listener's collector.
     */
    public DelayedTask(FrameListener listener, int count, long start, long end) {
        this.kind = 8;
        this.target = listener;
    }
}
