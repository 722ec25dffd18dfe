/*
 * Small Runnable whose behaviour depends on kind: kind 0 does nothing, kind 1 runs a traced
 * startup step, and any other kind increments the I1_2.i counter.
 */
package runtime.concurrent;

import android.os.Trace;

import com.google.android.gms.internal.measurement.I1_2;

public final class StartupRunnable implements Runnable {
    public final int kind;

    public StartupRunnable(int kind) {
        this.kind = kind;
    }

    private final void noOp() {
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                try {
                    int traceFlag = C0.n_2.a;
                    Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
                    // The startup call on V0.h_2 runs only when its static j is set.
                    if (V0.h_2.j != null) {
                        V0.h_2.a().c();
                    }
                } catch (Throwable th) {
                    // Ends the trace section before rethrowing, so the section is closed whether
                    // or not the call throws.
                    int traceFlag = C0.n_2.a;
                    Trace.endSection();
                    throw th;
                }
                Trace.endSection();
                return;
            default:
                I1_2.i.incrementAndGet();
                break;
        }
    }
}
