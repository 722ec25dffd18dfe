/*
 * A single Runnable that carries an integer kind and an untyped target. run() switches on kind,
 * casts target to the type that case expects and performs one deferred action on it, so one class
 * can be posted to handlers and executors for many unrelated jobs. Both fields are fixed at
 * construction, so the caller must pair each kind with a target of the type its case casts to, or
 * run() fails with a ClassCastException. Kind 26 delegates to buildTypeface, which loads a font
 * and hands either the result or the failure to a callback held by the loader. Kind 0 is what
 * RtspMessageSender posts to stop its own handler thread.
 */
package app.bridge;

import F.Z_2;
import F.h0_2;
import F.o0_2;
import Ja.V_2;
import M5.Q2_2;
import M5.m4_2;
import M5.q4_2;
import N5.y6_2;
import Q9.W_2;
import V.U_2;
import p.q1_2;

import android.content.Context;
import android.graphics.Typeface;
import android.os.HandlerThread;
import android.os.Trace;

import java.nio.MappedByteBuffer;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run(); 0 to 28 each have their own case and any other value falls to
     * the default audio-source branch.
     */
    public final int kind;
    /**
     * The object run() acts on; its required runtime type depends on kind.
     */
    public final Object target;

    // Loads the font, builds the metadata and reports the result to the loader's callback.
    private void buildTypeface() {
        V0.m_2 loader = (V0.m_2) target;
        synchronized (loader.f0) {
            // When the loader holds no callback, the method returns before fetching anything, and
            // loader.b() is not called on this path.
            if (loader.j0 == null) {
                return;
            }
        }
        try {
            // The e field of the fetched font info is a status code, and only 0 lets loading go
            // on.
            D0.h_2 fontInfo = loader.c();
            int resultCode = fontInfo.e;
            if (resultCode == 2) {
                // Waits until the lock is free before going on.
                synchronized (loader.f0) {
                }
            }
            // Any nonzero status, including 2 after the wait above, becomes an exception caught
            // below and reported to the callback.
            if (resultCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }
            s7.u_2 repo;
            try {
                int traceState = C0.n_2.a;
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                t6.e_2 helper = loader.Z;
                Context context = loader.X;
                helper.getClass();
                Typeface typeface = w0.f_2.a.b(context, new D0.h_2[]{fontInfo}, 0);
                MappedByteBuffer buffer = y6_2.e(loader.X, fontInfo.a);
                // Both the typeface and the memory-mapped font file are needed to build the
                // metadata repository; if either is missing, an exception is thrown that the outer
                // catch reports.
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    repo = new s7.u_2(typeface, q4_2.a(buffer));
                } catch (Throwable createError) {
                    int innerTraceState = C0.n_2.a;
                    Trace.endSection();
                    throw createError;
                }
                Trace.endSection();
            } finally {
                int outerTraceState = C0.n_2.a;
                Trace.endSection();
            }
            // The callback is read again under the lock at delivery time rather than reused from
            // the first check, and only a callback still present receives the repository.
            synchronized (loader.f0) {
                m4_2 callback = loader.j0;
                if (callback != null) {
                    callback.b(repo);
                }
            }
            // loader.b() runs after the callback on both the success and the failure path.
            loader.b();
        } catch (Throwable error) {
            synchronized (loader.f0) {
                m4_2 callback = loader.j0;
                if (callback != null) {
                    callback.a(error);
                }
            }
            loader.b();
        }
    }

    // Each kind runs a different deferred action on target.
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((HandlerThread) target).quit();
                return;
            case 1:
                ((E1.d_2) target).u();
                return;
            case 2:
                F.Q_2 analyzer = (F.Q_2) target;
                // Under w0's lock, y0 is cleared and any pending x0 is taken and set to null, so
                // one queued value is handed to f() exactly once.
                synchronized (analyzer.w0) {
                    analyzer.y0 = null;
                    Z_2 pending = analyzer.x0;
                    if (pending != null) {
                        analyzer.x0 = null;
                        analyzer.f(pending);
                        return;
                    }
                    return;
                }
            case 3:
                ((h0_2) target).p();
                return;
            case 4:
                F3.a_2 methodHandler = (F3.a_2) target;
                Aa.k_2.f(methodHandler, "this$0");
                methodHandler.b.notImplemented();
                return;
            case 5:
                ((G.f_2) target).getClass();
                throw null;
            case 6:
                ((G9.e_2) ((G9.c_2) target).c).e.prefetchDefaultFontManager();
                return;
            case 7:
                y.o_2 stateCallback = (y.o_2) target;
                // Acts only when the owner's B0 state equals 2; any other state leaves the task
                // doing nothing.
                if (stateCallback.c.B0 == 2) {
                    stateCallback.c.I(false);
                    return;
                }
                return;
            case 8:
                t2.a_2 wrapper = (t2.a_2) target;
                // Calls z() only when the wrapped object's B0 is 4.
                if (((y.s_2) wrapper.X).B0 == 4) {
                    ((y.s_2) wrapper.X).z();
                    return;
                }
                return;
            case 9:
                ((M.k_2) target).cancel(true);
                return;
            case 10:
                HashMap hashMap = new HashMap();
                H8.v_2 plugin = (H8.v_2) target;
                plugin.getClass();
                Ja.C_2.n(V_2.X, null, 0, new H8.k_2("versionTrackAndroid", hashMap, plugin, null), 3);
                return;
            case 11:
                // Lower values mean higher priority on Android, so -16 raises the current thread
                // well above the default 0 before the wrapped task runs on it.
                android.os.Process.setThreadPriority(-16);
                ((Runnable) target).run();
                return;
            case 12:
                M1.e_2 counter = (M1.e_2) target;
                // Counts k down once per run. Exactly 0 fires c.a(), a positive remainder does
                // nothing, and a negative count throws with its value. For example, k=1 becomes 0
                // and fires, while k=0 becomes -1 and throws.
                int remaining = counter.k - 1;
                counter.k = remaining;
                if (remaining <= 0) {
                    if (remaining >= 0) {
                        counter.c.a();
                        return;
                    }
                    throw new IllegalStateException(String.valueOf(counter.k));
                }
                return;
            case 13:
                ((W_2) target).h();
                return;
            case 14:
                ((i0.i_2) target).d(new Exception("Failed to snapshot: OpenGLRenderer not ready."));
                return;
            case 15:
                ((R.o_2) target).close();
                return;
            case 16:
                R.h_2 closable = (R.h_2) target;
                closable.l0 = true;
                closable.a();
                return;
            case 17:
                ((o0_2) target).a();
                return;
            case 18:
                ((R.m_2) target).b();
                return;
            case 19:
                ((H.J_2) target).b();
                return;
            case 20:
                AbstractMap entries = (C9.H_2) ((A6.i_2) target).f0;
                // A null map skips the loop. For each node, Q2_2.a() is called before d(), and the
                // node's o flag is set afterwards.
                if (entries != null) {
                    for (R.n_2 node : (Collection<R.n_2>) entries.values()) {
                        node.getClass();
                        Q2_2.a();
                        node.d();
                        node.o = true;
                    }
                }
                return;
            case 21:
                ((R4.m_2) target).i();
                return;
            case 22:
                q1_2 metadata = (q1_2) target;
                boolean changed;
                String value;
                // The mark on g flags a value not yet sent. Reading the value and clearing the
                // mark happen together under the lock, so two runs cannot both send the same
                // change, and the send itself happens outside the lock.
                synchronized ((AtomicMarkableReference) metadata.g) {
                    changed = ((AtomicMarkableReference) metadata.g).isMarked();
                    if (changed) {
                        value = (String) ((AtomicMarkableReference) metadata.g).getReference();
                        ((AtomicMarkableReference) metadata.g).set(value, false);
                    } else {
                        value = null;
                    }
                }
                if (changed) {
                    ((T6.h_2) metadata.a).i((String) metadata.c, value);
                    return;
                }
                return;
            case 23:
                J1.m_2 keys = (J1.m_2) target;
                ((AtomicReference) keys.f0).set(null);
                Map snapshot = null;
                synchronized (keys) {
                    if (((AtomicMarkableReference) keys.Z).isMarked()) {
                        T6.e_2 current = (T6.e_2) ((AtomicMarkableReference) keys.Z).getReference();
                        synchronized (current) {
                            snapshot = Collections.unmodifiableMap(new HashMap(current.a));
                        }
                        ((AtomicMarkableReference) keys.Z).set((T6.e_2) ((AtomicMarkableReference) keys.Z).getReference(), false);
                    }
                }
                if (snapshot != null) {
                    q1_2 owner = (q1_2) keys.g0;
                    ((T6.h_2) owner.a).h((String) owner.c, snapshot, keys.Y);
                    return;
                }
                return;
            case 24:
                ((V.Q_2) target).p();
                return;
            case 25:
                ((U_2) target).k.b(null);
                return;
            case 26:
                buildTypeface();
                return;
            case 27:
                ((V4.c_2) target).r();
                return;
            case 28:
                W9.s_2 tileRequest = (W9.s_2) target;
                U3.b_2 overlay = tileRequest.f;
                M9.q_2 channel = (M9.q_2) overlay.Z;
                String tileOverlayId = (String) overlay.Y;
                HashMap arguments = null;
                if (tileOverlayId != null) {
                    // Arguments are built only when the overlay has an id; otherwise the channel
                    // call goes out with null arguments. tileRequest is passed along as the third
                    // argument.
                    HashMap tileArguments = new HashMap(4);
                    tileArguments.put("tileOverlayId", tileOverlayId);
                    tileArguments.put("x", tileRequest.b);
                    tileArguments.put("y", tileRequest.c);
                    tileArguments.put("zoom", tileRequest.d);
                    arguments = tileArguments;
                }
                channel.a("tileOverlay#getTile", arguments, tileRequest);
                return;
            default:
                Y.d_2 audioSource = (Y.d_2) target;
                // The mapped state decides the branch: 1 calls d(1) then f(), 2 only logs that the
                // source is released, and any other value does nothing.
                int state = y.p_2.j(audioSource.g);
                if (state == 1) {
                    audioSource.d(1);
                    audioSource.f();
                    return;
                } else if (state != 2) {
                    return;
                } else {
                    M5.C_2.h("AudioSource", "AudioSource is released. Calling stop() is a no-op.");
                    return;
                }
        }
    }

    /**
     * position is stored as kind unchanged.
     */
    public DispatchTask(int position, Object obj) {
        kind = position;
        target = obj;
    }
    /**
     * Always builds a kind-5 task whose target is owner.
     */
    public DispatchTask(G.f_2 owner, Z_2 external) {
        kind = 5;
        target = owner;
    }
}
