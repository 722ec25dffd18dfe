/*
 * Runs one of four unrelated jobs, chosen by kind, on arguments kept in five untyped fields and
 * cast back in run. The first constructor stores its h1_2 in arg4 and shifts the remaining
 * arguments into arg0 to arg3. The second constructor stores all five in order. Kind 0 runs a
 * Callable through a LoadableResource and reports to an a6.i_2, kind 1 forwards to zzjp.zzH, and
 * kind 2 and the default both query the C_2 held by an h1_2. Those last two differ in where the
 * result goes: kind 2 sets an AtomicReference and notifies it, and the default hands a list to a
 * K1_2 receiver.
 */
package runtime.concurrent;

import W5.C_2;
import W5.E_2;
import W5.K1_2;
import W5.L1_2;
import W5.Q_2;
import W5.h1_2;
import W5.j0_2;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.internal.measurement.I_2;
import com.google.android.gms.measurement.internal.zzjp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object arg0;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final Object arg4;

    /**
     * Puts client in arg4, so kind 2 and the default can read it from there whichever constructor
     * built the instance.
     */
    public DispatchRunnable(h1_2 client, Serializable first, String second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.arg4 = client;
        this.arg0 = first;
        this.arg1 = second;
        this.arg2 = third;
        this.arg3 = fourth;
    }

    public DispatchRunnable(Object first, Object second, Object third, Object fourth, Object fifth, int kind) {
        this.kind = kind;
        this.arg0 = first;
        this.arg1 = second;
        this.arg2 = third;
        this.arg3 = fourth;
        this.arg4 = fifth;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                LoadableResource resource = (LoadableResource) this.arg0;
                X9.e_2 tasks = (X9.e_2) this.arg1;
                V5.a_2 cancellationTokenSource = (V5.a_2) this.arg2;
                Callable callable = (Callable) this.arg3;
                a6.i_2 tcs = (a6.i_2) this.arg4;
                // getClass() throws NullPointerException if arg0 is null, failing before any work
                // is done.
                resource.getClass();
                // While the f() check on tasks.X is true, the job calls a() on the V5.a_2 and
                // stops instead of running. The same check is repeated after loading and after the
                // call.
                if (((a6.p_2) tasks.X).f()) {
                    cancellationTokenSource.a();
                    return;
                }
                try {
                    Object result;
                    try {
                        // Loads the resource once before the first task runs
                        if (!resource.loaded.get()) {
                            U7.a_2 detector = (U7.a_2) resource;
                            // Calls d.a() under the detector's monitor so it never overlaps other
                            // code synchronized on the same detector.
                            synchronized (detector) {
                                detector.d.a();
                            }
                            // The flag is set only after d.a() returns, so if loading throws, the
                            // next task tries to load again.
                            resource.loaded.set(true);
                        }
                        if (((a6.p_2) tasks.X).f()) {
                            cancellationTokenSource.a();
                            return;
                        }
                        result = callable.call();
                    } catch (RuntimeException e) {
                        throw new K7.a_2("Internal error has occurred when executing ML Kit tasks", e);
                    }
                    if (((a6.p_2) tasks.X).f()) {
                        cancellationTokenSource.a();
                    } else {
                        tcs.b(result);
                    }
                } catch (Exception e) {
                    if (((a6.p_2) tasks.X).f()) {
                        cancellationTokenSource.a();
                    } else {
                        tcs.a(e);
                    }
                }
                return;
            case 1:
                // Passes arg0 to arg4 to zzjp.zzH as its five arguments.
                zzjp.zzH(
                    (zzjp) this.arg0,
                    (L1_2) this.arg1,
                    (Bundle) this.arg2,
                    (E_2) this.arg3,
                    (String) this.arg4);
                return;
            case 2:
                AtomicReference atomicReference = (AtomicReference) this.arg0;
                // Holding the reference's monitor makes the set and the notify in finally one step
                // for any thread waiting on the same reference.
                synchronized (atomicReference) {
                    try {
                        h1_2 client = (h1_2) this.arg4;
                        C_2 service = client.f0;
                        if (service == null) {
                            Q_2 log =
                                ((j0_2) client.X).k0;
                            j0_2.h(log);
                            log.h0.e(
                                null, "(legacy) Failed to get conditional properties; not connected to service",
                                (String) this.arg1, (String) this.arg2);
                            // With no service connected, waiters still receive a value: an empty
                            // list, never null.
                            atomicReference.set(Collections.emptyList());
                        } else {
                            if (TextUtils.isEmpty(null)) {
                                atomicReference.set(service.F1(
                                    (String) this.arg1, (String) this.arg2, (L1_2) this.arg3));
                            } else {
                                atomicReference.set(service.i1(
                                    null, (String) this.arg1, (String) this.arg2));
                            }
                            // client.O() runs only after a successful remote call.
                            client.O();
                        }
                    } catch (RemoteException e) {
                        Q_2 log =
                            ((j0_2) ((h1_2) this.arg4).X).k0;
                        j0_2.h(log);
                        log.h0.e(
                            null, "(legacy) Failed to get conditional properties; remote exception",
                            (String) this.arg1, e);
                        ((AtomicReference) this.arg0).set(
                            Collections.emptyList());
                    } finally {
                        ((AtomicReference) this.arg0)
                            .notify();
                    }
                }
                return;
            default:
                // Starts empty so that both failure paths deliver an empty list rather than null.
                ArrayList list = new ArrayList<>();
                h1_2 client = (h1_2) this.arg4;
                j0_2 owner =
                    (j0_2) client.X;
                try {
                    C_2 service = client.f0;
                    if (service == null) {
                        Q_2 log =
                            owner.k0;
                        j0_2.h(log);
                        log.h0.d(
                            (String) this.arg0,
                            "Failed to get conditional properties; not connected to service",
                            (String) this.arg1);
                    } else {
                        // K1_2.L builds the delivered list from the service's F1 result.
                        list = K1_2.L(service.F1(
                            (String) this.arg0, (String) this.arg1, (L1_2) this.arg2));
                        client.O();
                    }
                } catch (RemoteException e) {
                    Q_2 log =
                        owner.k0;
                    j0_2.h(log);
                    log.h0.e(
                        (String) this.arg0, "Failed to get conditional properties; remote exception",
                        (String) this.arg1, e);
                } finally {
                    // The finally block always hands the list to the receiver's V with arg3,
                    // whether the call succeeded, found no service, or threw.
                    K1_2 receiver =
                        owner.n0;
                    j0_2.f(receiver);
                    receiver.V((I_2) this.arg3, list);
                }
        }
    }
}
