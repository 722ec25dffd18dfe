/*
 * ChannelHandler is one class that plays many unrelated roles, and the constructor used picks the
 * role by setting kind and filling the untyped target and state fields with the objects that role
 * needs. Methods then cast target and state to the types their role expects, so a method works
 * only on an instance built by the matching constructor. Some roles chain instances: the
 * quirk-filtering wrapper keeps a nested handler holding the quirk list and size intersection, and
 * the message-channel handler gives each message a reply handler that points back to it. Stream
 * operators collect from an upstream handler. Platform-channel constructors register method
 * handlers on a message bus, and the companion functions turn JSON arguments from those channels
 * into orientation, overlay, mode and bar-style values.
 */
package app.channel

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.graphics.Rect
import android.net.Uri
import android.os.BaseBundle
import android.os.Bundle
import android.os.Parcel
import android.util.Log
import android.util.Size
import android.view.View
import android.view.ViewGroup
import app.actions.BoundedAction
import app.actions.SkipAction
import app.actions.StartAction
import app.analytics.AnalyticsReceiver
import app.apis.ApiSettings
import app.binder.BinderProxy
import app.bindings.CallbackAdapter
import app.callbacks.ChannelCallable
import app.callbacks.PairRunnable
import app.chunks.SampleBuffer
import app.clients.TelemetryClient
import app.codecs.MessageChannel
import app.config.RegistrarEntry
import app.config.SystemBarStyle
import app.enums.IntEnums
import app.executors.SerialExecutor
import app.extensions.ExtensionLoader
import app.extractors.ContainerExtractor
import app.extractors.DiscardingSink
import app.extractors.TrackSink
import app.features.ApiFeature
import app.handlers.ErrorAction
import app.insets.InsetsListener
import app.insets.ViewInsets
import app.insets.WindowInsetsWrapper
import app.keyboard.PlatformCallbacks
import app.keys.KeyHandler
import app.keys.KeyboardManager
import app.lifecycle.LifecycleSource
import app.listeners.ListenerHandle
import app.location.CallbackBinder
import app.location.CallbackRequest
import app.location.LocationClient
import app.location.LocationRequestWrapper
import app.location.LocationServiceProxy
import app.location.Parcels
import app.location.ResultCallback
import app.location.StatusCallback
import app.location.UpdateRequest
import app.logging.MediaLog
import app.manifests.StreamManifest
import app.media.ValueBox
import app.messaging.BinaryReply
import app.messaging.MessageBus
import app.methods.CallHandler
import app.methods.CallResult
import app.methods.JsonCallCodec
import app.methods.MessageCodec
import app.methods.MessageHandler
import app.methods.MessageReceiver
import app.methods.PlatformCall
import app.methods.PlatformMethodChannel
import app.methods.ReplyTarget
import app.methods.StandardCallCodec
import app.observers.ObserverCallback
import app.parsing.ManifestParser
import app.parsing.ParserInput
import app.platform.ResultReply
import app.platform.SentConfiguration
import app.platform.SystemOverlay
import app.profiles.ProfileSizeQuirk
import app.quirks.QuirkSet
import app.quirkset.SizeQuirk
import app.registrars.ChannelDelegate
import app.results.ListenerKey
import app.results.RemoteCall
import app.runnables.TripleRunnable
import app.samples.SampleStore
import app.streams.BoundedCollector
import app.streams.FlaggedCollector
import app.streams.SharedValueStream
import app.streams.StreamCatching
import app.streams.ValueCollector
import app.streams.ValueStream
import app.streamsupport.AbortException
import app.streamsupport.SafeValueCollector
import app.taskapi.PendingTask
import app.taskcompletion.TaskSource
import app.tasks.TaskLauncher
import app.telemetry.TelemetryOptions
import app.textinput.TextInputCallbacks
import app.textrecognition.DebugLog
import app.textrecognition.ExecutorProvider
import app.textrecognition.LibraryLoader
import app.textrecognition.TaskTracker
import app.tracks.EmptyOutputTrack
import app.tracks.OutputTrack
import app.util.BrightnessParser
import app.util.FlagRef
import app.views.PagerView
import com.google.android.gms.internal.measurement.B1_2
import com.google.android.gms.location.LocationRequest
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.lang.reflect.Constructor
import java.nio.ByteBuffer
import java.util.Collections
import java.util.Locale
import java.util.Objects
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.coroutineContext

/**
 * Behavior is chosen by kind in collect, onMessage and send, and by the contents of target and
 * state everywhere else; each as-cast throws ClassCastException when an instance from another
 * constructor reaches a method it was not built for.
 */
class ChannelHandler : ConversationViewModel, TrackGroup, RemoteCall, ManifestParser,
    CallHandler, MessageHandler, ReplyTarget, ValueStream, InsetsListener {
    /**
     * Branch selector read by collect (20, 21, 22, otherwise bounded), onMessage (18, otherwise
     * method call) and send (14, otherwise reply); for the other roles it only tags the instance.
     */
    val kind: Int
    /**
     * Role-specific primary object, such as a channel, track group, camera id or Rect; typed Any
     * so one field can serve every role.
     */
    var target: Any? = null
    /**
     * Role-specific companion object, such as a map, lock flag, nested handler or codec channel;
     * each method casts it to what its role expects.
     */
    var state: Any? = null

    /**
     * Leaves target and state null, so it fits only roles whose methods do not read them before
     * they are assigned.
     */
    constructor(kind: Int) {
        this.kind = kind
    }
    /**
     * Used by onMessage for kind 18 to build a kind-17 reply handler: state is the receiving
     * handler and target the BinaryReply, both of which the reply branch of send reads.
     */
    constructor(kind: Int, state: Any?, target: Any?, flag: Boolean) {
        this.kind = kind
        this.state = state
        this.target = target
    }
    /**
     * Sets the same fields as the previous constructor but takes target before state and has no
     * flag, so callers must pass them in this order.
     */
    constructor(target: Any?, state: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.state = state
    }
    /**
     * Kind 16: pairs the box in target with a new TaskTracker in state and calls
     * LibraryLoader.ensureLoaded during construction, so loading has happened before the instance
     * is used.
     */
    constructor(box: ValueBox) {
        val n = TaskTracker()
        kind = 16
        state = n
        target = box
        LibraryLoader.ensureLoaded()
    }
    /**
     * Kind 6: keeps the parent handler in state and a fresh HashSet in target; the CallbackAdapter
     * is registered on the owner before target is assigned.
     */
    constructor(owner: LifecycleSource, parent: ChannelHandler) {
        kind = 6
        state = parent
        owner.addCallback(CallbackAdapter(0, this))
        target = HashSet<Any>()
    }
    /**
     * Kind 26: target is a TelemetryClient built with TelemetryOptions named "mlkit:vision" and
     * default ApiSettings; state starts as AtomicLong(-1).
     */
    constructor(context: Context) {
        kind = 26
        state = AtomicLong(-1L)
        val s = TelemetryOptions("mlkit:vision")
        val settings = ApiSettings.defaults
        val api = TelemetryClient.api
        target = TelemetryClient(
            context, null, api, s, settings
        )
    }
    /**
     * Kind 9: onMethodCall reads the callbacks from state and replies with target, which stays an
     * empty HashMap until a getKeyboardState call replaces it.
     */
    constructor(callbacks: PlatformCallbacks) {
        kind = 9
        state = callbacks
        target = HashMap<Any, Any>()
    }
    /**
     * Kind 2: wraps a TrackGroup in target and builds a nested kind-0 handler from every SizeQuirk
     * in the set; selectFormat and hasFormat read that handler's quirk list (its target) and
     * allowed size set (its state).
     */
    constructor(trackGroup: TrackGroup, quirks: QuirkSet) {
        kind = 2
        target = trackGroup
        val list = quirks.getAll(SizeQuirk::class.java)
        state = ChannelHandler(list)
    }
    /**
     * Kind 3: state maps use-case name to UseCaseEntry, and LinkedHashMap keeps insertion order,
     * which createCaptureConfig, activeUseCases and activeSurfaces iterate in. The camera id in
     * target appears only in the debug log.
     */
    constructor(cameraId: String) {
        kind = 3
        state = LinkedHashMap<Any, Any>()
        target = cameraId
    }
    /**
     * Kind 0: target is a copy of the quirk list, so later changes to the caller's list do not
     * affect it; state is the set of sizes every quirk supports.
     */
    constructor(list: ArrayList<*>) {
        kind = 0
        val arrayList = ArrayList<Any?>()
        target = arrayList
        arrayList.addAll(list)
        state = when {
            list.isEmpty() -> Collections.emptySet<Any?>()
            else -> {
                // Keeps only the sizes that every quirk supports.
                val sizes = HashSet<Any?>((list[0] as ProfileSizeQuirk).supportedSizes())
                for (i in 1 until list.size) {
                    // Example: quirks supporting {640x480, 1280x720} and {1280x720, 1920x1080}
                    // leave {1280x720}; a single quirk leaves its own sizes, and an empty list
                    // gives an immutable empty set.
                    sizes.retainAll((list[i] as ProfileSizeQuirk).supportedSizes())
                }
                sizes
            }
        }
    }
    /**
     * Kind 1: state is the observer map used by addListener and removeListener, keyed by observer
     * with an ObserverWrapper as value.
     */
    constructor() {
        val value = androidx.lifecycle.D_2()
        kind = 1
        target = value
        state = HashMap<Any, Any>()
    }
    /**
     * The kind chooses the channel: 11 opens "flutter/platform" with the JSON codec, 12
     * "flutter/platform_views" with the standard codec, 15 "flutter/textinput" with JSON, and any
     * other value "flutter/localization" with JSON. The channel is stored in target before its
     * handler, created with this, is attached.
     */
    constructor(messenger: MessageBus, kind: Int) {
        this.kind = kind
        when (kind) {
            11 -> {
                val g = PlatformCallbacks(15, this)
                val s = PlatformMethodChannel(
                    messenger, "flutter/platform",
                    JsonCallCodec.instance, null
                )
                target = s
                s.setHandler(g)
            }
            12 -> {
                val c = ChannelDelegate(14, this)
                val s = PlatformMethodChannel(
                    messenger, "flutter/platform_views",
                    StandardCallCodec.instance, null
                )
                target = s
                s.setHandler(c)
            }
            15 -> {
                val g = TextInputCallbacks(
                    18, this
                )
                val s = PlatformMethodChannel(
                    messenger, "flutter/textinput",
                    JsonCallCodec.instance, null
                )
                target = s
                s.setHandler(g)
            }
            else -> {
                val c = ChannelDelegate(13, this)
                val s = PlatformMethodChannel(
                    messenger, "flutter/localization",
                    JsonCallCodec.instance, null
                )
                target = s
                s.setHandler(c)
            }
        }
    }
    /**
     * Kind 13: target keeps the PackageManager; the "flutter/processtext" channel is created only
     * to attach the TextInputCallbacks handler and is not kept in a field.
     */
    constructor(messenger: MessageBus, value: PackageManager) {
        kind = 13
        val g = TextInputCallbacks(
            17, this
        )
        target = value

        PlatformMethodChannel(
            messenger, "flutter/processtext",
            StandardCallCodec.instance, null
        ).setHandler(g)
    }
    /**
     * Kind 24: the Rect in target is scratch space that onApplyWindowInsets overwrites on each
     * call instead of allocating a new one.
     */
    constructor(pager: PagerView) {
        kind = 24
        state = pager
        target = Rect()
    }
    /**
     * Kind 28: state starts false, and createExtractor sets it once the extension class is found
     * missing, which turns later calls into quick null returns.
     */
    constructor(loader: ExtensionLoader) {
        kind = 28
        target = loader
        state = AtomicBoolean(false)
    }

    /**
     * Registers a location listener for the LocationRequest in state. Under the client's listener
     * lock it finds or creates the CallbackBinder for the listener key, then sends one binder
     * transaction: code 88 with a CallbackRequest and StatusCallback when the client reports
     * "location_updates_with_callback" at version 1 or above, otherwise code 59 with an
     * UpdateRequest and ResultCallback. taskSource is handed to that callback; this method does
     * not complete it itself.
     */
    override fun requestLocationUpdates(client: Any?, completion: Any?) {
        val taskSource = completion as TaskSource
        val locationClient = client as LocationClient
        val holder = target as B1_2
        val request = state as LocationRequest

        val handle = holder.o()
        val key = handle.key as ListenerKey
        // A handle without a key cannot be registered; requireNonNull throws NullPointerException
        // before the listener map is touched.
        Objects.requireNonNull(key)

        val features = locationClient.availableFeatures()
        val withCallback = isFeatureJustAvailable(features, "location_updates_with_callback")
        // The lock is held across lookup, rebinding, map update and the transaction, so two
        // registrations for the same key cannot interleave their steps.
        synchronized(locationClient.listeners) {
            var previous = locationClient.listeners.getOrDefault(key, null) as CallbackBinder?
            val binder: CallbackBinder
            // Reuses the registered binder unless the callback-based call is available.
            if (previous != null && !withCallback) {
                // Rebinding: the existing holder is switched to the new handle, and the old handle
                // loses its listener and key. The identity check skips this when the same handle
                // is registered again.
                val previousHolder = previous.holder
                synchronized(previousHolder) {
                    val previousHandle = previousHolder.Z as ListenerHandle
                    if (previousHandle !== handle) {
                        previousHandle.listener = null
                        previousHandle.key = null
                        previousHolder.Z = handle
                    }
                }
                binder = previous
                // previous is cleared here, so only the callback path, where a fresh binder
                // replaced an older one, passes an old binder on.
                previous = null
            } else {
                // put replaces any binder already stored for the key, including one that exists
                // when the callback path is taken.
                binder = CallbackBinder(holder)
                locationClient.listeners.put(key, binder)
            }
            when {
                // Here previous holds the binder registered for the key before this call, or null,
                // and it is sent next to the new binder in the CallbackRequest.
                withCallback -> {
                    val service: BinderProxy = locationClient.service() as LocationServiceProxy
                    // The listener tag joins type and identity hash; for example, type
                    // LocationCallback with hash 12345 gives "LocationCallback@12345".
                    val identityHashCode = System.identityHashCode(key.listener)
                    val s = "${key.listenerType}@${identityHashCode}"
                    val callbackRequest = CallbackRequest(2, previous, binder, null, s)
                    val callback = StatusCallback(null, taskSource)
                    val parcel = Parcel.obtain()
                    // Parcel data is read back sequentially, so the write order of token,
                    // CallbackRequest, LocationRequest and callback binder must match the layout
                    // the service expects.
                    parcel.writeInterfaceToken(service.descriptor)
                    Parcels.write(parcel, callbackRequest)
                    Parcels.write(parcel, request)
                    parcel.writeStrongBinder(callback)
                    service.transact(
                        parcel,
                        88
                    )
                }
                else -> {
                    val service: BinderProxy = locationClient.service() as LocationServiceProxy
                    // Only this path wraps the request, with four false flags and Long.MAX_VALUE;
                    // the callback path writes the request itself.
                    val wrapper = LocationRequestWrapper(
                        request, null,
                        false, false, false, false,
                        Long.MAX_VALUE
                    )
                    val callback = ResultCallback(taskSource, binder)
                    val identityHashCode = System.identityHashCode(key.listener)
                    val s = "${key.listenerType}@${identityHashCode}"
                    // The same binder is passed as the listener binder and is also held by the
                    // ResultCallback.
                    val updateRequest = UpdateRequest(1, wrapper, null, binder, null, callback, s)
                    val parcel = Parcel.obtain()
                    parcel.writeInterfaceToken(service.descriptor)
                    Parcels.write(parcel, updateRequest)
                    service.transact(
                        parcel,
                        59
                    )
                }
            }
        }
    }

    /**
     * Collects according to kind: 20 runs a start action before sharing upstream values, 21 routes
     * an upstream error to an ErrorAction, 22 wraps the collector with a skip action and a fresh
     * flag, and any other kind collects upstream through a BoundedCollector that can stop it
     * early.
     */
    override suspend fun collect(collector: ValueCollector) {
        when (kind) {
            20 -> {
                // Runs the start action on a safe collector, then forwards the upstream values.
                val safeCollector = SafeValueCollector(collector, coroutineContext)
                try {
                    (target as StartAction).run(safeCollector)
                } finally {
                    // release runs in finally, so the safe collector is let go even when the start
                    // action throws; the shared stream is then collected with the original
                    // collector, not the safe wrapper.
                    safeCollector.release()
                }
                (state as SharedValueStream).collect(collector)
            }
            21 -> {
                // catchErrors returns an upstream failure instead of throwing it; null means the
                // upstream finished normally, and nothing else happens.
                val error = StreamCatching.catchErrors(target as ValueStream, collector)
                if (error != null) {
                    (state as ErrorAction).handle(collector, error)
                }
            }
            22 -> {
                // A new FlagRef is made for each collect call, so each collection starts from its
                // own flag state instead of sharing one.
                val flag = FlagRef()
                val flaggedCollector = FlaggedCollector(
                    flag,
                    collector,
                    state as SkipAction
                )
                (target as ChannelHandler).collect(flaggedCollector)
            }
            else -> {
                val upstream = target as ChannelHandler
                // A fresh BoundedCollector per call gives this collection its own identity, which
                // the owner check below compares against.
                val boundedCollector = BoundedCollector(state as BoundedAction, collector)
                try {
                    upstream.collect(boundedCollector)
                } catch (e: AbortException) {
                    // Only the abort raised by this collector ends the stream quietly.
                    if (e.owner !== boundedCollector) {
                        throw e
                    }
                }
            }
        }
    }

    /**
     * Runs ChannelCallable with code 9 and this through TaskLauncher and returns its pending task;
     * the work itself is done by that callable.
     */
    override fun getResult(): PendingTask {
        return TaskLauncher.call(ChannelCallable(9, this))
    }

    /**
     * Looks up the first feature with the given name and reports true only when its version is at
     * least 1; later features with the same name are ignored. A null array, no match or version 0
     * gives false, while a feature reported at version 2 gives true.
     */
    private fun isFeatureJustAvailable(features: Array<ApiFeature>?, name: String): Boolean {
        var available = false
        if (features != null) {
            var match: ApiFeature? = null
            for (feature in features) {
                if (name == feature.name) {
                    match = feature
                    break
                }
            }
            if (match != null && match.version() >= 1L) {
                available = true
            }
        }
        return available
    }

    /**
     * Replaces any wrapper already stored for the observer: the old one is deactivated, the new
     * one is stored, and both are passed to a runnable on the UI executor, all under the map lock.
     * The executor must be a SerialExecutor and the observer an ObserverCallback, or the casts
     * throw.
     */
    override fun addListener(executor: Executor, observer: StateObserver) {
        val observers = state as HashMap<Any?, Any?>
        synchronized(observers) {
            val w = observers[observer] as ObserverWrapper?
            w?.active?.set(false)
            val w2 = ObserverWrapper(executor as SerialExecutor, observer as ObserverCallback)
            observers[observer] = w2
            ExecutorProvider.uiExecutor().execute(TripleRunnable(this, w, w2, 5))
        }
    }

    /**
     * Observers that are not registered are ignored. A removed wrapper is deactivated before a
     * runnable carrying it is posted to the UI executor, still under the map lock.
     */
    override fun removeListener(observer: StateObserver) {
        val observers = state as HashMap<Any?, Any?>
        synchronized(observers) {
            val w = observers.remove(observer) as ObserverWrapper?
            if (w != null) {
                w.active.set(false)
                ExecutorProvider.uiExecutor().execute(PairRunnable(this, w, 21))
            }
        }
    }

    /**
     * Returns the group's profiles unchanged when no quirks apply. Otherwise it keeps only video
     * profiles whose width and height form a size in the allowed set, rebuilding with the same
     * duration, file format and audio profiles. Null results when the group lacks the format,
     * gives null profiles, or no video profile fits. Example: profiles at 1920x1080 and 1280x720
     * with allowed {1280x720} keep only 1280x720.
     */
    override fun selectFormat(i: Int): FormatProfiles? {
        val trackGroup = target as TrackGroup
        var selected: FormatProfiles? = null
        if (!trackGroup.hasFormat(i)) {
            return null
        }
        val profiles = trackGroup.selectFormat(i)
        val filter = state as ChannelHandler
        if (!(filter.target as ArrayList<*>).isEmpty()) {
            if (profiles != null) {
                if ((filter.target as ArrayList<*>).isEmpty()) {
                    selected = profiles
                } else {
                    val list = ArrayList<Any?>()
                    val videoProfiles = profiles.videoProfiles() as List<VideoProfile>
                    for (element in videoProfiles) {
                        // Size equality compares width and height, so a profile matches any
                        // allowed Size with the same dimensions.
                        val size = Size(element.width, element.height)
                        if ((filter.state as Set<*>).contains(size)) {
                            list.add(element)
                        }
                    }
                    if (!list.isEmpty()) {
                        selected = ProfileSet.create(
                            profiles.durationSeconds(),
                            profiles.fileFormat(), profiles.audioProfiles(), list
                        )
                    }
                }
            }
        } else {
            selected = profiles
        }
        return selected
    }

    /**
     * Applies the same size filter as selectFormat but stops at the first matching profile. It
     * returns true when the group has the format and no quirks apply; otherwise it needs some
     * video profile size in the allowed set, and null profiles give false.
     */
    override fun hasFormat(i: Int): Boolean {
        var valid = false
        val trackGroup = target as TrackGroup
        if (!trackGroup.hasFormat(i)) {
            return false
        }
        val filter = state as ChannelHandler
        if ((filter.target as ArrayList<*>).isEmpty()) {
            return true
        }
        val profiles = trackGroup.selectFormat(i)
        if (profiles != null) {
            if ((filter.target as ArrayList<*>).isEmpty()) {
                valid = !profiles.videoProfiles().isEmpty()
            } else {
                val videoProfiles = profiles.videoProfiles() as List<VideoProfile>
                for (element in videoProfiles) {
                    val size = Size(element.width, element.height)
                    if ((filter.state as Set<*>).contains(size)) {
                        return true
                    }
                }
                return false
            }
        }
        return valid
    }

    /**
     * Dispatches an incoming binary message by kind: 18 decodes it as a basic message and passes a
     * reply handler, and any other kind decodes a method call and passes a ResultReply. A
     * RuntimeException from the receiver is logged with the channel name and still answered.
     */
    override fun onMessage(buffer: ByteBuffer, reply: BinaryReply) {
        when (kind) {
            18 -> {
                val channel = state as MessageChannel
                // The reply handler built here has kind 17 and this as state, so its send encodes
                // with this channel's codec before replying.
                try {
                    (target as MessageReceiver).receive(
                        (channel.codec as MessageCodec).decode(buffer),
                        ChannelHandler(17, this, reply, false)
                    )
                } catch (e: RuntimeException) {
                    "BasicMessageChannel#${channel.name}".let { Log.e(it, "Failed to handle message", e) }
                    // Replying null after a failure means the sender receives an empty reply
                    // rather than none.
                    reply.reply(null)
                }
                return
            }
            else -> {
                val channel = state as PlatformMethodChannel
                // Decoding runs outside the try, so a malformed call throws to the caller instead
                // of becoming an error reply.
                val call = channel.codec.decodeCall(buffer)
                try {
                    (target as CallHandler).onMethodCall(call, ResultReply(this, reply, 1))
                } catch (e: RuntimeException) {
                    "MethodChannel#${channel.name}".let { Log.e(it, "Failed to handle method call", e) }
                    val message = e.message
                    val stackTraceString = Log.getStackTraceString(e)
                    // The error reply carries the exception message and full stack trace, encoded
                    // by the channel's own codec.
                    reply.reply(channel.codec.encodeError(message, stackTraceString))
                }
            }
        }
    }

    /**
     * Parses through the wrapped parser. When the list in state is non-null and non-empty, it
     * returns the manifest filtered by that list; otherwise it returns the parsed manifest as is.
     */
    @Throws(IOException::class)
    override fun openResource(uri: Uri, input: ParserInput): Any? {
        val manifest = (target as ManifestParser).openResource(uri, input) as StreamManifest
        val list = state as List<*>?
        return when (list != null && list.isNotEmpty()) {
            true -> manifest.filter(list) as StreamManifest
            else -> manifest
        }
    }

    /**
     * Kind 14 takes the sent configuration off the shared queue in the box. Every other kind is a
     * reply handler that encodes the value with its parent's channel codec and replies.
     */
    override fun send(value: Any?) {
        val message: ByteBuffer
        when (kind) {
            14 -> {
                val box = state as ValueBox
                var queue = box.value as ConcurrentLinkedQueue<Any?>
                val configuration = target as SentConfiguration
                queue.remove(configuration)
                // The queue is read again from the box after removal, and an error naming the
                // configuration generation is logged when entries remain.
                queue = box.value as ConcurrentLinkedQueue<Any?>
                if (!queue.isEmpty()) {
                    "SettingsChannel".let { Log.e(it, "The queue becomes empty after removing config generation ${configuration.generation}")
                    }
                }
            }
            else -> {
                // state is the kind-18 handler that created this reply, and its own state is the
                // MessageChannel.
                val channel = (state as ChannelHandler).state as MessageChannel
                message = (channel.codec as MessageCodec).encode(value)
                (target as BinaryReply).reply(message)
            }
        }
    }

    /**
     * Lists the registrar class names declared in the meta-data of the service component named by
     * the discovery class. A missing PackageManager, service info or meta-data, or an unknown
     * component, logs a warning and yields an empty list rather than throwing.
     */
    fun discoverRegistrars(): ArrayList<Any?> {
        val arrayList = ArrayList<Any?>()
        val discovery = state as ChannelDelegate
        val context: Context = target as Context
        val registrarClass = discovery.value as Class<*>
        var metaData: BaseBundle? = null
        try {
            val packageManager: PackageManager? = context.packageManager
            if (packageManager == null) {
                Log.w("ComponentDiscovery", "Context has no PackageManager.")
            } else {
                // Flag 128 is PackageManager.GET_META_DATA; without it, serviceInfo.metaData would
                // be null.
                val serviceInfo: ServiceInfo? = packageManager.getServiceInfo(
                    ComponentName(
                        context,
                        registrarClass
                    ), 128
                )
                if (serviceInfo == null) {
                    Log.w("ComponentDiscovery", "$registrarClass has no service info.")
                } else {
                    metaData = serviceInfo.metaData
                }
            }
        } catch (unused: PackageManager.NameNotFoundException) {
            "ComponentDiscovery".let { Log.w(it, "Application info not found.") }
        }
        val list: List<String> = when {
            metaData != null -> {
                val arrayList2 = ArrayList<String>()
                for (str in metaData.keySet()) {
                    if ("com.google.firebase.components.ComponentRegistrar" == metaData.get(str)
                        && str.startsWith("com.google.firebase.components:")
                    ) {
                        // substring(31) strips the 31-character "com.google.firebase.components:"
                        // prefix, so the key
                        // "com.google.firebase.components:com.example.FooRegistrar" becomes
                        // "com.example.FooRegistrar". Keys with any other value are skipped.
                        arrayList2.add(str.substring(31))
                    }
                }
                arrayList2
            }
            else -> {
                "ComponentDiscovery".let { Log.w(it,
                    "Could not retrieve metadata, returning empty list of registrars.") }
                Collections.emptyList()
            }
        }
        for (str2 in list) {
            // Each name is wrapped in a RegistrarEntry with tag 0, in the order the bundle's key
            // set returned them.
            arrayList.add(RegistrarEntry(0, str2))
        }
        return arrayList
    }

    /**
     * Adds the config of each enabled use case to a new builder in insertion order and logs their
     * names with the camera id; disabled entries are left out.
     */
    fun createCaptureConfig(): AttachConfigBuilder {
        val builder = AttachConfigBuilder()
        val arrayList = ArrayList<String>()
        val state = state
        for ((name, entry) in state as LinkedHashMap<String, UseCaseEntry>) {
            if (entry.enabled) {
                builder.add(entry.config)
                arrayList.add(name)
            }
        }
        "UseCaseAttachState".let { DebugLog.debug(
            it,
            "All use case: " + arrayList + " for camera: " + (target as String)
        )
        }
        return builder
    }

    /**
     * With no value in the callbacks, it replies success with target as it stands. Otherwise only
     * "getKeyboardState" is handled: it reads the key state of the first handler, which must be a
     * KeyboardManager, and stores an unmodifiable view of it in target before replying. Other
     * methods get notImplemented.
     */
    override fun onMethodCall(call: PlatformCall, result: CallResult) {
        val callbacks = state as PlatformCallbacks
        when (callbacks.value as ValueBox?) {
            null -> {
                result.success(target)
            }
            else -> {
                when (call.method) {
                    "getKeyboardState" -> {
                        try {
                            val handlers = (callbacks.value as ValueBox).value as Array<KeyHandler>
                            target = Collections
                                .unmodifiableMap((handlers[0] as KeyboardManager).keyState)
                        } catch (e: IllegalStateException) {
                            // If reading the key state throws IllegalStateException, an error is
                            // reported and target keeps its earlier value.
                            result.error(
                                "error",
                                e.message,
                                null
                            )
                        }
                        result.success(target)
                    }
                    else -> result.notImplemented()
                }
            }
        }
    }

    /** Returns the configs of the enabled use cases. */
    val activeUseCases: Collection<Any?>
        get() {
            val arrayList = ArrayList<Any?>()
            val state = state
            for (entry in state as LinkedHashMap<*, UseCaseEntry?>) {
                val useCaseEntry = entry.value
                // The !! throws NullPointerException if a name maps to a null entry.
                if (useCaseEntry!!.enabled) {
                    arrayList.add(useCaseEntry.config)
                }
            }
            // The unmodifiable view wraps a fresh list, so callers cannot change it and it does
            // not follow later changes to the map.
            return Collections.unmodifiableCollection(arrayList)
        }

    /** Returns the surfaces of the enabled use cases. */
    val activeSurfaces: Collection<Any?>
        get() {
            // Follows the same snapshot rules as activeUseCases but collects surfaces instead of
            // configs.
            val arrayList = ArrayList<Any?>()
            val state = state
            for (entry in state as LinkedHashMap<*, UseCaseEntry?>) {
                val useCaseEntry = entry.value
                if (useCaseEntry!!.enabled) {
                    arrayList.add(useCaseEntry.surface)
                }
            }
            return Collections.unmodifiableCollection(arrayList)
        }

    /**
     * Instantiates the extension extractor with args and returns null when the extension class is
     * missing. The constructor is looked up again on each call; only a missing class is
     * remembered, through the flag in state, so after one ClassNotFoundException later calls
     * return null without retrying. Other lookup errors become RuntimeException, and instantiation
     * errors become IllegalStateException.
     */
    fun createExtractor(vararg args: Any?): ContainerExtractor? {
        var constructor: Constructor<*>? = null

        val atomicBoolean = state as AtomicBoolean
        // Lookup and flag update run under the flag's monitor, so concurrent callers see the
        // check, the load and the marking as one step.
        synchronized(atomicBoolean) {
            val atomicBoolean2 = state as AtomicBoolean
            if (!atomicBoolean2.get()) {
                try {
                    constructor = (target as ExtensionLoader).loadConstructor()
                } catch (unused: ClassNotFoundException) {
                    val atomicBoolean3 = state as AtomicBoolean
                    atomicBoolean3.set(true)
                } catch (e: Exception) {
                    throw RuntimeException("Error instantiating extension", e)
                }
            }
        }
        // newInstance runs outside the lock, so several extractors can be built concurrently once
        // the constructor is found.
        val constructor2 = constructor
        if (constructor2 == null) return null
        return try {
            constructor2.newInstance(*args) as ContainerExtractor
        } catch (e2: Exception) {
            throw IllegalStateException(
                "Unexpected error creating extractor",
                e2
            )
        }
    }

    /**
     * Unknown names give false instead of throwing; a known name mapped to a null entry would
     * throw at !!.
     */
    fun isEnabled(useCaseName: String): Boolean {
        val map = state as LinkedHashMap<String, UseCaseEntry>
        if (!map.containsKey(useCaseName)) {
            return false
        }
        return map[useCaseName]!!.enabled
    }

    /**
     * Routes an analytics event named in the bundle to a receiver. Events without a "name" string
     * are ignored after logging, and missing "params" becomes an empty bundle. When params has
     * "_o" equal to "clx", the receiver in target gets the event, otherwise the one in state does;
     * a null receiver drops it.
     */
    fun onAnalyticsEvent(i: Int, bundle: Bundle) {
        val locale = Locale.US
        val message = "Analytics listener received message. ID: $i, Extras: $bundle"
        // Level 2 is Log.VERBOSE, so the message is written only when verbose logging is enabled
        // for the tag.
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", message, null)
        }

        bundle.getString("name")?.run {
            val bundle2 = bundle.getBundle("params")
                ?: Bundle()
            val receiver: AnalyticsReceiver? = when {
                "clx" == bundle2.getString("_o") -> target as MessageChannel?
                else -> state as ChannelDelegate?
            }
            // Inside run, this is the event name string, which is passed along with the params
            // bundle.
            receiver?.onEvent(this, bundle2)
        }
    }

    /**
     * Finds the first index whose track type matches and returns the sample buffer at that index
     * in state, so target and state must be parallel arrays. Example: types [1, 2] with trackType
     * 2 return state[1]. No match logs a warning and returns a new DiscardingSink.
     */
    fun getOutputForTrack(trackType: Int): TrackSink {
        var index = 0
        while (true) {
            val trackTypes: IntArray = target as IntArray
            if (index >= trackTypes.size) {
                MediaLog.warn(
                    "BaseMediaChunkOutput",
                    "Unmatched track of type: $trackType"
                )
                return DiscardingSink()
            } else if (trackType == trackTypes[index]) {
                return (state as Array<SampleBuffer>)[index]
            } else {
                index++
            }
        }
    }

    /**
     * Does the same parallel-array lookup as getOutputForTrack but over SampleStore outputs; an
     * unmatched type is logged as an error and gets a new EmptyOutputTrack.
     */
    fun getTrackOutput(trackType: Int): OutputTrack {
        var index = 0
        while (true) {
            val trackTypes = target as IntArray
            if (index < trackTypes.size) {
                if (trackType == trackTypes[index]) {
                    return (state as Array<SampleStore>)[index]
                }
                index++
            } else {
                "BaseMediaChunkOutput".let { Log.e(
                    it,
                    StringBuilder(36).append("Unmatched track of type: ").append(trackType).toString()
                )
                }
                return EmptyOutputTrack()
            }
        }
    }

    /**
     * Swaps in a new entry for an existing use case and carries over its enabled and active flags;
     * unknown names are ignored. Putting an existing key keeps its place in the LinkedHashMap, so
     * iteration order is unchanged.
     */
    fun replaceEntry(useCaseName: String, useCase: UseCaseConfig, surface: UseCaseSurface) {
        state.run {
            val entries = this as LinkedHashMap<String, UseCaseEntry>

            if (!entries.containsKey(useCaseName)) return
            val entry = UseCaseEntry(
                useCase, surface)
            val previous = entries[useCaseName]

            entry.enabled = previous!!.enabled
            entry.active = previous.active

            entries[useCaseName] = entry
        }
    }

    /**
     * Applies insets to the pager, then to each child, and returns the applied insets narrowed to
     * the smallest value any child reports on each side. Consumed insets are returned at once
     * without reaching the children.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsWrapper): WindowInsetsWrapper {
        val applied = ViewInsets.applyInsets(view, insets)
        val consumed = applied.impl.isConsumed()
        if (consumed) {
            return applied
        }
        val left: Int = applied.insetLeft()
        val rect = target as Rect
        // The rect starts from the pager's own insets, so with no children the result equals them.
        rect.left = left
        rect.top = applied.insetTop()
        rect.right = applied.insetRight()
        rect.bottom = applied.insetBottom()

        val viewGroup: ViewGroup = state as PagerView
        // Keeps the smallest inset that any child reports on each side.
        for (i in 0 until viewGroup.childCount) {
            val childInsets = ViewInsets.dispatchInsets(viewGroup.getChildAt(i), applied)
            rect.left = Math.min(childInsets.insetLeft(), rect.left)
            rect.top = Math.min(childInsets.insetTop(), rect.top)
            rect.right = Math.min(childInsets.insetRight(), rect.right)
            rect.bottom = Math.min(childInsets.insetBottom(), rect.bottom)
        }
        // Example: an applied left inset of 24 with children reporting 0 and 24 gives left 0; the
        // other sides follow the same rule.
        return applied.replaceInsets(rect.left, rect.top, rect.right, rect.bottom)
    }

    companion object {
        /** Collects the requested orientations as bits and maps their combination to a screen orientation value. */
        @JvmStatic
        fun parseOrientations(n: ChannelHandler, i: JSONArray): Int {
            // requested collects one bit per matched name, and first keeps the value of requested
            // after the first match, which is that name's bit.
            var requested = 0
            var first = 0
            for (i2 in 0 until i.length()) {
                val string = i.getString(i2)
                var found = false
                for (value in IntEnums.values(4)) {
                    val orientation = when (value) {
                        1 -> "DeviceOrientation.portraitUp"
                        2 -> "DeviceOrientation.portraitDown"
                        3 -> "DeviceOrientation.landscapeLeft"
                        4 -> "DeviceOrientation.landscapeRight"
                        else -> throw NullPointerException()
                    }
                    if (orientation == string) {
                        when (IntEnums.ordinal(value)) {
                            // Ordinals 0, 1, 2 and 3 set bits 1, 4, 2 and 8; repeating a name sets
                            // the same bit again and changes nothing.
                            0 -> requested = requested or 1
                            1 -> requested = requested or 4
                            2 -> requested = requested or 2
                            3 -> requested = requested or 8
                        }
                        if (first == 0) {
                            first = requested
                        }
                        found = true
                        break
                    }
                }
                if (!found) {
                    // An unknown name throws even after earlier names were read, so no partial
                    // result is returned.
                    throw NoSuchFieldException("No such DeviceOrientation: $string")
                }
            }
            // An empty array leaves requested at 0 and returns -1.
            if (requested == 0) {
                return -1
            }
            return when (requested) {
                2 -> 0
                // For these mixed sets the first requested orientation decides: with bits 1 and 2
                // requested, 2 first gives 0 and 1 first gives 1.
                3, 6, 7, 9, 12, 13, 14 -> when (first) {
                    2 -> 0
                    4 -> 9
                    8 -> 8
                    else -> 1
                }
                4 -> 9
                // Example: bits 1 and 4 give 5, which maps to 12; all four bits give 15, which
                // maps to 13.
                5 -> 12
                8 -> 8
                10 -> 11
                11 -> 2
                15 -> 13
                else -> 1
            }
        }

        /**
         * Turns each overlay name into a SystemOverlay, keeping order and duplicates. Unknown
         * names throw NoSuchFieldException; a known value other than TOP_OVERLAYS and
         * BOTTOM_OVERLAYS is matched but not added.
         */
        @JvmStatic
        @Throws(NoSuchFieldException::class, JSONException::class)
        fun parseSystemUiOverlays(n: ChannelHandler, i: JSONArray): ArrayList<Any?> {
            val arrayList = ArrayList<Any?>()
            for (i2 in 0 until i.length()) {
                val string = i.getString(i2)
                var overlay: SystemOverlay? = null
                for (overlay2 in SystemOverlay.values()) {
                    if (overlay2.key == string) {
                        overlay = overlay2
                        break
                    }
                }
                when (overlay) {
                    SystemOverlay.TOP_OVERLAYS -> {
                        arrayList.add(SystemOverlay.TOP_OVERLAYS)
                    }
                    SystemOverlay.BOTTOM_OVERLAYS -> {
                        arrayList.add(SystemOverlay.BOTTOM_OVERLAYS)
                    }
                    null -> {
                        throw NoSuchFieldException("No such SystemUiOverlay: $string")
                    }
                    else -> {}
                }
            }
            return arrayList
        }

        /**
         * Matches the string against four mode names and returns 1, 2 or 3 for the first three
         * ordinals, while the fourth keeps the default 4. Unknown strings throw
         * NoSuchFieldException.
         */
        @JvmStatic
        fun parseSystemUiMode(n: ChannelHandler, string: String): Int {
            var mode = 4
            for (value in IntEnums.values(4)) {
                val name = when (value) {
                    1 -> "SystemUiMode.leanBack"
                    2 -> "SystemUiMode.immersive"
                    3 -> "SystemUiMode.immersiveSticky"
                    4 -> "SystemUiMode.edgeToEdge"
                    else -> throw NullPointerException()
                }
                if (name == string) {
                    when (IntEnums.ordinal(value)) {
                        0 -> mode = 1
                        1 -> mode = 2
                        2 -> mode = 3
                    }
                    return mode
                }
            }
            throw NoSuchFieldException("No such SystemUiMode: $string")
        }

        /**
         * Reads each field only when it is present and not JSON null, since JSONObject.isNull is
         * true for both cases. Missing colors and contrast flags become null, and missing
         * brightness becomes 0. Example: {"statusBarColor": 255} gives a style with status bar
         * color 255 and every other value null or 0.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun parseSystemUiStyle(
            n: ChannelHandler,
            i: JSONObject
        ): SystemBarStyle {
            val integer = when {
                !i.isNull("statusBarColor") -> i.getInt("statusBarColor")
                else -> null
            }
            val a = when {
                !i.isNull("statusBarIconBrightness") -> BrightnessParser.parse(i.getString("statusBarIconBrightness"))
                else -> 0
            }
            val boolean = when {
                !i.isNull("systemStatusBarContrastEnforced") -> i.getBoolean("systemStatusBarContrastEnforced")
                else -> null
            }
            val integer2 = when {
                !i.isNull("systemNavigationBarColor") -> i.getInt("systemNavigationBarColor")
                else -> null
            }
            val a2 = when {
                !i.isNull("systemNavigationBarIconBrightness") -> BrightnessParser.parse(i.getString("systemNavigationBarIconBrightness"))
                else -> 0
            }
            val integer3: Int? = when {
                !i.isNull("systemNavigationBarDividerColor") -> i.getInt("systemNavigationBarDividerColor")
                else -> null
            }
            val boolean2 = when {
                !i.isNull("systemNavigationBarContrastEnforced") -> i.getBoolean("systemNavigationBarContrastEnforced")
                else -> null
            }
            return SystemBarStyle(
                integer, a, boolean, integer2, a2, integer3, boolean2
            )
        }

        /** Builds the text editing state map with its selection and composing ranges. */
        @JvmStatic
        fun buildEditingStateMap(
            string: String?,
            i: Int,
            i2: Int,
            i3: Int,
            i4: Int
        ): HashMap<String, Any?> {
            val hashMap = HashMap<String, Any?>()
            hashMap["text"] = string
            // Offsets are stored as given, with no check that they fall inside the text or are
            // ordered.
            hashMap["selectionBase"] = Integer.valueOf(i)
            hashMap["selectionExtent"] = Integer.valueOf(i2)
            hashMap["composingBase"] = Integer.valueOf(i3)
            hashMap["composingExtent"] = Integer.valueOf(i4)
            return hashMap
        }
    }
}
