/*
 * Implements several unrelated callback and factory interfaces on one class. The final kind, fixed
 * at construction, picks the branch that getFlagValue and createComponent take. Three subtitle
 * methods cover the same eight MIME types: isSupportedMimeType accepts them, getCueType sorts them
 * into a 2 group and a 1 group, and createDecoder builds a parser for each. The last two throw on
 * any other type. parseSettings turns JSON into CrashSettings, filling in defaults, and the
 * logging methods write fixed messages under the ProfileInstaller and FirebaseCrashlytics tags.
 */
package app.support;

import crashflags.ReportFlags;

import bitmaps.BitmapSource;

import crashsession.EventLimit;

import app.chat.EventDispatcher;

import app.auth.CoroutineDispatcher;

import firelog.FirelogConfig;
import firelog.FirelogEventBuilder;
import firelog.FirelogFactory;
import firelog.FirelogLogger;

import components.ComponentCreator;
import components.Request;

import common.Texts;

import flow.Collector;
import flow.Suspendable;

import app.textrecognition.WindowEventDispatcher;

import runtime.concurrent.AppContext;

import flags.FeatureFlags;
import flags.Listener;

import settings.CrashSettings;
import settings.SettingsParser;

import tasks.TaskHandle;
import tasks.Transformer;

import analytics.AnalyticsLogger;

import profiles.ProfileCallback;

import coroutines.SuspendCallback;

import suspension.SuspendState;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.internal.measurement.A3_2;
import com.google.android.gms.internal.measurement.B3_2;
import com.google.android.gms.internal.measurement.C3_2;
import com.google.android.gms.internal.measurement.T2;
import com.google.android.gms.internal.measurement.V2_2;
import com.google.android.gms.internal.measurement.k4_2;
import com.google.android.gms.internal.measurement.l4_2;
import com.google.android.gms.internal.measurement.m4_2;
import com.google.android.gms.internal.measurement.r3_2;
import com.google.android.gms.internal.measurement.s3;
import com.google.android.gms.internal.measurement.t3_2;

import media.TrackFormat;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;

import subtitles.CaptionParserFactory;
import subtitles.CaptionParser;

import org.json.JSONException;
import org.json.JSONObject;

import webvtt.Mp4VttParser;
import webvtt.VttParser;

import chat.response.ValueProvider;

public class AppServiceHelper implements BitmapSource, ComponentCreator, AnalyticsLogger, Transformer, Listener, SettingsParser, ProfileCallback, CaptionParserFactory, Suspendable {
  
    /**
     * Branch selector for getFlagValue and createComponent. Any value without its own case, such
     * as the 0 that createComponent passes or the 17 set by the no-arg constructor, takes the
     * default branch of both.
     */
    public final int kind;

    /**
     * The moveTo must come first, because lineTo on a contour with no start point begins at (0, 0)
     * instead of (f, f2).
     */
    public static Path createLinePath(float f,float f2,float f3,float f4) {
         Path path = new  Path();
         path.moveTo( f, f2);
         path.lineTo( f3, f4);
        return path;
    }

    public AppServiceHelper(int n) {
        this.kind = n;
    }

    /**
     * Nothing is pooled: each call allocates a new blank bitmap of n by n2 pixels, and
     * recycleBitmap frees one straight away.
     */
    @Override
    public Bitmap allocateBitmap(int n, int n2, Bitmap.Config config) {
        return Bitmap.createBitmap( n, n2, config);
    }

    @Override
    public void recycleBitmap(Bitmap bitmap) {
        bitmap.recycle();
    }



    /**
     * Wraps the collector in a CoroutineDispatcher tagged 20 and hands it, with the continuation,
     * to the shared EventDispatcher.defaultState. Whatever that call returns is dropped, and
     * COROUTINE_SUSPENDED is returned every time.
     */
    @Override
     public Object runSuspend(Collector collector, SuspendCallback continuation) {
        
        EventDispatcher.defaultState.runSuspend( new CoroutineDispatcher( collector, 20), continuation);
        return SuspendState.COROUTINE_SUSPENDED;
    }

    @Override
    public Bitmap allocateBitmapCopy(int i,int i2, Bitmap.Config config) {
        return Bitmap.createBitmap( i, i2, config);
    }

    @Override
    public void onStop() {
       
    }


    /**
     * The type of the result depends on kind: 8 to 10 give a Boolean, 11 to 13 a Long, 14 a
     * String, and every other kind an int. Each branch reads its value from a different static
     * field and casts it.
     */
    @Override
    public Object getFlagValue() {
        int n=this.kind;
       
        switch (n) {
            case 8:
            {
                List flagList = FeatureFlags.flags;
                l4_2 flagHolder = (l4_2) k4_2.Y.X.X;
                Boolean value = (Boolean) m4_2.a.b();
                
                 // getClass() throws NullPointerException when the read produced null, so no
                 // branch that does this returns null.
                 value.getClass();
                return value;
            }
            case 9:
            {
                B3_2 flagHolder = (B3_2) A3_2.Y.X.X;
                Boolean value_9 = (Boolean) C3_2.a.b();
               
                 value_9.getClass();
                return value_9;
            }
            case 10:
            {
                s3 flagHolder = (s3) r3_2.Y.X.X;
                Boolean value_10 = (Boolean) t3_2.a.b();
               
                 value_10.getClass();
                return value_10;
            }
            case 11:
            {
                List flagList = FeatureFlags.flags;
                T2.Y.get();
                Long value_11 = (Long) V2_2.Q.b();
               
                 value_11.getClass();
                return value_11;
            }
            case 12:
            {
                List flagList = FeatureFlags.flags;
                T2.Y.get();
                Long value_12 = (Long) V2_2.C.b();
               
                 value_12.getClass();
                return value_12;
            }
            case 13:
            {
                List flagList = FeatureFlags.flags;
                T2.Y.get();
                Long value_13 = (Long) V2_2.F.b();
               
                 value_13.getClass();
                return value_13;
            }
            case 14:
            {
                List flagList = FeatureFlags.flags;
                T2.Y.get();
                return (String) V2_2.f.b();
            }
            default:
            {
                List flagList = FeatureFlags.flags;
                T2.Y.get();
                // The cast keeps only the low 32 bits of the Long, so 2147483648 comes back as
                // -2147483648. A null Long throws NullPointerException when it is unboxed.
                return (int) ((Long) V2_2.u.b()).longValue();
            }
        }
    }
   

    /**
     * Returns 2 for dvbsubs, pgs, mp4-vtt and tx3g, and 1 for vtt, ssa, subrip and ttml. Any other
     * type throws, so callers should check isSupportedMimeType first.
     */
    @Override
    public int getCueType( TrackFormat format) {
         String str = format.mimeType;
        // Switching on a null String would throw NullPointerException. The guard sends null to the
        // IllegalArgumentException below instead.
        if (str != null) {
            switch (str) {
                case "application/dvbsubs":
                case "application/pgs":
                case     "application/x-mp4-vtt":
                case "application/x-quicktime-tx3g":
                return 2;
               
                case "text/vtt":
                case "text/x-ssa":
                case "application/x-subrip":
                case "application/ttml+xml":
                 return 1;
                default:
                    break;
            }
        }
        throw new IllegalArgumentException(Texts.format("Unsupported MIME type: ", str));
    }

    @Override
    public void onProgress(int i) {
        
    }

    /**
     * For kind 4, makes sure the shared FirelogLogger.factory exists, has it create a config from
     * a new event builder, and returns a fresh AppServiceHelper(0). Every other kind returns a
     * Reporter built from the request's AppContext.
     */
    @Override
    public Object createComponent(Request request) {
        switch (kind) {
            case 4:
            {
                AppContext appContext = (AppContext) request.get(AppContext.class);
                Class<FirelogLogger> loggerClass = FirelogLogger.class;
                // Holding the lock on FirelogLogger.class makes the check-then-create on its
                // static factory atomic, so concurrent calls build at most one FirelogFactory.
                synchronized (loggerClass) {
                    // Both required properties are always set, so this check never fails.
                    byte setProperties = (byte) ((byte) 1 | 2);
                    if (setProperties != 3) {
                        StringBuilder builder = new StringBuilder();
                        if ((setProperties & 1) == 0) {
                            builder.append(" enableFirelog");
                        }
                        if ((setProperties & 2) == 0) {
                            builder.append(" firelogEventType");
                        }
                        throw new IllegalStateException("Missing required properties:".concat(builder.toString()));
                    }
                    FirelogEventBuilder eventBuilder = new FirelogEventBuilder();
                    // Java monitors are reentrant, so taking the same lock again inside the outer
                    // block cannot deadlock.
                    synchronized (loggerClass) {
                        if (FirelogLogger.factory == null) {
                            FirelogLogger.factory = new FirelogFactory(0);
                        }
                        FirelogConfig config = (FirelogConfig) FirelogLogger.factory.create(eventBuilder);
                    }
                }
                return new AppServiceHelper(0);
            }
            default:
                return new reporting.Reporter((AppContext) request.get(AppContext.class));
        }
    }

    @Override
    public CrashSettings parseSettings(ValueProvider valueProvider, JSONObject object) throws JSONException {
        object.optInt("settings_version", 0);
        int cacheDuration = object.optInt("cache_duration", 3600);
        double uploadRate = object.optDouble("on_demand_upload_rate_per_minute", 10.0);
        double backoffBase = object.optDouble("on_demand_backoff_base", 1.2);
        int backoffStepSeconds = object.optInt("on_demand_backoff_step_duration_seconds", 60);
        EventLimit eventLimit;
        // Without a session object, a blank JSONObject is queried instead. Either way, a missing
        // max_custom_exception_events key falls back to 8.
        if (object.has("session")) {
            int maxEvents = object.getJSONObject("session").optInt("max_custom_exception_events", 8);
            eventLimit = new EventLimit(maxEvents);
        } else {
            int maxEvents = new JSONObject().optInt("max_custom_exception_events", 8);
            eventLimit = new EventLimit(maxEvents);
        }
        // features is required: getJSONObject throws JSONException when the key is absent, and
        // that exception leaves the method. Inside it, only collect_reports defaults to true.
        JSONObject features = object.getJSONObject("features");
        boolean collectReports = features.optBoolean("collect_reports", true);
        boolean collectAnrs = features.optBoolean("collect_anrs", false);
        boolean collectBuildIds = features.optBoolean("collect_build_ids", false);
        ReportFlags reportFlags = new ReportFlags(collectReports, collectAnrs, collectBuildIds);
        // Without expires_at, the expiry is the current time plus cache_duration seconds in
        // milliseconds. For the default 3600 that is 3,600,000 ms, one hour ahead. The 1000L keeps
        // the multiplication in long arithmetic.
        long expiresAt = object.has("expires_at") ? object.optLong("expires_at") : cacheDuration * 1000L + System.currentTimeMillis();
        return new CrashSettings(expiresAt, eventLimit, reportFlags, uploadRate, backoffBase, backoffStepSeconds);
    }
   

    /**
     * Objects.equals lets a null mimeType return false instead of throwing.
     */
    @Override
    public boolean isSupportedMimeType( TrackFormat format) {
        String receiver = format.mimeType;
       
        return Objects.equals( receiver,"text/x-ssa") || Objects.equals( receiver,"text/vtt") || Objects.equals( receiver,"application/x-mp4-vtt") || Objects.equals( receiver,"application/x-subrip") || Objects.equals( receiver,"application/x-quicktime-tx3g") || Objects.equals( receiver,"application/pgs") || Objects.equals( receiver,"application/dvbsubs") || Objects.equals( receiver,"application/ttml+xml");
    }

    /**
     * Builds a new parser on each call. The SSA, tx3g and DVB readers also receive the format's
     * initData list. Null or unknown types throw, as in getCueType.
     */
    @Override
    public CaptionParser createDecoder( TrackFormat format) {
         String str = format.mimeType;
        if (str != null) {
            List list = format.initData;
            switch (str) {
                 case "text/vtt":
                     return new VttParser();
                case "text/x-ssa":
                     return new ssa.SsaReader(list);
                case "application/x-mp4-vtt":
                    Mp4VttParser mp4VttParser = new Mp4VttParser();
                         mp4VttParser.parser = new parsing.Parser();
                        return mp4VttParser;
                 case "application/x-subrip":
                      return new subrip.SubripReader();
                 case "application/x-quicktime-tx3g":
                      return new tx3g.Tx3gReader(list);
                 case "application/pgs":
                      return new  handlers.PgsReader(14);
                 case "application/dvbsubs":
                      return new dvb.DvbReader(list);
                 case "application/ttml+xml":
                      return new ttml.TtmlReader();
                 default:
                      break;
            }
        }
        throw new IllegalArgumentException(Texts.format("Unsupported MIME type: ", str));
    }

  
    @Override
    public void logCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

   

    /**
     * The bundle is ignored. The message is written only when the tag is loggable at level 3,
     * Log.DEBUG.
     */
    @Override
    public void logAnalyticsSkipped(Bundle bundle) {
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d( "FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", (Throwable) null);
        }
    }

    /**
     * Codes with no name, such as 9, log an empty message.
     */
    @Override
    public void logInstallResult(int i, Serializable serializable) {
        String receiver = "";
        switch(i) {
            case 1: receiver = "RESULT_INSTALL_SUCCESS"; break;
            case 2: receiver = "RESULT_ALREADY_INSTALLED"; break;
            case 3: receiver = "RESULT_UNSUPPORTED_ART_VERSION"; break;
            case 4: receiver = "RESULT_NOT_WRITABLE"; break;
            case 5: receiver = "RESULT_DESIRED_FORMAT_UNSUPPORTED"; break;
            case 6: receiver = "RESULT_BASELINE_PROFILE_NOT_FOUND"; break;
            case 7: receiver = "RESULT_IO_EXCEPTION"; break;
            case 8: receiver = "RESULT_PARSE_EXCEPTION"; break;
            case 10: receiver = "RESULT_INSTALL_SKIP_FILE_SUCCESS"; break;
            case 11: receiver = "RESULT_DELETE_SKIP_FILE_SUCCESS"; break;
        }
        // For codes 6 to 8 the serializable is cast to Throwable, so callers must pass a Throwable
        // or null, or the cast throws ClassCastException.
        if (i == 6 || i == 7 || i == 8) {
            Log.e("ProfileInstaller", receiver, (Throwable)serializable);
        } else {
            Log.d("ProfileInstaller", receiver);
        }
    }

    /**
     * Ignores its argument and returns an already completed handle carrying Boolean.TRUE.
     */
    @Override
    public TaskHandle completeTrue(Object object) {
        Boolean bool = Boolean.TRUE;
       
        return WindowEventDispatcher.completed( bool);
    }

    /**
     * 17 matches no case, so getFlagValue returns the default int and createComponent returns a
     * Reporter.
     */
    public AppServiceHelper() {
        this.kind = 17;
        new TreeMap<>(String.CASE_INSENSITIVE_ORDER).clear();
    }

}
