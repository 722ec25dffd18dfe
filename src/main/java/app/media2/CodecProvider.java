/*
 * One class with many small interface implementations, where the int passed to the constructor
 * picks the behaviour of the methods that switch on it. The a() method reads one typed setting,
 * and its branch depends on that int. The o() method builds a MediaCodec adapter and logs a
 * readable track-type label before it does. The other methods delegate to E5.f_2, wrap an
 * AssetFileDescriptor for MediaMetadataRetriever, build a display-mode Bundle, or read a field off
 * a cast object. No state is shared between calls apart from the final variant field and the
 * static instance slot.
 */
package app.media2;

import app.chat.EventDispatcher;
import app.flow.ForwardingCollector;

import M5.V3_2;

import W5.A_2;
import W5.y_2;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.internal.measurement.G3_2;
import com.google.android.gms.internal.measurement.I3;
import com.google.android.gms.internal.measurement.M3_2;
import com.google.android.gms.internal.measurement.N3_2;
import com.google.android.gms.internal.measurement.O3;
import com.google.android.gms.internal.measurement.T2;
import com.google.android.gms.internal.measurement.V2_2;
import com.google.android.gms.internal.measurement.b4_2;
import com.google.android.gms.internal.measurement.d4;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.a4_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.g3_2;

import i3.v_2;

import java.io.IOException;
import java.util.List;

import p3.D_2;

public final class CodecProvider implements B4.m_2, E5.c_2, K1.s_2, T4.c_2, y_2, g3_2, D3.a_2, D_2, Ma.d_2, v.b_2 {
    public static CodecProvider instance;
    /**
     * Set once by the constructor and read only by a(). Callers must pass the number of the
     * setting they want.
     */
    public final int variant;

    public CodecProvider(int x0) {
        this.variant = x0;
    }

    @Override
    public Object M(Ma.e_2 collector, ra.d_2 continuation) {
        // The collector is wrapped with tag 9 and collection is handed to EventDispatcher.flow.
        // COROUTINE_SUSPENDED is returned no matter what that call yields.
        EventDispatcher.flow.M(new ForwardingCollector(collector, 9), continuation);
        return sa.a_2.COROUTINE_SUSPENDED;
    }

    @Override
    public Object a() {
        // Variants 9 to 14 each read their own setting. Every other number, including 0, falls to
        // the default branch and returns a String.
        switch (this.variant) {
            case 9: {
                List list = A_2.a;
                b4_2.Y.get();
                return (Boolean)d4.c.b();
            }
            case 10: {
                List list = A_2.a;
                N3_2 current = (N3_2)M3_2.Y.X.X;
                return (Boolean)O3.a.b();
            }
            case 11: {
                List list = A_2.a;
                T2.Y.get();
                // The stored Long is narrowed to int, so values outside the int range would wrap.
                return (int)((Long)V2_2.h0.b()).longValue();
            }
            case 12: {
                List list = A_2.a;
                T2.Y.get();
                return (int)((Long)V2_2.L.b()).longValue();
            }
            case 13: {
                List list = A_2.a;
                T2.Y.get();
                return (Long)V2_2.e.b();
            }
            case 14: {
                List list = A_2.a;
                G3_2.Y.get();
                return (int)((Long)I3.d.b()).longValue();
            }
            default: {
                List list = A_2.a;
                T2.Y.get();
                return (String)V2_2.B.b();
            }
        }
    }

    @Override
    public void b() {
    }

    @Override
    public Object create() {
        return new v_2();
    }

    @Override
    public int c(Context context, String str) {
        return E5.f_2.a(context, str);
    }

    @Override
    public T4.d_2 d(int n) {
        T4.D_2 result = new T4.D_2();
        // The argument is doubled before it reaches V3_2.a, so an input of 5 passes 10.
        result.H(V3_2.a(n * 2));
        return result;
    }

    @Override
    public int e(Context context, boolean z, String str) {
        return E5.f_2.d(context, z, str);
    }

    @Override
    public Bundle f() {
        Bundle bundle = new Bundle();
        // The Bundle carries only the display-mode id, set to 0.
        bundle.putInt("androidx.browser.trusted.displaymode.KEY_ID", 0);
        return bundle;
    }

    @Override
    public void k(MediaMetadataRetriever mediaMetadataRetriever, Object object) {
        // The caller must pass an AssetFileDescriptor, or the cast throws ClassCastException.
        // Offset and length limit reading to the asset's own region within the underlying file.
        AssetFileDescriptor asset = (AssetFileDescriptor)object;
        mediaMetadataRetriever.setDataSource(asset.getFileDescriptor(), asset.getStartOffset(), asset.getLength());
    }

    @Override
    public String m(Object object) {
        // The object must be an a4_2. Its X field is returned as-is.
        return ((a4_2)object).X;
    }

    @Override
    public B4.n_2 o(B4.l config) throws IOException {
        // When k5.u_2.a is 31 or more, an A6.h_2 adapter is built for the config's track type.
        // Otherwise CodecAdapterFactory(1) is used.
        if (k5.u_2.a >= 31) {
            // The nested checks turn the code into a label used only in the log line. Codes -2 to
            // 6 map to the fixed names from "none" through "camera motion". Any code of 10000 or
            // more becomes "custom (N)", and any other code becomes "?".
            int trackType = k5.j_2.g(config.c.n0);
            String str3;
            if (trackType != -2) {
                if (trackType != -1) {
                    if (trackType != 0) {
                        if (trackType != 1) {
                            if (trackType != 2) {
                                if (trackType != 3) {
                                    if (trackType != 4) {
                                        if (trackType != 5) {
                                            if (trackType != 6) {
                                                if (trackType >= 10000) {
                                                    String str = "custom (";
                                                    String str4 = ")";
                                                    // The capacity is the prefix length plus 18 plus the
                                                    // suffix length, which leaves room for the digits of
                                                    // any int. For example, 10003 yields "custom
                                                    // (10003)".
                                                    StringBuilder str5 = new StringBuilder(str.length() + 18 + str4.length());
                                                    str5.append(str);
                                                    str5.append(trackType);
                                                    str5.append(str4);
                                                    str3 = str5.toString();
                                                } else {
                                                    str3 = "?";
                                                }
                                            } else {
                                                str3 = "camera motion";
                                            }
                                        } else {
                                            str3 = "metadata";
                                        }
                                    } else {
                                        str3 = "image";
                                    }
                                } else {
                                    str3 = "text";
                                }
                            } else {
                                str3 = "video";
                            }
                        } else {
                            str3 = "audio";
                        }
                    } else {
                        str3 = "default";
                    }
                } else {
                    str3 = "unknown";
                }
            } else {
                str3 = "none";
            }
            str3 = String.valueOf(str3);
            // Every branch above yields a non-empty label, so the log message is the fixed prefix
            // with the label appended.
            Log.i("DMCodecAdapterFactory",
                    str3.length() != 0 ? "Creating an asynchronous MediaCodec adapter for track type ".concat(str3)
                    : new String("Creating an asynchronous MediaCodec adapter for track type "));
            // The raw trackType, not the label, is what the adapter receives.
            return new A6.h_2(trackType).o(config);
        }
        return new CodecAdapterFactory(1).o(config);
    }
}
