/*
 * Bundles many unrelated jobs behind four untyped slots, and each constructor decides what those
 * slots mean: view bindings, a named message channel to the Flutter side, camera bind and unbind
 * calls over an object registry, forwarding of media load events, a queue that limits how many
 * async calls run at once, a Bundle saved to SharedPreferences, and checks that fields are set
 * before building a value. Each method casts the slots to the types it expects, so call it only on
 * an instance whose slots the matching constructor or caller filled. Some methods build a new
 * channel instance with the four-argument constructor and call sendMessage on it. The media event
 * overrides must run a prepare method first, because it may replace the dispatchers they then read
 * from second and third.
 */
package app.camera.host

import F.h0_2
import F.t0_2
import G1.I_2
import G1.N_2
import G1.O_2
import H.S_2
import H.V_2
import H.e0_2
import H.f0_2
import H.w0_2
import Ja.X_2
import M5.Q2_2
import M5.e3_2
import M5.z4_2
import Q9.K_2
import Q9.Q_2
import Q9.W_2
import W5.Z_2
import W5.j0_2
import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.os.RemoteException
import android.util.Log
import android.util.Range
import android.util.Size
import android.util.SparseArray
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.internal.maps.zzac
import com.google.android.gms.internal.measurement.J3_2
import com.zalbezo.salesmatechatsdk.app.view.AppTextView
import java.io.File
import java.io.IOException
import java.io.InterruptedIOException
import java.nio.ByteBuffer
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Collections
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import k4.L_2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Shared holder whose four fields take a different meaning depending on the
 * constructor that built the instance.
 */
class CameraApiHost : D8.s_2, O_2, v1.e_2, M4.E_2, o4.f_2, P6.b_2, P6.a_2, c0.l {

    /**
     * Slot whose type depends on the constructor: a messenger, a channel name as a String, a root
     * view, a metadata list, a Context, a SharedPreferences key, a lazily created
     * ThreadPoolExecutor, a mutex or a marker-id map.
     */
    @JvmField
    var first: Any? = null

    /**
     * Second slot: an instance registry read through f, d, b and e; a messenger in the channel
     * form; a Bundle used as the default; a cached WAKE_LOCK result; the running-call deque; the
     * current event dispatcher; or a TimeUnit for the latch wait.
     */
    @JvmField
    var second: Any? = null

    /**
     * Third slot: a codec, a cached ACCESS_NETWORK_STATE result, the loaded Bundle, the drm-side
     * dispatcher, a deque of calls cancelled directly, a list of init tasks, or the lock object
     * for y.
     */
    @JvmField
    var third: Any? = null

    /**
     * Fourth slot: an owner, task queue, activity, lifecycle owner, event source, recorder or
     * store, the ready-call deque, or the CountDownLatch that f counts down while y waits.
     */
    @JvmField
    var fourth: Any? = null

    /**
     * Registry form used by the camera methods: first is sent as the messenger when new channel
     * instances are built, second is the registry, and fourth stays null.
     */
    constructor(messenger: M9.f_2, instanceManager: W_2, value: Any?) {
        first = messenger
        second = instanceManager
        third = value
    }

    /**
     * View-holder form filled by the bind helpers in the companion: a root view, then three child
     * views or nested holders in the order the helper passes them.
     */
    constructor(root: View, child: Any?, view1: View, view2: View) {
        first = root
        second = child
        third = view1
        fourth = view2
    }

    /**
     * Channel form; the name goes in first and the messenger in second, which is the reverse of
     * the argument order, because sendMessage and setMessageHandler read them from those slots.
     */
    constructor(messenger: Any?, name: String, codec: Any?, taskQueue: Any?) {
        second = messenger
        first = name
        third = codec
        fourth = taskQueue
    }

    /**
     * Persistence form for loadBundle and saveBundle: first is the SharedPreferences key, second
     * an empty Bundle that loadBundle falls back to when nothing can be restored, and third (the
     * cache) starts null so the first load reads storage.
     */
    constructor(owner: Z_2, key: String) {
        fourth = owner
        u5.D_2.e(key)
        first = key
        second = Bundle()
    }

    /**
     * Builds a char table and a lookup structure from the metadata list. Each entry's codepoint is
     * written at index * 2 in second, and each entry is passed to the V0.o_2 in third.
     */
    constructor(typeface: Typeface, metadataList: W0.b_2) {
        fourth = typeface
        first = metadataList
        third = V0.o_2(1024)
        // Field 6 is read as a relative offset; zero means the field is absent and the count is 0.
        // Otherwise the int stored at that position plus the position itself gives the vector
        // start, whose first int is the element count.
        val listOffset = metadataList.a(6)
        val size: Int
        if (listOffset != 0) {
            val position = listOffset + metadataList.a
            val vectorPosition = (metadataList.d as ByteBuffer).getInt(position) + position
            size = (metadataList.d as ByteBuffer).getInt(vectorPosition)
        } else {
            size = 0
        }
        // Two chars per entry, because Character.toChars writes one char for a BMP codepoint and
        // two (a surrogate pair) above U+FFFF; for example, entry 3 with U+1F600 fills indexes 6
        // and 7.
        second = CharArray(size * 2)
        // The same field 6 is read again, so count equals size and the loop below never writes
        // past the array.
        val countOffset = metadataList.a(6)
        val count: Int
        if (countOffset != 0) {
            val position = countOffset + metadataList.a
            val vectorPosition = (metadataList.d as ByteBuffer).getInt(position) + position
            count = (metadataList.d as ByteBuffer).getInt(vectorPosition)
        } else {
            count = 0
        }
        for (index in 0 until count) {
            val metadata = V0.k_2(this, index)
            val item = metadata.c()
            val idOffset = item.a(4)
            // A zero id offset means the entry stores no codepoint, so 0 is written; a nonzero
            // offset is added to item.a to find the stored int.
            val codepoint = if (idOffset != 0) (item.d as ByteBuffer).getInt(idOffset + item.a) else 0
            val charIndex = index * 2
            Character.toChars(codepoint, second as CharArray, charIndex)
            // Fails through M5.D_2.a when b() is not positive; end is then b() - 1, so for b() ==
            // 1 the range passed on is 0 to 0.
            M5.D_2.a("invalid metadata codepoint length", metadata.b() > 0)
            val end = metadata.b() - 1
            (third as V0.o_2).a(metadata, 0, end)
        }
    }

    /**
     * Variant 7 builds two h0.e_2(0, 0) values, a SparseArray and an h0.h_2. Variant 23 builds the
     * three deques used by promoteReadyCalls and cancelAllCalls. Any other value fills only
     * fourth.
     */
    constructor(variant: Int) {
        when (variant) {
            7 -> {
                first = h0.e_2(0, 0)
                second = SparseArray<Any>()
                third = h0.h_2()
                fourth = h0.e_2(0, 0)
            }
            23 -> {
                // In the dispatcher form, fourth holds calls waiting for a slot, second holds
                // running async calls, and third holds the calls that cancelAllCalls cancels
                // directly; first stays null until promoteReadyCalls creates the executor.
                fourth = ArrayDeque<Any?>()
                second = ArrayDeque<Any?>()
                third = ArrayDeque<Any?>()
            }
            else -> {
                first = null
                second = null
                third = null
                fourth = ArrayDeque<Any?>()
            }
        }
    }

    /**
     * All four slots start null; the build methods below expect a caller to assign the fields and
     * then report every field that is still null.
     */
    constructor()

    companion object {
        @JvmField
        var instance: CameraApiHost? = null

        // Creates the shared instance on first use while holding the class lock, so concurrent
        // first calls get the same object. CameraApiHost(0) takes the else branch, leaving only
        // fourth set to an empty deque.
        @JvmStatic
        fun getInstance(): CameraApiHost {
            synchronized(CameraApiHost::class.java) {
                if (instance == null) {
                    instance = CameraApiHost(0)
                }
                return instance!!
            }
        }

        // Looks up each child by resource id in order and stops at the first null; id always holds
        // the id being looked up, so the exception names the first child that is not found.
        @JvmStatic
        fun bindWithInputRow(view: View): CameraApiHost {
            // Every id is passed to getResourceName if its lookup fails; the nested input row is
            // bound with bindInputRow, which throws its own exception for its own children.
            var id = 2131362105
            if ((e3_2.a(view, 2131362105) as AppCompatImageView?) != null) {
                id = 2131362110
                val inputView = e3_2.a(view, 2131362110)
                if (inputView != null) {
                    val inputBinding = bindInputRow(inputView)
                    id = 2131362126
                    val titleView = e3_2.a(view, 2131362126) as AppCompatTextView?
                    if (titleView != null) {
                        id = 2131362127
                        val subtitleView = e3_2.a(view, 2131362127) as AppCompatTextView?
                        if (subtitleView != null) {
                            // The holder keeps the root cast to LinearLayout, the nested input-row
                            // holder and the two text views; a root that is not a LinearLayout
                            // throws ClassCastException here.
                            return CameraApiHost(view as LinearLayout, inputBinding, titleView, subtitleView)
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        // Uses the same lookup order and error naming as bindWithInputRow, for an icon, a label, a
        // list and a text view; each found view is cast, so a child of another type throws
        // ClassCastException.
        @JvmStatic
        fun bindWithList(view: View): CameraApiHost {
            var id = 2131362101
            val iconView = e3_2.a(view, 2131362101) as AppCompatImageView?
            if (iconView != null) {
                id = 2131362109
                val labelView = e3_2.a(view, 2131362109)
                if (labelView != null) {
                    val label = labelView as AppTextView
                    id = 2131362260
                    val listView = e3_2.a(view, 2131362260) as RecyclerView?
                    if (listView != null) {
                        id = 2131362400
                        val textView = e3_2.a(view, 2131362400) as AppCompatTextView?
                        if (textView != null) {
                            return CameraApiHost(view as LinearLayout, iconView, listView, textView)
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        // Requires two edit texts, a text view and an AppTextView; when the third lookup fails,
        // for example, the message names the resource of id 2131362398.
        @JvmStatic
        fun bindInputRow(view: View): CameraApiHost {
            var id = 2131361981
            val firstInput = e3_2.a(view, 2131361981) as AppCompatEditText?
            if (firstInput != null) {
                id = 2131361984
                val secondInput = e3_2.a(view, 2131361984) as AppCompatEditText?
                if (secondInput != null) {
                    id = 2131362398
                    val textView = e3_2.a(view, 2131362398) as AppCompatTextView?
                    if (textView != null) {
                        id = 2131362415
                        val labelView = e3_2.a(view, 2131362415) as AppTextView?
                        if (labelView != null) {
                            val root = view as LinearLayout
                            return CameraApiHost(firstInput, secondInput, textView, labelView)
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }

    /**
     * Like the other legacy overrides, the event is forwarded only when prepareLegacyMediaEvent
     * accepts the period. second is read after that call because it may replace the dispatcher
     * there.
     */
    override fun A(
        windowIndex: Int,
        mediaPeriodId: M4.z_2?,
        loadEventInfo: M4.q_2?,
        mediaLoadData: D1.g_2,
        error: IOException?,
        wasCanceled: Boolean
    ) {
        if (prepareLegacyMediaEvent(windowIndex, mediaPeriodId)) {
            (second as M4.D_2).k(loadEventInfo, adjustLegacyMediaLoadData(mediaLoadData), error, wasCanceled)
        }
    }

    override fun B(windowIndex: Int, mediaPeriodId: M4.z_2?, loadEventInfo: M4.q_2?, mediaLoadData: D1.g_2) {
        if (prepareLegacyMediaEvent(windowIndex, mediaPeriodId)) {
            (second as M4.D_2).h(loadEventInfo, adjustLegacyMediaLoadData(mediaLoadData))
        }
    }

    /**
     * Builds an alert dialog from k.g_2 on the Context in second, sets its title and message from
     * string resources, sets k to false, adds negative and positive buttons with D8.v_2 handlers
     * and shows it.
     */
    override fun C(list: ArrayList<*>?) {
        val builder = k.g_2(second as Context)
        val params = builder.a
        params.k = false
        params.d = params.a.getText(2131886360)
        params.f = params.a.getText(2131886309)
        builder.setNegativeButton(2131886259, D8.v_2(2)).setPositiveButton(2131886160, D8.v_2(1)).create().show()
    }

    /**
     * Handles one audio encoded buffer for the V.F_2 recorder in fourth and the V.h_2 recording in
     * third; encodedData is closed on every path that returns.
     */
    override fun D(encodedData: c0.h_2) {
        val recorder = fourth as V.F_2
        // When c0 equals 3, the buffer is closed before the AssertionError is thrown so it is not
        // left open.
        if (recorder.c0 == 3) {
            encodedData.close()
            throw AssertionError("Audio is not enabled but audio encoded data is being produced.")
        }
        val muxer = recorder.z
        val recording = third as V.h_2
        // With no muxer yet, a c0.f_2 wrapper of the buffer is queued on S, and the muxer is
        // started through D only when R is already set; when p is set the buffer is dropped
        // instead, as the log message says.
        if (muxer == null) {
            if (!recorder.p) {
                recorder.S.c(c0.f_2(encodedData))
                if (recorder.R != null) {
                    M5.C_2.a("Recorder", "Received audio data. Starting muxer...")
                    recorder.D(recording)
                } else {
                    M5.C_2.a(
                        "Recorder",
                        "Cached audio data while we wait for video keyframe before starting muxer."
                    )
                }
            } else {
                M5.C_2.a("Recorder", "Drop audio data since recording is stopping.")
            }
            encodedData.close()
        } else {
            // When the muxer exists, K writes the data. If K throws, the buffer is still closed
            // and any failure from close is attached as suppressed, so the first exception is the
            // one rethrown.
            try {
                recorder.K(encodedData, recording)
            } catch (e: Throwable) {
                try {
                    encodedData.close()
                } catch (suppressed: Throwable) {
                    e.addSuppressed(suppressed)
                }
                throw e
            }
            encodedData.close()
        }
    }

    /**
     * Removes a finished call from the given in-flight deque while holding this lock, and throws
     * AssertionError if it was not there, which catches a call finished twice.
     */
    fun removeInFlight(collection: ArrayDeque<Any?>, call: Any?) {
        synchronized(this) {
            if (!collection.remove(call)) {
                throw AssertionError("Call wasn't in-flight!")
            }
        }
        // Runs after the removal so the freed slot can be handed to a waiting call;
        // promoteReadyCalls takes the lock again on its own.
        promoteReadyCalls()
    }

    override fun F() {
        (first as i0.i_2).b(null)
    }

    override fun G(windowIndex: Int, mediaPeriodId: M4.z_2?, loadEventInfo: M4.q_2?, mediaLoadData: D1.g_2) {
        if (prepareLegacyMediaEvent(windowIndex, mediaPeriodId)) {
            (second as M4.D_2).m(loadEventInfo, adjustLegacyMediaLoadData(mediaLoadData))
        }
    }

    /**
     * Lowers the call's counter Y before removing it from the running deque, so the limit check of
     * 5 in promoteReadyCalls sees the freed slot.
     */
    fun finishAsyncCall(call: Xa.d_2) {
        call.Y.decrementAndGet()
        removeInFlight(second as ArrayDeque<Any?>, call)
    }

    /**
     * Lists the cameras from cameraProvider.d.a.M(), in that order, and maps each to a camera info
     * through m(). Each info the registry does not know yet (d false) is added with b, and its
     * identifier is sent on the CameraInfoFlutterApi.create channel. The result holds e(info) for
     * every camera.
     */
    fun getAvailableCameraInfos(providerId: Long): ArrayList<Any?> {
        val instanceManager = second as W_2
        val providerInstance = instanceManager.f(providerId)
        // A provider id the registry cannot resolve throws NullPointerException here, before any
        // camera is read.
        Objects.requireNonNull(providerInstance)
        val cameraProvider = providerInstance as U.e_2
        val cameraInfos = ArrayList<Any?>()
        val iterator = cameraProvider.d.a.M().iterator()
        while (iterator.hasNext()) {
            cameraInfos.add((iterator.next() as H.x_2).m())
        }
        val identifiers = ArrayList<Any?>()
        for (item in cameraInfos) {
            val cameraInfo = item as H.v_2
            if (!instanceManager.d(cameraInfo)) {
                val reply = N.c_2(8)
                // d is checked again just before b is called, so an info is not added twice.
                if (!instanceManager.d(cameraInfo)) {
                    val identifier = instanceManager.b(cameraInfo)
                    val codec = M9.w_2()
                    CameraApiHost(first as M9.f_2, "dev.flutter.pigeon.CameraInfoFlutterApi.create", codec, null)
                        .sendMessage(ArrayList(Collections.singletonList(identifier)), B4.u_2(21, reply))
                }
            }
            identifiers.add(instanceManager.e(cameraInfo))
        }
        return identifiers
    }

    /**
     * Builds the resolution from the use case's camera info and size. When the use case has no
     * crop rect, the full frame is used, for example Rect(0, 0, 1920, 1080) for a 1920x1080 size.
     */
    fun getResolutionInfo(useCaseId: Long): Q_2 {
        val found = (second as W_2).f(useCaseId)
        Objects.requireNonNull(found)
        val useCase = found as h0_2
        val cameraInfo = useCase.d()
        val size = useCase.c()
        val info: D9.g_2?
        if (cameraInfo != null && size != null) {
            val cropRect = useCase.i
            val rect = cropRect ?: Rect(0, 0, size.width, size.height)
            // The rotation comes from useCase.i with false; only the width and height from the
            // built info reach the returned Q_2, as Longs.
            val rotation = useCase.i(cameraInfo, false)
            info = D9.g_2(size, rect, rotation)
        } else {
            info = null
        }
        val resolution = (info!!.Y as F.g_2).a
        val width: Long = resolution.width.toLong()
        val height: Long = resolution.height.toLong()
        val result = Q_2()
        result.a = width
        result.b = height
        return result
    }

    /**
     * Creates an empty file in the Context's cache dir and returns its path. By java.io.File
     * rules, a null extension gives the suffix ".tmp", and a prefix shorter than three characters
     * throws IllegalArgumentException, which is not caught here.
     */
    fun createTempFilePath(filePrefix: String?, fileExtension: String?): String {
        val context = first as Context?
            ?: throw IllegalStateException("Context must be set to create a temporary file.")
        try {
            return File.createTempFile(filePrefix, fileExtension, context.cacheDir).toString()
        } catch (e: IOException) {
            throw Q9.B_2("SystemServicesHostApiImpl.getTempFilePath encountered an exception: " + e.toString())
        } catch (e: SecurityException) {
            throw Q9.B_2("SystemServicesHostApiImpl.getTempFilePath encountered an exception: " + e.toString())
        }
    }

    /**
     * The permission result is cached in third on the first call, so the check runs once per
     * instance and a later change is not seen. A result of 0 is PERMISSION_GRANTED, and log level
     * 3 is Log.DEBUG.
     */
    fun hasNetworkStatePermission(context: Context): Boolean {
        if (third as Boolean? == null) {
            third = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0
        }
        if (!(third as Boolean) && Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d(
                "FirebaseMessaging",
                "Missing Permission: android.permission.ACCESS_NETWORK_STATE this should normally be included by the manifest merger, but may needed to be manually added to your manifest"
            )
        }
        return third as Boolean
    }

    /**
     * Same caching and logging as hasNetworkStatePermission, but for WAKE_LOCK and cached in
     * second; the two checks share no state.
     */
    fun hasWakeLockPermission(context: Context): Boolean {
        if (second as Boolean? == null) {
            second = context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") == 0
        }
        if (!(second as Boolean) && Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d(
                "FirebaseMessaging",
                "Missing Permission: android.permission.WAKE_LOCK this should normally be included by the manifest merger, but may needed to be manually added to your manifest"
            )
        }
        return second as Boolean
    }

    /**
     * Both ids must resolve in the registry or requireNonNull throws. Returns true at the first
     * entry of cameraProvider.c.p() whose t accepts the use case, and false when none does or the
     * collection is empty.
     */
    fun isUseCaseBound(cameraId: Long, useCaseId: Long): Boolean {
        val instanceManager = second as W_2
        val providerInstance = instanceManager.f(cameraId)
        Objects.requireNonNull(providerInstance)
        val cameraProvider = providerInstance as U.e_2
        val useCaseInstance = instanceManager.f(useCaseId)
        Objects.requireNonNull(useCaseInstance)
        val useCase = useCaseInstance as t0_2
        val iterator = cameraProvider.c.p().iterator()
        while (iterator.hasNext()) {
            if ((iterator.next() as U.b_2).t(useCase)) {
                return true
            }
        }
        return false
    }

    /**
     * Maps the child period through source.t using the uid in first; a null result returns false
     * so the caller drops the event. A null mediaPeriodId is allowed and stays null.
     */
    fun prepareMediaEvent(windowIndex: Int, mediaPeriodId: I_2?): Boolean {
        val source = fourth as G1.j_2
        val uid = first
        val childPeriodId: I_2?
        if (mediaPeriodId != null) {
            childPeriodId = source.t(uid, mediaPeriodId)
            if (childPeriodId == null) {
                return false
            }
        } else {
            childPeriodId = null
        }
        // The window index is changed through source.v. The two dispatchers are rebuilt only when
        // the index or the period differs from the ones they hold (the period compared with
        // m1.r_2.a), so repeated events for the same period reuse them.
        val adjustedWindowIndex = source.v(windowIndex, uid)
        val dispatcher = second as N_2
        if (dispatcher.a != adjustedWindowIndex || !m1.r_2.a(dispatcher.b, childPeriodId)) {
            second = N_2(source.Z.c, adjustedWindowIndex, childPeriodId)
        }
        val drmDispatcher = third as N_2
        if (drmDispatcher.a != adjustedWindowIndex || !m1.r_2.a(drmDispatcher.b, childPeriodId)) {
            third = N_2(source.f0.c, adjustedWindowIndex, childPeriodId)
        }
        return true
    }

    /**
     * Legacy counterpart of prepareMediaEvent: the period is mapped through source.q, but the
     * window index is kept as given. second and third are rebuilt only when the index or the
     * period (compared with k5.u_2.a) changed.
     */
    fun prepareLegacyMediaEvent(windowIndex: Int, mediaPeriodId: M4.z_2?): Boolean {
        val source = fourth as M4.j_2
        val childPeriodId: M4.z_2?
        if (mediaPeriodId != null) {
            childPeriodId = source.q(first, mediaPeriodId)
            if (childPeriodId == null) {
                return false
            }
        } else {
            childPeriodId = null
        }
        val dispatcher = second as M4.D_2
        if (dispatcher.b != windowIndex || !k5.u_2.a(dispatcher.c as M4.z_2?, childPeriodId)) {
            second = M4.D_2(source.Z.d as CopyOnWriteArrayList<*>, windowIndex, childPeriodId, 0L)
        }
        val drmDispatcher = third as A6.o_2
        if (drmDispatcher.Y != windowIndex || !k5.u_2.a(drmDispatcher.Z as M4.z_2?, childPeriodId)) {
            third = A6.o_2(source.f0.f0 as CopyOnWriteArrayList<*>, windowIndex, childPeriodId)
        }
        return true
    }

    fun adjustLegacyMediaLoadData(mediaLoadData: D1.g_2): D1.g_2 {
        val mediaStartTimeMs = mediaLoadData.f0
        val adjustedStartTimeMs = mediaLoadData.f0
        val mediaEndTimeMs = mediaLoadData.g0
        if (adjustedStartTimeMs == mediaStartTimeMs && mediaEndTimeMs == mediaEndTimeMs) {
            return mediaLoadData
        }
        val trackType = mediaLoadData.Y
        val format = mediaLoadData.h0 as L_2?
        val dataType = mediaLoadData.X
        val selectionReason = mediaLoadData.Z
        val selectionData = mediaLoadData.i0
        return D1.g_2(
            dataType,
            trackType,
            format,
            selectionReason,
            selectionData,
            adjustedStartTimeMs,
            mediaEndTimeMs
        )
    }

    /**
     * Maps the start and end times through source.u with the uid. When neither changes, the same
     * object is returned without building a copy; otherwise a new D1.g_2 copies the other five
     * fields and takes the new times.
     */
    fun adjustMediaLoadData(mediaLoadData: D1.g_2, mediaPeriodId: I_2?): D1.g_2 {
        val source = fourth as G1.j_2
        val uid = first
        val mediaStartTimeMs = mediaLoadData.f0
        val adjustedStartTimeMs = source.u(mediaStartTimeMs, uid)
        val mediaEndTimeMs = mediaLoadData.g0
        val adjustedEndTimeMs = source.u(mediaEndTimeMs, uid)
        if (adjustedStartTimeMs == mediaStartTimeMs && adjustedEndTimeMs == mediaEndTimeMs) {
            return mediaLoadData
        }
        val trackType = mediaLoadData.Y
        val format = mediaLoadData.h0 as j1.p_2?
        val dataType = mediaLoadData.X
        val selectionReason = mediaLoadData.Z
        val selectionData = mediaLoadData.i0
        return D1.g_2(
            dataType,
            trackType,
            format,
            selectionReason,
            selectionData,
            adjustedStartTimeMs,
            adjustedEndTimeMs
        )
    }

    /**
     * Moves waiting calls from fourth into the running deque in second under this lock, then hands
     * them to the executor after the lock is released. A call whose counter Y is already 5 stays
     * queued and the scan goes on, while reaching 64 running calls stops the scan.
     */
    fun promoteReadyCalls() {
        val executableCalls = ArrayList<Xa.d_2>()
        synchronized(this) {
            val iterator = (fourth as ArrayDeque<*>).iterator()
            while (iterator.hasNext()) {
                val asyncCall = iterator.next() as Xa.d_2
                // At most 64 running calls overall and 5 per host.
                if ((second as ArrayDeque<*>).size >= 64) {
                    break
                }
                if (asyncCall.Y.get() < 5) {
                    iterator.remove()
                    // The counter is raised while still holding the lock so that the next call
                    // checked in this loop, which may share that counter, sees the new value.
                    asyncCall.Y.incrementAndGet()
                    executableCalls.add(asyncCall)
                    (second as ArrayDeque<Any?>).add(asyncCall)
                }
            }
            synchronized(this) {
                (second as ArrayDeque<*>).size
                (third as ArrayDeque<*>).size
            }
        }
        val size = executableCalls.size
        for (index in 0 until size) {
            val asyncCall = executableCalls[index]
            val executor: ThreadPoolExecutor
            synchronized(this) {
                // The executor is created on first use: no core threads, no thread limit, and a
                // SynchronousQueue. As ThreadPoolExecutor works, each task gets an idle thread or
                // a new one, and idle threads end after 60 seconds.
                if (first as ThreadPoolExecutor? == null) {
                    val unit = TimeUnit.SECONDS
                    val queue = SynchronousQueue<Runnable>()
                    val name = Ua.b_2.g + " Dispatcher"
                    val threadFactory = Ua.a_2(name, false)
                    first = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, unit, queue, threadFactory)
                }
                executor = first as ThreadPoolExecutor
            }
            val call = asyncCall.Z
            try {
                try {
                    // On success, continue skips the finishAsyncCall below; the call is then
                    // expected to finish itself when it completes.
                    executor.execute(asyncCall)
                    continue
                } catch (e: RejectedExecutionException) {
                    val ioException = InterruptedIOException("executor rejected")
                    ioException.initCause(e)
                    call.k(ioException)
                    asyncCall.X.b(ioException)
                }
            } catch (e: Throwable) {
                call.X.X.finishAsyncCall(asyncCall)
                throw e
            }
            call.X.X.finishAsyncCall(asyncCall)
        }
    }

    /**
     * The config goes to the consumer in second only while the recorder's T is null.
     */
    override fun U(config: c0.g_2) {
        if ((fourth as V.F_2).T == null) {
            (second as G.h_2).accept(config)
        }
    }

    /**
     * The first check is done without the lock, so once second.F() is no longer an X_2 the lock is
     * never taken. The lock in first is released in finally even if loadInitialData throws.
     */
    suspend fun runIfNeeded() {
        if ((second as Ja.q_2).F() !is X_2) {
            return
        }
        val mutex = first as Ra.d_2
        mutex.d()
        try {
            // Checked again under the lock, another caller may have finished first.
            if ((second as Ja.q_2).F() is X_2) {
                // L(Unit) is called only after loading succeeds, which changes F() so later
                // callers return early at the first check.
                loadInitialData()
                (second as Ja.q_2).L(Unit)
            }
        } finally {
            mutex.f(null)
        }
    }

    /**
     * The codec in third encodes the message. A reply callback is wrapped in M9.a_2 only when
     * given, so a null reply sends without waiting for an answer, on the channel named by first
     * through the messenger in second.
     */
    fun sendMessage(message: Any?, reply: M9.c_2?) {
        val buffer = (third as M9.m_2).a(message)
        val binaryReply = if (reply == null) null else M9.a_2(this, reply, 0)
        (second as M9.f_2).c(first as String, buffer, binaryReply)
    }

    /**
     * A null handler is passed as null; otherwise it is wrapped in H.N_2 with this instance. The g
     * overload, which takes the task queue, is used only when fourth holds one.
     */
    fun setMessageHandler(handler: M9.b_2?) {
        val name = first as String
        val messenger = second as M9.f_2
        val taskQueue = fourth as F8.o_2?
        if (taskQueue != null) {
            messenger.g(name, if (handler != null) H.N_2(18, this, handler, false) else null, taskQueue)
        } else {
            messenger.f(name, if (handler != null) H.N_2(18, this, handler, false) else null)
        }
    }

    /**
     * Needs the activity in fourth. The new Q9.i_2 replaces whatever second held, and its listener
     * calls back into this instance.
     */
    fun startOrientationListener(isFrontFacing: Boolean?, sensorDeviceId: Long?) {
        val activity = fourth as androidx.fragment.app.E_2?
            ?: throw IllegalStateException("Activity must be set to start listening for device orientation changes.")
        val listener = Q9.k_2(this, 0)
        val orientationManager = Q9.i_2(activity, listener)
        second = orientationManager
        // The receiver is created and registered with the Q9.i_2.e filter only when d is null. It
        // is then called once at once with a null intent, so the current state is reported without
        // waiting for the first broadcast.
        if (orientationManager.d == null) {
            orientationManager.d = Q9.h_2(0, orientationManager)
            activity.registerReceiver(orientationManager.d, Q9.i_2.e)
            orientationManager.d.onReceive(activity, null)
        }
    }

    /**
     * Every handle is resolved before anything changes, so one unknown id throws
     * NullPointerException with nothing unbound. The mode stays 0 when cameraProvider.d is null.
     */
    fun unbindUseCases(cameraId: Long, useCaseHandle: List<*>) {
        val providerInstance = (second as W_2).f(cameraId)
        Objects.requireNonNull(providerInstance)
        val cameraProvider = providerInstance as U.e_2
        val useCases = arrayOfNulls<t0_2>(useCaseHandle.size)
        var cameraOperatingMode = 0
        for (index in 0 until useCaseHandle.size) {
            val useCase = (second as W_2).f((useCaseHandle[index] as Number).toLong())
            Objects.requireNonNull(useCase)
            useCases[index] = useCase as t0_2
        }
        Q2_2.a()
        val cameraX = cameraProvider.d
        if (cameraX != null) {
            val factoryHolder = cameraX.f ?: throw IllegalStateException("CameraX not initialized yet.")
            cameraOperatingMode = (factoryHolder.a as D.a_2).X
        }
        // Mode 2 throws, as its message says.
        if (cameraOperatingMode == 2) {
            throw UnsupportedOperationException("unbind usecase is not supported in concurrent camera mode, call unbindAll() first")
        }
        val repository = cameraProvider.c
        val toUnbind = Arrays.asList(*useCases)
        // Under the repository lock, each camera removes only the listed use cases it holds. For
        // example, a camera holding A and B, asked to unbind B and C, removes B.
        synchronized(repository.Y) {
            val cameras = repository.Z as HashMap<Any?, Any?>
            for (key in cameras.keys) {
                val lifecycleCamera = cameras[key as U.a_2] as U.b_2
                val wasEmpty = lifecycleCamera.s().isEmpty()
                synchronized(lifecycleCamera.X) {
                    val removable = ArrayList<Any?>(toUnbind)
                    removable.retainAll(lifecycleCamera.Z.v())
                    lifecycleCamera.Z.x(removable)
                }
                // E is called only for a camera that had use cases before and has none now; in the
                // example above, the camera still holds A, so E is not called.
                if (!wasEmpty && lifecycleCamera.s().isEmpty()) {
                    repository.E(lifecycleCamera.r())
                }
            }
        }
    }

    /**
     * A null list does nothing and null entries are skipped. z4_2.d fills the sink with options
     * and a tap flag, and returns the marker id used as the map key.
     */
    fun addMarkers(markers: List<*>?) {
        if (markers != null) {
            for (marker in markers) {
                if (marker == null) {
                    continue
                }
                val sink = C0.e_2(9)
                val markerId = z4_2.d(marker, sink)
                val options = sink.Y as T5.k_2
                val consumeTapEvents = sink.X
                val map = fourth as O6.c_2
                val addedMarker: T5.j_2?
                try {
                    val delegate: G5.a_2 = map.Y as S5.x_2
                    val data = delegate.l2()
                    K5.l.c(data, options)
                    // Transaction code 11 is sent through n on the delegate; the reply is recycled
                    // after the binder is read from it. A RemoteException is rethrown as B7.v_2.
                    val reply = delegate.n(data, 11)
                    val markerDelegate = zzac.zzb(reply.readStrongBinder())
                    reply.recycle()
                    if (markerDelegate != null) {
                        // The options' s0 chooses the wrapper: 1 gives T5.a_2, any other value
                        // gives T5.j_2.
                        if (options.s0 == 1) {
                            addedMarker = T5.a_2(markerDelegate)
                        } else {
                            addedMarker = T5.j_2(markerDelegate)
                        }
                    } else {
                        addedMarker = null
                    }
                } catch (e: RemoteException) {
                    throw B7.v_2(e)
                }
                // Two maps are kept in step: first maps the marker id to its controller, and
                // second maps addedMarker.a() back to the marker id, so lookups work both ways.
                val controller = W9.k_2(addedMarker, consumeTapEvents)
                (first as HashMap<Any?, Any?>).put(markerId, controller)
                (second as HashMap<Any?, Any?>).put(addedMarker!!.a(), markerId)
            }
        }
    }

    /**
     * Calls cameraProvider.a(0) first, then, under the repository lock, removes every use case
     * from every camera. Unlike unbindUseCases, E is called for each camera even if it held no use
     * cases.
     */
    fun unbindAllUseCases(cameraId: Long) {
        val providerInstance = (second as W_2).f(cameraId)
        Objects.requireNonNull(providerInstance)
        val cameraProvider = providerInstance as U.e_2
        Q2_2.a()
        cameraProvider.a(0)
        val repository = cameraProvider.c
        synchronized(repository.Y) {
            val cameras = repository.Z as HashMap<Any?, Any?>
            for (key in cameras.keys) {
                val lifecycleCamera = cameras[key as U.a_2] as U.b_2
                synchronized(lifecycleCamera.X) {
                    val cameraAdapter = lifecycleCamera.Z
                    cameraAdapter.x(cameraAdapter.v() as ArrayList<*>)
                }
                repository.E(lifecycleCamera.r())
            }
        }
    }

    /**
     * The first call restores the Bundle from the JSON string stored under the key in first and
     * caches it in third; later calls return copies of the cache without reading storage again.
     */
    fun loadBundle(): Bundle {
        if (third as Bundle? == null) {
            val owner = fourth as Z_2
            val preferences = owner.D()
            val scion = owner.X as j0_2
            val serialized = preferences.getString(first as String, null)
            // Each stored item is an object with the name in "n", the type in "t" and the value as
            // text in "v", matching what saveBundle writes.
            if (serialized != null) {
                try {
                    val restored = Bundle()
                    val array = JSONArray(serialized)
                    for (index in 0 until array.length()) {
                        // A bad item (JSONException or NumberFormatException) is logged and
                        // dropped alone; the remaining items are still restored.
                        try {
                            val item = array.getJSONObject(index)
                            val name = item.getString("n")
                            val type = item.getString("t")
                            when (type) {
                                "s" -> restored.putString(name, item.getString("v"))
                                "d" -> restored.putDouble(name, java.lang.Double.parseDouble(item.getString("v")))
                                "l" -> restored.putLong(name, java.lang.Long.parseLong(item.getString("v")))
                                "ia" -> {
                                    // Array types are restored only when scion.i0.L returns true
                                    // for W5.A_2.W0; otherwise the item is skipped with no log.
                                    // For example, "[1, 2, 3]" parses to the ints 1, 2 and 3, and
                                    // optInt gives 0 for an element that is not a number.
                                    J3_2.b()
                                    if (scion.i0.L(null, W5.A_2.W0)) {
                                        val values = JSONArray(item.getString("v"))
                                        val length = values.length()
                                        val ints = IntArray(length)
                                        for (position in 0 until length) {
                                            ints[position] = values.optInt(position)
                                        }
                                        restored.putIntArray(name, ints)
                                    }
                                }
                                "la" -> {
                                    J3_2.b()
                                    if (scion.i0.L(null, W5.A_2.W0)) {
                                        val values = JSONArray(item.getString("v"))
                                        val length = values.length()
                                        val longs = LongArray(length)
                                        for (position in 0 until length) {
                                            longs[position] = values.optLong(position)
                                        }
                                        restored.putLongArray(name, longs)
                                    }
                                }
                                else -> {
                                    // An unknown type code is logged and the item is skipped.
                                    val logger = scion.k0
                                    j0_2.h(logger)
                                    logger.h0.c(type, "Unrecognized persisted bundle type. Type")
                                }
                            }
                        } catch (e: JSONException) {
                            val logger = scion.k0
                            j0_2.h(logger)
                            logger.h0.b("Error reading value from SharedPreferences. Value dropped")
                        } catch (e: NumberFormatException) {
                            val logger = scion.k0
                            j0_2.h(logger)
                            logger.h0.b("Error reading value from SharedPreferences. Value dropped")
                        }
                    }
                    third = restored
                } catch (e: JSONException) {
                    val logger = scion.k0
                    j0_2.h(logger)
                    logger.h0.b("Error loading bundle from SharedPreferences. Values will be lost")
                }
            }
            // With no stored string or a failed parse, the empty Bundle from second becomes the
            // cache.
            if (third as Bundle? == null) {
                third = second as Bundle?
            }
        }
        val bundle = third as Bundle?
        u5.D_2.h(bundle)
        // Returns a copy, so a caller adding or removing keys does not change the cached Bundle.
        return Bundle(bundle)
    }

    /**
     * The input is copied first, so later changes by the caller do not affect what is written or
     * cached. A null or empty bundle removes the key from storage instead of writing an empty
     * array.
     */
    fun saveBundle(savedBundle: Bundle?) {
        val bundleToSave = if (savedBundle == null) Bundle() else Bundle(savedBundle)
        val owner = fourth as Z_2
        val preferences = owner.D()
        val scion = owner.X as j0_2
        val editor = preferences.edit()
        val size = bundleToSave.size()
        val key = first as String
        if (size == 0) {
            editor.remove(key)
        } else {
            val array = JSONArray()
            for (name in bundleToSave.keySet()) {
                // Null values are skipped with no log. The array-support flag is read again for
                // each value.
                val value = bundleToSave.get(name)
                if (value != null) {
                    try {
                        val item = JSONObject()
                        item.put("n", name)
                        J3_2.b()
                        val arraysSupported = scion.i0.L(null, W5.A_2.W0)
                        val logger = scion.k0
                        // With array support, a String is stored as "s", a Long as "l", an
                        // IntArray or LongArray as Arrays.toString text ("ia", "la"), and a Double
                        // as "d". Any other type, such as an Integer, is logged and skipped by
                        // continue.
                        if (arraysSupported) {
                            if (value is String) {
                                item.put("v", value.toString())
                                item.put("t", "s")
                            } else if (value is Long) {
                                item.put("v", value.toString())
                                item.put("t", "l")
                            } else if (value is IntArray) {
                                item.put("v", Arrays.toString(value))
                                item.put("t", "ia")
                            } else if (value is LongArray) {
                                item.put("v", Arrays.toString(value))
                                item.put("t", "la")
                            } else {
                                if (value !is Double) {
                                    j0_2.h(logger)
                                    logger.h0.c(
                                        value.javaClass,
                                        "Cannot serialize bundle value to SharedPreferences. Type"
                                    )
                                    continue
                                }
                                item.put("v", value.toString())
                                item.put("t", "d")
                            }
                        } else {
                            item.put("v", value.toString())
                            if (value is String) {
                                item.put("t", "s")
                            } else if (value is Long) {
                                item.put("t", "l")
                            } else {
                                if (value !is Double) {
                                    j0_2.h(logger)
                                    logger.h0.c(
                                        value.javaClass,
                                        "Cannot serialize bundle value to SharedPreferences. Type"
                                    )
                                    continue
                                }
                                item.put("t", "d")
                            }
                        }
                        array.put(item)
                    } catch (e: JSONException) {
                        val logger = scion.k0
                        j0_2.h(logger)
                        logger.h0.c(e, "Cannot serialize bundle value to SharedPreferences")
                    }
                }
            }
            // The whole bundle is stored as one JSON string under the key.
            editor.putString(key, array.toString())
        }
        // apply() writes in the background, and setting third makes the next loadBundle return
        // this bundle without reading storage again.
        editor.apply()
        third = bundleToSave
    }

    /**
     * Needs a lifecycle owner in fourth. The camera and selector ids and every use-case id must
     * resolve in the registry, or NullPointerException is thrown before any binding.
     */
    fun bindToLifecycle(cameraId: Long, useCaseHandle: Long, i: List<*>): Long {
        if (fourth as androidx.lifecycle.u_2? == null) {
            throw IllegalStateException("LifecycleOwner must be set to get ProcessCameraProvider instance.")
        }
        val providerInstance = (second as W_2).f(cameraId)
        Objects.requireNonNull(providerInstance)
        val cameraProvider = providerInstance as U.e_2
        val selectorInstance = (second as W_2).f(useCaseHandle)
        Objects.requireNonNull(selectorInstance)
        val cameraSelector = selectorInstance as F.p_2
        val size = i.size
        val useCases = arrayOfNulls<t0_2>(size)
        for (index in 0 until i.size) {
            val useCase = (second as W_2).f((i[index] as Number).toLong())
            Objects.requireNonNull(useCase)
            useCases[index] = useCase as t0_2
        }
        val lifecycleOwner = fourth as androidx.lifecycle.u_2
        val cameraX = cameraProvider.d
        val cameraOperatingMode: Int
        if (cameraX == null) {
            cameraOperatingMode = 0
        } else {
            val factoryHolder = cameraX.f ?: throw IllegalStateException("CameraX not initialized yet.")
            cameraOperatingMode = (factoryHolder.a as D.a_2).X
        }
        if (cameraOperatingMode == 2) {
            throw UnsupportedOperationException("bindToLifecycle for single camera is not supported in concurrent camera mode, call unbindAll() first")
        }
        // Mode 2 throws before this line; cameraProvider.a(1) is called only after that check
        // passes.
        cameraProvider.a(1)
        val effects = Collections.emptyList<Any?>()
        Q2_2.a()
        val filters = cameraSelector.a
        // A LinkedHashSet keeps the selector's filters first, then adds each use case's own
        // selector filters in order, dropping duplicates.
        val mergedFilters = LinkedHashSet<Any?>(filters)
        for (index in 0 until size) {
            val useCaseSelector = useCases[index]!!.f.g(w0_2.u, null) as F.p_2?
            if (useCaseSelector != null) {
                val iterator = useCaseSelector.a.iterator()
                while (iterator.hasNext()) {
                    mergedFilters.add(iterator.next() as V_2)
                }
            }
        }
        val combinedSelector = F.p_2()
        combinedSelector.a = mergedFilters
        // The combined filters select from all cameras; when none match, IllegalArgumentException
        // is thrown before any state changes.
        val resolvedCameras = combinedSelector.b(cameraProvider.d.a.M())
        if (resolvedCameras.isEmpty()) {
            throw IllegalArgumentException("Provided camera selector unable to resolve a camera for the given use case")
        }
        val cameraKey = N.e_2(resolvedCameras)
        val repository = cameraProvider.c
        // An existing camera is looked up by the pair of lifecycle owner and camera key under the
        // repository lock.
        var lifecycleCamera: U.b_2? = synchronized(repository.Y) {
            (repository.Z as HashMap<Any?, Any?>)[U.a_2(lifecycleOwner, cameraKey)] as U.b_2?
        }
        val bound = cameraProvider.c.p()
        // A use case already held by a camera other than the one found above throws, so a use case
        // is never bound to two lifecycles.
        for (index in 0 until size) {
            val useCase = useCases[index]
            for (candidate in bound) {
                val boundCamera = candidate as U.b_2
                if (boundCamera.t(useCase) && boundCamera !== lifecycleCamera) {
                    val message = String.format("Use case %s already bound to a different lifecycle.", useCase)
                    throw IllegalStateException(message)
                }
            }
        }
        // When no camera exists yet, a new one is built from the resolved cameras and the factory,
        // surface manager and config factory; each of these must be set or IllegalStateException
        // is thrown.
        if (lifecycleCamera == null) {
            val cameraRepository = cameraProvider.c
            val cameraXInstance = cameraProvider.d
            val factoryHolder = cameraXInstance.f ?: throw IllegalStateException("CameraX not initialized yet.")
            val cameraFactory = factoryHolder.a as D.a_2
            val surfaceManager = cameraXInstance.g ?: throw IllegalStateException("CameraX not initialized yet.")
            val configFactory = cameraXInstance.h ?: throw IllegalStateException("CameraX not initialized yet.")
            val adapter = N.g_2(resolvedCameras, cameraFactory, surfaceManager, configFactory)
            synchronized(cameraRepository.Y) {
                val adapterId = adapter.f0
                val key = U.a_2(lifecycleOwner, adapterId)
                M5.D_2.a(
                    "LifecycleCamera already exists for the given LifecycleOwner and set of cameras",
                    (cameraRepository.Z as HashMap<Any?, Any?>)[key] == null
                )
                // A destroyed lifecycle is rejected before the camera is created, and u() is
                // called on a new camera whose adapter has no use cases yet, before it is added to
                // the repository with y.
                if ((lifecycleOwner.getLifecycle() as androidx.lifecycle.w_2).c == androidx.lifecycle.o_2.DESTROYED) {
                    throw IllegalArgumentException("Trying to create LifecycleCamera with destroyed lifecycle.")
                }
                val created = U.b_2(lifecycleOwner, adapter)
                lifecycleCamera = created
                if ((adapter.v() as ArrayList<*>).isEmpty()) {
                    created.u()
                }
                cameraRepository.y(created)
            }
        }
        val camera = lifecycleCamera!!
        val filterIterator = cameraSelector.a.iterator()
        while (filterIterator.hasNext()) {
            filterIterator.next() as V_2
        }
        val cameraAdapter = camera.Z
        // Under the adapter lock, binding is refused when the adapter already has use cases and
        // its config differs from H.s_2.a; otherwise that default config is set and passed to
        // cameraAdapter.X.c.
        synchronized(cameraAdapter.l0) {
            val defaultConfig = H.s_2.a
            if (!cameraAdapter.g0.isEmpty() &&
                !((cameraAdapter.k0 as D9.g_2).Y as H.g_2).equals(defaultConfig.Y as H.g_2)
            ) {
                throw IllegalStateException("Need to unbind all use cases before binding with extension enabled")
            }
            cameraAdapter.k0 = defaultConfig
            if (defaultConfig.g(H.r_2.c, null) != null) {
                throw ClassCastException()
            }
            cameraAdapter.X.c(cameraAdapter.k0)
        }
        // Use cases are bound only when at least one was passed; an empty list still creates or
        // finds the camera and returns its identifier.
        if (size != 0) {
            val cameraRepository = cameraProvider.c
            val toBind = Arrays.asList(*useCases)
            val factoryHolder = cameraProvider.d.f ?: throw IllegalStateException("CameraX not initialized yet.")
            cameraRepository.b(camera, effects, toBind, factoryHolder.a as D.a_2)
        }
        val messenger = first as M9.f_2
        val instanceManager = second as W_2
        // A camera not yet in the registry is added with b and announced on the
        // CameraFlutterApi.create channel. e then gives the identifier returned, which must be
        // non-null.
        if (!instanceManager.d(camera)) {
            val reply = w.a_2()
            val identifier = instanceManager.b(camera)
            val codec = M9.w_2()
            val flutterApi = CameraApiHost(messenger, "dev.flutter.pigeon.CameraFlutterApi.create", codec, null)
            val arguments = Collections.singletonList(identifier)
            flutterApi.sendMessage(ArrayList(arguments), Q9.n_2(3, reply))
        }
        val result = (second as W_2).e(camera)
        Objects.requireNonNull(result)
        return result
    }

    /**
     * Pairs with y: only the "_ae" event counts down the latch, and any event that comes while no
     * latch is set is ignored.
     */
    override fun f(name: String?, params: Bundle?) {
        val latch = fourth as CountDownLatch? ?: return
        if ("_ae" == name) {
            latch.countDown()
        }
    }

    /**
     * Collects the name of every null required field, so one exception lists them all; for
     * example, null first and second give "Missing required properties: surface sharedSurfaces".
     */
    fun buildOutputConfig(): H.h_2 {
        var missing: String = if (first as H.J_2? == null) " surface" else ""
        if (second as List<*>? == null) {
            missing = missing + " sharedSurfaces"
        }
        if (third as Int? == null) {
            missing = Aa.j_2.f(missing, " surfaceGroupId")
        }
        if (fourth as F.v_2? == null) {
            missing = Aa.j_2.f(missing, " dynamicRange")
        }
        if (!missing.isEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        return H.h_2(first as H.J_2?, second as List<*>?, third as Int?, fourth as F.v_2?)
    }

    /**
     * fourth is optional here; only resolution, dynamic range and frame range are required.
     */
    fun buildStreamSpec(): H.j_2 {
        var missing: String = if (first as Size? == null) " resolution" else ""
        if (second as F.v_2? == null) {
            missing = missing + " dynamicRange"
        }
        if (third as Range<*>? == null) {
            missing = Aa.j_2.f(missing, " expectedFrameRateRange")
        }
        if (!missing.isEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        return H.j_2(first as Size?, second as F.v_2?, third as Range<*>?, fourth as x.a_2?)
    }

    /**
     * All four fields are required; the check is the same as in buildOutputConfig, with quality
     * selector, frame rate, bitrate and aspect ratio.
     */
    fun buildVideoSpec(): V.k_2 {
        var missing: String = if (first as V.p_2? == null) " qualitySelector" else ""
        if (second as Range<*>? == null) {
            missing = missing + " frameRate"
        }
        if (third as Range<*>? == null) {
            missing = Aa.j_2.f(missing, " bitrate")
        }
        if (fourth as Int? == null) {
            missing = Aa.j_2.f(missing, " aspectRatio")
        }
        if (!missing.isEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        return V.k_2(first as V.p_2?, second as Range<*>?, third as Range<*>?, fourth as Int?)
    }

    /**
     * Checks in two stages: null fields throw IllegalStateException first, then values that are
     * not allowed throw IllegalArgumentException. The settings object is built before the second
     * check but returned only if it passes.
     */
    fun buildAudioSettings(): Y.j_2 {
        val audioSource = first as Int?
        var invalid = ""
        var missing: String = if (audioSource == null) " audioSource" else ""
        if (second as Int? == null) {
            missing = missing + " sampleRate"
        }
        if (third as Int? == null) {
            missing = Aa.j_2.f(missing, " channelCount")
        }
        if (fourth as Int? == null) {
            missing = Aa.j_2.f(missing, " audioFormat")
        }
        if (!missing.isEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        val source = first as Int
        val sampleRate = second as Int
        val channelCount = third as Int
        val audioFormat = fourth as Int
        val settings = Y.j_2(source, sampleRate, channelCount, audioFormat)
        // An audio source or format of -1, or a sample rate or channel count of 0 or less, is not
        // allowed. For example, source -1 and sample rate 0 give "Required settings missing or
        // non-positive: audioSource sampleRate".
        if (source == -1) {
            invalid = " audioSource"
        }
        if (sampleRate <= 0) {
            invalid = invalid + " sampleRate"
        }
        if (channelCount <= 0) {
            invalid = Aa.j_2.f(invalid, " channelCount")
        }
        if (audioFormat == -1) {
            invalid = Aa.j_2.f(invalid, " audioFormat")
        }
        if (!invalid.isEmpty()) {
            throw IllegalArgumentException("Required settings missing or non-positive:" + invalid)
        }
        return settings
    }

    /**
     * Only logs under the "FilePicker" tag.
     */
    override fun k(list: List<*>?) {
        xb.a_2.a.e("FilePicker", "Denied Storage Permission")
    }

    /**
     * Newer-path counterpart of the legacy overrides: forwarded only when prepareMediaEvent
     * accepts the period, with the times changed by adjustMediaLoadData.
     */
    override fun l(
        windowIndex: Int,
        mediaPeriodId: I_2?,
        loadEventInfo: G1.A_2?,
        mediaLoadData: D1.g_2,
        error: IOException?,
        wasCanceled: Boolean
    ) {
        if (prepareMediaEvent(windowIndex, mediaPeriodId)) {
            (second as N_2).j(loadEventInfo, adjustMediaLoadData(mediaLoadData, mediaPeriodId), error, wasCanceled)
        }
    }

    override fun m(windowIndex: Int, mediaPeriodId: I_2?, loadEventInfo: G1.A_2?, mediaLoadData: D1.g_2) {
        if (prepareMediaEvent(windowIndex, mediaPeriodId)) {
            (second as N_2).g(loadEventInfo, adjustMediaLoadData(mediaLoadData, mediaPeriodId))
        }
    }

    /**
     * Holds the same lock as promoteReadyCalls, so no call moves between deques while cancelling.
     * Ready and running entries are cancelled through their Z call, and third's entries are
     * cancelled directly.
     */
    @Synchronized
    fun cancelAllCalls() {
        for (call in fourth as ArrayDeque<*>) {
            (call as Xa.d_2).Z.cancel()
        }
        for (call in second as ArrayDeque<*>) {
            (call as Xa.d_2).Z.cancel()
        }
        for (call in third as ArrayDeque<*>) {
            (call as Xa.g_2).cancel()
        }
    }

    /**
     * A target rotation is written to both S_2.g and S_2.h, and a resolution selector only when
     * its id is given (it must resolve). The built use case is added to the registry under the
     * given identifier.
     */
    fun createUseCase(identifier: Long, targetRotation: Long?, resolutionSelectorId: Long?) {
        val config = F.G_2(2).Y
        if (targetRotation != null) {
            val rotation = targetRotation.toInt()
            config.s(S_2.g, rotation)
            config.s(S_2.h, rotation)
        }
        val instanceManager = second as W_2
        if (resolutionSelectorId != null) {
            val found = instanceManager.f(resolutionSelectorId)
            Objects.requireNonNull(found)
            val resolutionSelector = found as S.b_2
            config.s(S_2.n, resolutionSelector)
        }
        val useCaseConfig = f0_2(e0_2.i(config))
        S_2.k(useCaseConfig)
        val useCase = h0_2(useCaseConfig)
        useCase.n = h0_2.t
        instanceManager.a(identifier, useCase)
    }

    /**
     * With no init tasks, P0.L_2.f reads the data directly; otherwise the coordinator runs P0.l
     * with this instance. Either result is passed to the store's j0.U.
     */
    suspend fun loadInitialData() {
        val initTasks = third as List<*>?
        val store = fourth as P0.L_2
        val data: P0.d_2
        if (initTasks == null || initTasks.isEmpty()) {
            data = P0.L_2.f(store, false) as P0.d_2
        } else {
            val coordinator = store.g()
            data = coordinator.b(P0.l(store, this, null)) as P0.d_2
        }
        (fourth as P0.L_2).j0.U(data)
    }

    /**
     * Legacy forwarding, with the same prepare-then-read order as A.
     */
    override fun q(windowIndex: Int, mediaPeriodId: M4.z_2?, loadEventInfo: M4.q_2?, mediaLoadData: D1.g_2) {
        if (prepareLegacyMediaEvent(windowIndex, mediaPeriodId)) {
            (second as M4.D_2).e(loadEventInfo, adjustLegacyMediaLoadData(mediaLoadData))
        }
    }

    override fun r(windowIndex: Int, mediaPeriodId: M4.z_2?, mediaLoadData: D1.g_2) {
        if (prepareLegacyMediaEvent(windowIndex, mediaPeriodId)) {
            (second as M4.D_2).n(adjustLegacyMediaLoadData(mediaLoadData))
        }
    }

    /**
     * Sets the recorder's F to the given value.
     */
    override fun s(value: K_2) {
        (fourth as V.F_2).F = value
    }

    override fun t(windowIndex: Int, mediaPeriodId: M4.z_2?, mediaLoadData: D1.g_2) {
        if (prepareLegacyMediaEvent(windowIndex, mediaPeriodId)) {
            (second as M4.D_2).c(adjustLegacyMediaLoadData(mediaLoadData))
        }
    }

    override fun u(windowIndex: Int, mediaPeriodId: I_2?, mediaLoadData: D1.g_2) {
        if (prepareMediaEvent(windowIndex, mediaPeriodId)) {
            (second as N_2).m(adjustMediaLoadData(mediaLoadData, mediaPeriodId))
        }
    }

    override fun v(windowIndex: Int, mediaPeriodId: I_2?, loadEventInfo: G1.A_2?, mediaLoadData: D1.g_2) {
        if (prepareMediaEvent(windowIndex, mediaPeriodId)) {
            (second as N_2).l(loadEventInfo, adjustMediaLoadData(mediaLoadData, mediaPeriodId))
        }
    }

    override fun w(windowIndex: Int, mediaPeriodId: I_2?, loadEventInfo: G1.A_2?, mediaLoadData: D1.g_2) {
        if (prepareMediaEvent(windowIndex, mediaPeriodId)) {
            (second as N_2).d(loadEventInfo, adjustMediaLoadData(mediaLoadData, mediaPeriodId))
        }
    }

    /**
     * Newer-path forwarding of a single load data value, after prepareMediaEvent.
     */
    override fun x(windowIndex: Int, mediaPeriodId: I_2?, mediaLoadData: D1.g_2) {
        if (prepareMediaEvent(windowIndex, mediaPeriodId)) {
            (second as N_2).b(adjustMediaLoadData(mediaLoadData, mediaPeriodId))
        }
    }

    /**
     * Holding the lock on third means concurrent calls run one at a time, each with its own latch.
     * The latch is set before the event is logged, so an f callback that comes at once still finds
     * it.
     */
    override fun y(params: Bundle?) {
        synchronized(third!!) {
            val logger = O6.d_2.a
            logger.f("Logging event _ae to Firebase Analytics with params " + params)
            fourth = CountDownLatch(1)
            (first as D9.g_2).y(params)
            logger.f("Awaiting app exception callback from Analytics...")
            try {
                // Waits up to 500 units of the TimeUnit in second; a timeout or an interrupt is
                // only logged, and the method goes on.
                if ((fourth as CountDownLatch).await(500, second as TimeUnit)) {
                    logger.f("App exception callback received from Analytics listener.")
                } else {
                    logger.g("Timeout exceeded while awaiting app exception callback from Analytics listener.", null)
                }
            } catch (e: InterruptedException) {
                Log.e(
                    "FirebaseCrashlytics",
                    "Interrupted while awaiting app exception callback from Analytics listener.",
                    null
                )
            }
            // Clearing the latch makes f ignore "_ae" events that come after this wait.
            fourth = null
        }
    }

    /**
     * Passes the Context and the three Strings in the slots to D8.w_2.a.
     */
    override fun z(list: ArrayList<*>?) {
        D8.w_2.a(second as Context, first as String, third as String, fourth as String)
    }
}
