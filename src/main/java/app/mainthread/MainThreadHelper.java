/*
 * Holds a lock object, which every mode creates; any mode other than 1 also builds a main-looper
 * Handler whose reference is not kept. resolve dereferences source.b, throwing if it is null, and
 * returns h_2.a.
 */
package app.mainthread;

import N5.c5_2;

import android.os.Handler;
import android.os.Looper;

import j1.y_2;

import j5.E_2;

import java.util.HashMap;

import q5.j_2;

import v1.h_2;

public final class MainThreadHelper {
    public static MainThreadHelper instance;

    public final Object lock;

    public MainThreadHelper(int mode) {
        switch (mode) {
            case 1:
                this.lock = new Object();
                return;
            default:
                this.lock = new Object();
                new Handler(Looper.getMainLooper(), new j_2(2, this));
                return;
        }
    }

    // Never returns normally.
    public static v1.b_2 create(c5_2 options) {
        new E_2(1);
        options.getClass();
        new HashMap();
        throw null;
    }

    public h_2 resolve(y_2 source) {
        source.b.getClass();
        source.b.getClass();
        return h_2.a;
    }
}
