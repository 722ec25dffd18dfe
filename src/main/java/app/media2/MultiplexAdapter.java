/*
 * Another variant-switched class that implements many interfaces. It holds static helpers for
 * load-error handling: one picks a fallback policy from the HTTP response code, and one computes a
 * retry delay by walking the exception's cause chain. It also has small utilities. One
 * Base64-encodes a Java-serialized list, one maps a source type, one creates a SHA-256 wrapper,
 * and one rewrites registrar components so each named component gets a wrapping factory. Several
 * interface methods are empty or return fixed values.
 */
package app.media2;

import app.chat.EventDispatcher;
import app.flow.ForwardingCollector;

import N5.I7_2;
import N5.W7_2;

import W5.A_2;
import W5.y_2;

import android.graphics.Bitmap;
import android.util.Base64;

import com.google.android.gms.internal.measurement.G3_2;
import com.google.android.gms.internal.measurement.I3;
import com.google.android.gms.internal.measurement.J3_2;
import com.google.android.gms.internal.measurement.L3_2;
import com.google.android.gms.internal.measurement.T2;
import com.google.android.gms.internal.measurement.V2_2;
import com.google.android.gms.internal.measurement.b4_2;
import com.google.android.gms.internal.measurement.d4;
import com.google.firebase.components.ComponentRegistrar;

import j1.F_2;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class MultiplexAdapter implements L6.g_2, I7_2, y_2, g3.e_2, D3.a_2, p3.o_2, Ma.d_2, x4.d_2 {
    public final int variant;

    public MultiplexAdapter(int n) {
        this.variant = n;
    }

    @Override
    public Object a() {
        switch (this.variant) {
            case 9: {
                List list = A_2.a;
                b4_2.Y.get();
                return (Boolean)d4.g.b();
            }
            case 10: {
                List list = A_2.a;
                J3_2.Y.get();
                return (Boolean)L3_2.d.b();
            }
            case 11: {
                List list = A_2.a;
                T2.Y.get();
                return (int)((Long)V2_2.l0.b()).longValue();
            }
            case 12: {
                List list = A_2.a;
                T2.Y.get();
                return (int)((Long)V2_2.M.b()).longValue();
            }
            case 13: {
                List list = A_2.a;
                T2.Y.get();
                return (Long)V2_2.d0.b();
            }
            case 14: {
                List list = A_2.a;
                G3_2.Y.get();
                return (Long)I3.b.b();
            }
            default: {
                List list = A_2.a;
                T2.Y.get();
                return (Long)V2_2.i.b();
            }
        }
    }

    @Override
    public p4.q_2 b() {
        // The constant passed here is the same one getRetryDelayMs returns for the exception types
        // it singles out.
        return new p4.m_2(-9223372036854775807L);
    }

    @Override
    public void c(long n) {
    }

    @Override
    public Object create() {
        try {
            // The checked NoSuchAlgorithmException is rethrown unchecked, so create() does not
            // need to declare it.
            return new k3.e_2(MessageDigest.getInstance("SHA-256"));
        }
        catch (NoSuchAlgorithmException ex) {
            throw new RuntimeException((Throwable)ex);
        }
    }

    @Override
    public long d(p4.g_2 input) {
        // The same value is returned for every input.
        return -1L;
    }

    @Override
    public Object f(Object object) {
        // The object must be a W7_2. Its h0 and i0 fields are passed along with the object itself.
        W7_2 source = (W7_2)object;
        return new S7.b_2(source, source.h0, source.i0);
    }

    @Override
    public void h(Bitmap bitmap, j3.a_2 pool) {
    }

    @Override
    public void k(byte[] array, Object object, MessageDigest messageDigest) {
    }

    @Override
    public void s() {
    }

    /**
     * A policy is returned only for an o1.s_2 cause whose response code is 403, 404, 410, 416, 500
     * or 503. Option 1 is checked first and gives 300000 ms with (1, 1). Option 2 is checked next
     * and gives 60000 ms with (2, 1). For example, a 503 with option 1 enabled gets the 300000 ms
     * policy, and a 401 gets null.
     */
    public static A4.f_2 createRetryPolicy(K1.j_2 options, K1.k_2 info) {
        IOException cause = info.a;
        if (cause instanceof o1.s_2) {
            int responseCode = ((o1.s_2)cause).f0;
            if (responseCode != 403 && responseCode != 404 && responseCode != 410 && responseCode != 416 && responseCode != 500 && responseCode != 503) {
                return null;
            }
            if (options.a(1)) {
                return new A4.f_2(300000L, 1, 1);
            }
            if (options.a(2)) {
                return new A4.f_2(60000L, 2, 1);
            }
            return null;
        }
        return null;
    }

    public static long getRetryDelayMs(K1.k_2 info) {
        Throwable cause = info.a;
        // The four listed exception types skip the delay calculation and get the constant below.
        if (!(cause instanceof F_2) && !(cause instanceof FileNotFoundException) && !(cause instanceof o1.p_2) && !(cause instanceof K1.q_2)) {
            int code = o1.i_2.Y;
            // The cause chain is walked to its end. Finding an o1.i_2 with code 2008 anywhere also
            // yields the constant.
            while (true) {
                if (cause == null) {
                    // The delay grows by one second per attempt after the first and is capped at 5
                    // seconds. For example, b=3 gives 2000 ms and b=10 gives 5000.
                    return Math.min((long)((info.b - 1) * 1000), 5000L);
                }
                if (cause instanceof o1.i_2 && ((o1.i_2)cause).X == 2008) {
                    break;
                }
                cause = cause.getCause();
            }
        }
        return -9223372036854775807L;
    }

    public boolean isEmptyText(CharSequence text) {
        // Every input, including an empty one, reports as not empty.
        return false;
    }

    @Override
    public Object M(Ma.e_2 collector, ra.d_2 cont) {
        // Variant 22 forwards with tag 8. Every other variant uses tag 17.
        switch (this.variant) {
            case 22: {
                EventDispatcher.flow.M(new ForwardingCollector(collector, 8), cont);
                return sa.a_2.COROUTINE_SUSPENDED;
            }
            default: {
                EventDispatcher.flow.M(new ForwardingCollector(collector, 17), cont);
                return sa.a_2.COROUTINE_SUSPENDED;
            }
        }
    }

    public String serializeList(List list) throws IOException {
        // Java serialization requires every element to be Serializable, or writeObject throws
        // NotSerializableException. The flush pushes buffered block data into the byte array
        // before it is read.
        Aa.k_2.f((Object)list, (String)"list");
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject((Object)list);
        objectOutputStream.flush();
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        // Flag 0 is Base64.DEFAULT, which inserts line breaks into long output.
        return Base64.encodeToString(byteArray, 0);
    }

    public int mapSourceType(int sourceType) {
        int n;
        // Source type 7 maps to 6, and every other value maps to 3.
        if (sourceType == 7) {
            n = 6;
        } else {
            n = 3;
        }
        return n;
    }

    @Override
    public List e(ComponentRegistrar componentRegistrar) {
        ArrayList list = new ArrayList();
        // Order is kept. A component with a null name is added unchanged.
        for (L6.c_2 component : (List<L6.c_2>) componentRegistrar.getComponents()) {
            String s = component.a;
            if (s != null) {
                // Each named component is rebuilt with identical fields except its factory, which
                // becomes an A7.a_2 wrapping the original component and its name.
                A7.a_2 factory = new A7.a_2(s, component, 0);
                component = new L6.c_2(s, component.b, component.c, component.d, component.e, factory, component.g);
            }
            list.add(component);
        }
        return list;
    }
}
