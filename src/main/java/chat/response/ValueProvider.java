/*
 * Implements several unrelated factory and handler interfaces on one class. The final kind picks
 * the branch in createComponent and getFlagValue. As a caption parser factory it supports no
 * format: isSupportedMimeType is false and createDecoder throws. It also trims long stack traces,
 * writes GIF data to a file, and rethrows a wrapped throwable without a throws clause.
 */
package chat.response;

import components.ComponentCreator;
import components.Request;

import flags.FeatureFlags;
import flags.Listener;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.internal.measurement.G3_2;
import com.google.android.gms.internal.measurement.I3;
import com.google.android.gms.internal.measurement.J3_2;
import com.google.android.gms.internal.measurement.L3_2;
import com.google.android.gms.internal.measurement.T2;
import com.google.android.gms.internal.measurement.V2_2;
import com.google.android.gms.internal.measurement.W2_2;
import com.google.android.gms.internal.measurement.X2_2;
import com.google.android.gms.internal.measurement.Y2_2;

import resources.ResourceFuture;

import gif.GifImage;

import media.TrackFormat;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

import subtitles.CaptionParser;
import subtitles.CaptionParserFactory;

import app.support.AppServiceHelper;

public final class ValueProvider implements tasks.ValueSource, ComponentCreator, errors.ThrowingHandler, Listener, handlers.Decoders, CaptionParserFactory, encoding.EncoderFactory {
   
    /**
     * Built with kind 3, which matches no case, so its getFlagValue gives the default int and its
     * createComponent builds a ReporterFactory.
     */
    public static final ValueProvider INSTANCE;

    public final int kind;

    @Override
    public Object getOptionalValue( tasks.OptionalInput optionalInputs) {
        return null;
    }

    /**
     * For a 1,500-frame trace, frames 0–511 and 988–1,499 go into a new 1,024-element array.
     * Traces of 1,024 frames or fewer come back as the same array, unchanged.
     */
    @Override
    public StackTraceElement[] trimStackTrace(StackTraceElement[] stackTraceElementArr) {
        int length = stackTraceElementArr.length;
        int i = 512;
        // Long traces keep only their first and last 512 frames.
        if (length > i + i) {
            int i2 = i + i;
            int i3 = 0;
            StackTraceElement[] stackTraceElements = new StackTraceElement[i2];
            System.arraycopy((Object)stackTraceElementArr, i3, (Object)stackTraceElements, i3, i);
            System.arraycopy((Object)stackTraceElementArr, length - i, (Object)stackTraceElements, i, i);
            return stackTraceElements;
        }
        return stackTraceElementArr;
    }

    @Override
    public boolean isSupportedMimeType( TrackFormat format) {
        return false;
    }

    @Override
    public int getCueType( TrackFormat format) {
        return 1;
    }

    @Override
    public CaptionParser createDecoder( TrackFormat format) {
        throw new IllegalStateException("This SubtitleParser.Factory doesn't support any formats.");
    }

    /**
     * Unwraps the future to its GifImage and writes the raw data buffer to the file. Returns false
     * when an IOException occurs, logging a warning only if the tag is loggable at level 5,
     * Log.WARN.
     */
    @Override
    public boolean encodeToFile(Object object,File file,encoding.EncodeOptions encodeOptions) {
        
        GifImage gifImage = (GifImage) ((ResourceFuture) object).get();
         boolean z = true;
        try {
             // A read-only duplicate shares the bytes but keeps its own position, so writing
             // cannot move the source buffer's position or change its content.
             ByteBuffer asReadOnlyBuffer = gifImage.state.decoderState.frameState.data.asReadOnlyBuffer();
           
             bufferio.BufferWriter.write(asReadOnlyBuffer, file);
        } catch (IOException e) {
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w( "GifEncoder", "Failed to encode GIF drawable data", e);
            }
            z = false;
        }
      
        return z;
    }

    @Override
    public int getDefaultQuality(encoding.EncodeOptions encodeOptions) {
        return 1;
    }

    @Override
    public  Object throwUnchecked(errors.ThrowableWrapper throwableHolder) {
        // Rethrows the wrapper itself without declaring it.
        try {
            throw throwableHolder;
        } catch (Throwable thrown) {
            // sneakyThrow never returns. The throw keyword in front of it only tells the compiler
            // that this branch ends.
            throw sneakyThrow(thrown);
        }
    }
  

    /**
     * Kind 4 wraps a deferred AppServiceHelper in a ServiceWrapper. Other kinds combine the
     * request's Reporter, the type AppServiceHelper.createComponent builds by default, with an
     * Executor into a ReporterFactory.
     */
    @Override
    public Object createComponent( Request request) {
       

        switch (kind){
            case 4:
            {
                return new wrappers.ServiceWrapper(request.getDeferred(AppServiceHelper.class));
            }
            default:
                reporting.Reporter reporter = (reporting.Reporter) request.get(reporting.Reporter.class);
             runtime.concurrent.Executor executor = (runtime.concurrent.Executor) request.get(runtime.concurrent.Executor.class);
               
                return new reporting.ReporterFactory(reporter, executor);
        }
       
    }




    /**
     * Kinds 8, 10 and 14, and the default, return an int narrowed from a Long. Kinds 9 and 13
     * return a Boolean and kinds 11 and 12 a Long, each checked non-null by getClass().
     */
    @Override
    public Object getFlagValue() {
         int n=kind;
       
        switch (n) {
            case 8:
             { 
                List flagList = FeatureFlags.flags;
                X2_2 flagHolder = (X2_2) W2_2.Y.X.X;
                int runSuspend_8 = (int) ((Long) Y2_2.a.b()).longValue();
                return runSuspend_8;
            }
            case 9:
             { 
                List flagList = FeatureFlags.flags;
                J3_2.Y.get();
                Boolean value_9 = (Boolean) L3_2.f.b();
              
                 value_9.getClass();
                return value_9;
            }
            case 10:
             { 
                List flagList = FeatureFlags.flags;
                T2.Y.get();
                int runSuspend_10 = (int) ((Long) V2_2.i0.b()).longValue();
               
                return runSuspend_10;
            }
            case 11:
             { 
                List flagList = FeatureFlags.flags;
                T2.Y.get();
                Long value_11 = (Long) V2_2.R.b();
               
                 value_11.getClass();
                return value_11;
            }
            case 12:
             { 
                List flagList = FeatureFlags.flags;
                T2.Y.get();
                Long value_12 = (Long) V2_2.h.b();
               
                 value_12.getClass();
                return value_12;
            }
            case 13:
             { 
                List flagList = FeatureFlags.flags;
                G3_2.Y.get();
                  Boolean value_13 = (Boolean) I3.a.b();
                
                 value_13.getClass();
                return value_13;
            }
            case 14:
             { 
                List flagList = FeatureFlags.flags;
                T2.Y.get();
                  int runSuspend_14 = (int) ((Long) V2_2.v.b()).longValue();
                 
                return runSuspend_14;
            }
            default: {
                List flagList = FeatureFlags.flags;
                T2.Y.get();
                int runSuspend_ = (int) ((Long) V2_2.t.b()).longValue();
                return runSuspend_;
            }
        }
    }

    /**
     * Because of erasure the cast to T is unchecked, so the throwable leaves unchanged. Callers
     * infer T as RuntimeException and need no throws clause.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
     INSTANCE = new ValueProvider(3);
    }

    public ValueProvider(int i) {
        this.kind = i;
    }

    /**
     * 21 matches no case, so this instance takes the same default branches as INSTANCE.
     */
    public ValueProvider(Context context) {
        this.kind=21;
        context.getApplicationContext();
    }

}
