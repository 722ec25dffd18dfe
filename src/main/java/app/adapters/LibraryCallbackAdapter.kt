/*
 * One class implements many callback interfaces, and each method picks its behaviour from the kind
 * number fixed at construction, casting the stored delegate to the type that branch needs. A
 * caller builds an instance with one of the constructors and then calls the interface method that
 * matches the kind. Two constructors fix the kind (18 and 29) and keep one argument as the
 * delegate; the third takes both from the caller. Methods with no branch on kind, such as the
 * display, view-class and removal-reply handlers, read the delegate directly. Neither kind nor
 * delegate changes after construction.
 */
package app.adapters

import B6.G_2
import G1.A_2
import H.N_2
import L5.u_2
import M1.r_2
import N5.B4_2
import N5.B5_2
import N5.P5
import android.database.Cursor
import android.media.RingtoneManager
import android.net.Uri
import android.net.http.SslError
import android.util.Log
import android.util.SparseArray
import android.view.Display
import android.view.View
import android.webkit.WebStorage
import app.adapters.i_2
import app.adapters.k_2
import ga.K_2
import ga.t_2
import i2.q_2
import j1.B_2
import j1.D_2
import j1.J_2
import java.io.IOException
import k4.W_2
import k4.k0_2
import k4.z_2
import l5.m_2
import q1.s_2

/**
 * Shared callback implementation; [kind] selects which behaviour each callback method runs
 * against [delegate].
 * The kinds of the Flutter build's CallbackAdapter that name library internals (player, event store,
 * web view channels); the native channel's handler stays in CallbackAdapter.kt.
 */
class LibraryCallbackAdapter(
    @JvmField val kind: Int,
    @JvmField val delegate: Any?,
) : h4.b_2, g4.h_2, M9.c_2, M9.b_2, ha.b_2, A6.f_2, k5.e_2, m1.c_2, k5.f_2, m1.f_2 {

    /**
     * Fixes kind 18 with the collector as delegate; the second argument is not stored.
     */
    constructor(
        collector: l4.d_2?,
        extra: O7.e_2?,
    ) : this(
        kind = 18,
        delegate = collector,
    )

    /**
     * Fixes kind 29 with the target as delegate; only that argument is stored.
     */
    constructor(
        source: r1.a_2?,
        loadData: A_2?,
        target: D1.g_2?,
        error: IOException?,
        flag: Boolean,
    ) : this(
        kind = 29,
        delegate = target,
    )

    constructor(
        source: r1.a_2?,
        delegate: Any?,
        kind: Int,
    ) : this(
        kind = kind,
        delegate = delegate,
    )

    override fun a(listener: k0_2?, flags: k5.d_2) {
        if (listener != null) {
            throw ClassCastException()
        }
        // Copies the delegate's event time for each key in flags into a SparseArray sized to the
        // flag count.
        val eventTimes = (delegate as l4.d_2).g0
        val flagSet = flags.a
        val array = SparseArray<l4.a_2>(flagSet.size())
        for (i in 0 until flagSet.size()) {
            val key = flags.a(i)
            val eventTime = eventTimes.get(key) as l4.a_2
            array.append(key, eventTime)
        }
        throw NullPointerException()
    }

    override fun accept(o: Any?) {
        val item = o as l2.a_2?
        when (kind) {
            16 -> {
                val handler = delegate as l2.h_2
                // Kind 16 stores an entry made from the item's b and u_2.k of its a and c. It
                // passes the entry to handler.b only when the limit j equals the constant shown or
                // b has reached it. For example, with j = 1000, an item with b = 1200 is passed
                // on, while b = 800 is only stored.
                val entry = l2.g_2(item!!.b, u_2.k(item.a, item.c))
                handler.c.add(entry)
                val limit = handler.j
                if (limit == -9223372036854775807L || item.b >= limit) {
                    handler.b(entry)
                }
            }
            else -> (delegate as G_2).a(item)
        }
    }

    override fun apply_2(o: Any?): Any? {
        when (kind) {
            2 -> {
                val cursor = o as Cursor
                val store = delegate as g4.j_2
                // Each row gives an int id from column 0 and a string from column 1, and both are
                // recorded in the store under MESSAGE_TOO_OLD.
                while (cursor.moveToNext()) {
                    val id = cursor.getInt(0)
                    val string = cursor.getString(1)
                    store.l(id, c4.c_2.MESSAGE_TOO_OLD, string)
                }
                return null
            }
            else -> {
                val value = o as q_2?
                delegate as i2.j_2
                return value
            }
        }
    }

    override fun b(o: Any?) {
        when (kind) {
            21 -> (o as J_2).E(delegate as B_2)
            22 -> (o as J_2).s(delegate as j1.e_2)
            23 -> (o as J_2).C(delegate as l1.c_2)
            24 -> (o as J_2).E((delegate as s_2).X.N0)
            25 -> (o as J_2).D(delegate as D_2)
            // Kind 27 shifts the target by the offset, adding h to x and f to y.
            27 -> {
                val target = o as r1.h_2
                val x = target.x
                val offset = delegate as n4.e_2
                target.x = x + offset.h
                target.y += offset.f
            }
            28 -> (o as r1.h_2).n = delegate as q1.j_2
            else -> {
                val target = o as r1.h_2
                target.v = (delegate as D1.g_2).X
            }
        }
    }

    /**
     * Returns true as soon as the view is an instance of any class in the delegate array. It
     * returns false when no class matches, including when the array is empty.
     */
    override fun c(view: View?): Boolean {
        var matched = false
        var i = 0
        while (true) {
            val classes = delegate as Array<Class<*>>
            if (i >= classes.size) {
                return matched
            }
            if (classes[i].isInstance(view)) {
                break
            }
            i++
        }
        matched = true
        return matched
    }

    fun d(display: Display?) {
        val helper = delegate as r_2
        if (display != null) {
            // The frame period in nanoseconds. For example, a refresh rate of 60 gives 1e9 / 60 =
            // 16666666, and j is 80% of that, 13333332.
            helper.i = (1E09 / display.refreshRate).toLong()
            helper.j = helper.i * 80L / 100L
        } else {
            Log.w("VideoFrameReleaseHelper", "Unable to query display refresh rate")
            helper.i = -9223372036854775807L
            helper.j = -9223372036854775807L
        }
    }

    override fun e(): Any? {
        when (kind) {
            0 -> {
                val store = (delegate as i_2).i as g4.j_2
                val database = store.a()
                // Both statements run in one transaction. endTransaction in the finally block
                // commits only if setTransactionSuccessful was reached; otherwise the delete and
                // update are rolled back together.
                database.beginTransaction()
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.Y.p())
                        .execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return null
            }
            else -> {
                val initializer = delegate as k_2
                // Passes each Z3.i_2 that the store returns for a new g4.e_2 to initializer.c with
                // 1 and false.
                for (context in (initializer.b as g4.j_2).f(g4.e_2()) as Iterable<Z3.i_2>) {
                    initializer.c.a(context, 1, false)
                }
                return null
            }
        }
    }

    override fun f(listener: k0_2) {
        when (kind) {
            11 -> listener.S(delegate as W_2)
            12 -> listener.S((delegate as z_2).X.M0)
            13 -> listener.R(delegate as C4.c_2)
            14 -> listener.H(delegate as k4.k_2)
            else -> listener.P(delegate as m_2)
        }
    }

    /**
     * Handles the reply to a strong-reference removal. A list reply with more than one element is
     * read as code, message and details, passed to B5_2.a and logged. A reply that is not a list
     * is reported as a channel error.
     */
    override fun l(o: Any?) {
        val holder = delegate as ga.g_2
        val isList = o is List<*>
        val identifier = holder.X
        if (isList) {
            val list = o as List<*>
            if (list.size > 1) {
                val code = list[0] as String
                val message = list[1] as String
                val details = list[2] as String?
                B5_2.a(ga.a_2(code, message, details))
                Log.e("PigeonProxyApiRegistrar", "Failed to remove Dart strong reference with identifier: " + identifier)
            }
        } else {
            B5_2.a(
                ga.a_2(
                    "channel-error",
                    "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference'.",
                    ""
                )
            )
            Log.e("PigeonProxyApiRegistrar", "Failed to remove Dart strong reference with identifier: " + identifier)
        }
    }

    /**
     * Every branch wraps its result with P5.a on success and any Throwable with B4_2.a. It then
     * answers through reply.l in both cases, so a failure reaches the caller as a reply rather
     * than escaping.
     */
    override fun s(o: Any?, reply: N_2) {
        when (kind) {
            4 -> {
                val api = delegate as ga.o_2
                val identifier = (o as List<*>)[0] as Long
                val wrapped: List<*> = try {
                    (api.a.Z as ga.b_2).a(identifier, ga.n_2(api))
                    P5.a(null)
                } catch (e: Throwable) {
                    B4_2.a(e)
                }
                reply.l(wrapped)
            }
            5 -> {
                val api = delegate as ga.h_2
                val list = o as List<*>
                val identifier = list[0] as Long
                val value = list[1] as String
                val wrapped: List<*> = try {
                    (api.a.Z as ga.b_2).a(identifier, t_2(value, api))
                    P5.a(null)
                } catch (e: Throwable) {
                    B4_2.a(e)
                }
                reply.l(wrapped)
            }
            6 -> {
                val api = delegate as ga.r_2
                val list = o as List<*>
                var errorCode = 0
                val error = list[0] as SslError
                val type = list[1] as K_2
                val wrapped: List<*> = try {
                    // Map the error type to the matching SslError constant
                    when (type.ordinal) {
                        0 -> errorCode = 4
                        1 -> errorCode = 1
                        2 -> errorCode = 2
                        3 -> errorCode = 5
                        4 -> {}
                        5 -> errorCode = 3
                        6 -> throw IllegalArgumentException("$type doesn't represent a native value.")
                        else -> errorCode = -1
                    }
                    P5.a(error.hasError(errorCode))
                } catch (e: Throwable) {
                    B4_2.a(e)
                }
                reply.l(wrapped)
            }
            else -> {
                val api = delegate as ga.o_2
                val identifier = (o as List<*>)[0] as Long
                val wrapped: List<*> = try {
                    (api.a.Z as ga.b_2).a(identifier, WebStorage.getInstance())
                    P5.a(null)
                } catch (e: Throwable) {
                    B4_2.a(e)
                }
                reply.l(wrapped)
            }
        }
    }
}
