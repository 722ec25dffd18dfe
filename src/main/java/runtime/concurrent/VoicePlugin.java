/*
 * Gathers unrelated callbacks in one class, with variant choosing which flag a() reads. Static
 * helpers replace a file by rename and set loading-error policy: getFallbackSelection picks a
 * fallback for certain HTTP codes and getRetryDelayMs picks a backoff delay. The Twilio listener
 * methods only log registration results, onMethodCall answers every call with success, and b
 * shortens stack traces that repeat the same frames.
 */
package runtime.concurrent;

import app.chat.EventDispatcher;
import app.location.MultiplexedHandler;

import F.W_2;

import W5.A_2;
import W5.y_2;

import android.net.Uri;
import android.util.Log;

import com.google.android.gms.internal.measurement.G3_2;
import com.google.android.gms.internal.measurement.I3;
import com.google.android.gms.internal.measurement.J3_2;
import com.google.android.gms.internal.measurement.L3_2;
import com.google.android.gms.internal.measurement.N2_2;
import com.google.android.gms.internal.measurement.O2_2;
import com.google.android.gms.internal.measurement.P2_2;
import com.google.android.gms.internal.measurement.T2;
import com.google.android.gms.internal.measurement.V2_2;
import com.google.android.gms.internal.measurement.f3_2;
import com.google.android.gms.internal.measurement.g3_2;
import com.google.android.gms.internal.measurement.h3_2;
import com.twilio.voice.RegistrationException;
import com.twilio.voice.RegistrationListener;

import j5.B_2;
import j5.D_2;
import j5.J_2;
import j5.M_2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import k4.f0_2;

import m3.v_2;
import m3.x_2;

public final class VoicePlugin implements t5.j_2, M9.o_2, S4.r_2, y_2, a7.a_2, RegistrationListener, m3.q_2, Ma.d_2 {

  private static final String TAG = "RapidTwilioVoicePlugin";

  public final int variant;

  public VoicePlugin(int variant) {
    this.variant = variant;
  }

  /**
   * The destination is deleted first and then renamed onto; a false renameTo throws W_2 naming the
   * destination, and success returns its file Uri.
   */
  public static Uri overwriteFile(File source, File destination) throws W_2 {
    if (destination.exists()) {
      destination.delete();
    }
    if (!source.renameTo(destination)) {
      throw new W_2("Failed to overwrite the file: " + destination.getAbsolutePath(), null);
    }
    return Uri.fromFile(destination);
  }

  // Picks a fallback only for the listed HTTP response codes.
  public static A4.f_2 getFallbackSelection(K1.j_2 fallbackOptions, K1.k_2 loadErrorInfo) {
    IOException exception = loadErrorInfo.a;
    if (exception instanceof D_2) {
      int responseCode = ((D_2) exception).Z;
      if (responseCode == 403 || responseCode == 404 || responseCode == 410 || responseCode == 416
          || responseCode == 500 || responseCode == 503) {
        // Type 1 is preferred with 300000 ms, then type 2 with 60000 ms; for example a 404 with
        // only type 2 allowed gives (60000, 2, 3), and with neither allowed the result is null.
        if (fallbackOptions.a(1)) {
          return new A4.f_2(300000L, 1, 3);
        }
        if (fallbackOptions.a(2)) {
          return new A4.f_2(60000L, 2, 3);
        }
        return null;
      }
    }
    return null;
  }

  // Returns the retry delay, or -9223372036854775807L when the error is not retried.
  public static long getRetryDelayMs(K1.k_2 loadErrorInfo) {
    Throwable exception = loadErrorInfo.a;
    // These exception types are never retried, and neither is any error whose cause chain holds a
    // j5.o_2 with X equal to 2008.
    if (!(exception instanceof f0_2) && !(exception instanceof FileNotFoundException) && !(exception instanceof B_2)
        && !(exception instanceof J_2)) {
      int code = j5.o_2.Y;
      while (true) {
        if (exception == null) {
          // Reaching the end of the cause chain means retrying after (b - 1) seconds, capped at 5
          // s: b = 1 gives 0, b = 3 gives 2000 and b = 10 gives 5000.
          return Math.min((loadErrorInfo.b - 1) * 1000, 5000);
        }
        if (exception instanceof j5.o_2 && ((j5.o_2) exception).X == 2008) {
          break;
        }
        exception = exception.getCause();
      }
    }
    return -9223372036854775807L;
  }

  @Override
  public Object M(Ma.e_2 collector, ra.d_2 continuation) {
    MultiplexedHandler handler = new MultiplexedHandler(collector, 4);
    EventDispatcher.events.M(handler, continuation);
    // The collector is wrapped and handed to EventDispatcher.events, and COROUTINE_SUSPENDED is
    // returned whatever that call returns.
    return sa.a_2.COROUTINE_SUSPENDED;
  }

  // Reads the flag value selected by the variant.
  @Override
  public Object a() {
    // Variants 8 to 14 each read one flag and any other reads V2_2.c; getClass makes a null value
    // throw NullPointerException, except in case 13, which can return null.
    switch (variant) {
      case 8:
        {
          List flags = A_2.a;
          g3_2 flag = (g3_2) f3_2.Y.X.X;
          Boolean value = (Boolean) h3_2.a.b();
          value.getClass();
          return value;
        }
      case 9:
        {
          List flags = A_2.a;
          J3_2.Y.get();
          Boolean value = (Boolean) L3_2.a.b();
          value.getClass();
          return value;
        }
      case 10:
        {
          O2_2 flag = (O2_2) N2_2.Y.X.X;
          Boolean value = (Boolean) P2_2.a.b();
          value.getClass();
          return value;
        }
      case 11:
        {
          List flags = A_2.a;
          T2.Y.get();
          Long value = (Long) V2_2.G.b();
          value.getClass();
          return value;
        }
      case 12:
        {
          List flags = A_2.a;
          T2.Y.get();
          Long value = (Long) V2_2.x.b();
          value.getClass();
          return value;
        }
      case 13:
        {
          List flags = A_2.a;
          G3_2.Y.get();
          return (String) I3.f.b();
        }
      case 14:
        {
          List flags = A_2.a;
          T2.Y.get();
          // The Long is narrowed to int, so values outside the int range wrap.
          return (int) ((Long) V2_2.n.b()).longValue();
        }
      default:
        {
          List flags = A_2.a;
          T2.Y.get();
          Boolean value = (Boolean) V2_2.c.b();
          value.getClass();
          return value;
        }
    }
  }

  // Collapses repeated frame sequences, keeping at most 10 repetitions of each.
  @Override
  public StackTraceElement[] b(StackTraceElement[] stackTrace) {
    HashMap lastIndexes = new HashMap<>();
    StackTraceElement[] trimmed = new StackTraceElement[stackTrace.length];
    int repeatCount = 1;
    int trimmedLength = 0;
    int lastIndex;
    // When a frame was seen at previous, the cycleLength frames from index are compared with those
    // from previous. A match is one repetition, which is copied while repeatCount is under 10 and
    // then skipped whole. Otherwise the frame is copied alone and repeatCount resets to 1.
    // Example: A B A B A B copies A and B, then matches two repeats, so repeatCount reaches 3 and
    // nothing is dropped.
    for (int index = 0; index < stackTrace.length; index = lastIndex + 1) {
      StackTraceElement element = stackTrace[index];
      Integer previousIndex = (Integer) lastIndexes.get(element);
      sequence: {
        if (previousIndex != null) {
          int previous = previousIndex;
          int cycleLength = index - previous;
          // A cycle that would run past the end of the array is not treated as a repeat.
          if (index + cycleLength <= stackTrace.length) {
            int offset = 0;
            while (true) {
              if (offset >= cycleLength) {
                int repeatLength = index - previousIndex.intValue();
                if (repeatCount < 10) {
                  System.arraycopy(stackTrace, index, trimmed, trimmedLength, repeatLength);
                  trimmedLength += repeatLength;
                  repeatCount++;
                }
                repeatLength--;
                lastIndex = repeatLength + index;
                break sequence;
              }
              if (!stackTrace[previous + offset].equals(stackTrace[index + offset])) {
                break;
              }
              offset++;
            }
          }
        }
        trimmed[trimmedLength] = stackTrace[index];
        trimmedLength++;
        repeatCount = 1;
        lastIndex = index;
      }
      // Only the frame at the start of a block is recorded, so after a repeat the block's later
      // frames keep their older indexes.
      lastIndexes.put(element, index);
    }
    StackTraceElement[] result = new StackTraceElement[trimmedLength];
    System.arraycopy(trimmed, 0, result, 0, trimmedLength);
    // The original array is returned when no frame was dropped.
    if (trimmedLength < stackTrace.length) {
      return result;
    }
    return stackTrace;
  }

  public int getRetryCount(int dataType) {
    // Data type 7 gets 6 retries and every other type gets 3.
    return dataType == 7 ? 6 : 3;
  }

  @Override
  public M_2 g() {
    return new S4.q_2(S4.m_2.n, null);
  }

  @Override
  public M_2 i(S4.m_2 mode, S4.j_2 options) {
    return new S4.q_2(mode, options);
  }

  @Override
  public m3.p_2 m(v_2 factory) {
    return new x_2(factory.b(m3.f_2.class, InputStream.class), 1);
  }

  @Override
  public void onError(RegistrationException error, String accessToken, String fcmToken) {
    // Only the error code and message are logged; the tokens are not.
    String message = String.format("Registration Error: %d, %s", error.getErrorCode(), error.getMessage());
    Log.e(TAG, message);
  }

  /**
   * Every call, whatever its method, is answered with success(null).
   */
  @Override
  public void onMethodCall(M9.n_2 call, M9.p_2 result) {
    ((L9.g_2) result).success(null);
  }

  @Override
  public void onRegistered(String accessToken, String fcmToken) {
    Log.d(TAG, "Successfully registered FCM");
  }

  @Override
  public void z(b8.e_2 value) {
    // Only checks value for null, through getClass.
    value.getClass();
  }
}
