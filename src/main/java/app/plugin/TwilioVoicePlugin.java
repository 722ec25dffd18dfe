/*
 * Gathers unrelated callbacks on one class: Flutter channel setup, UTF-8 and hex conversion into
 * j_2, flow forwarding, feature-flag reads chosen by mode, state creation, analytics component
 * creation, signature lookup, and logging for quick actions and Twilio unregistration. The mode
 * field, set by a constructor, is read only by getValue. There, 8 through 14 each pick one flag,
 * and any other value, including the 4 set by the messenger constructor, falls to the default
 * Boolean flag. The remaining methods ignore mode and do not depend on each other.
 */
package app.plugin;

import actions.ActionError;

import app.chat.EventDispatcher;

import core.State;

import featureflags.ComponentBuilder;
import app.measurement.FeatureFlags;

import flows.ForwardingCollector;

import handlers.SettingsStore;

import listeners.StatusListener;

import logging.Logger;

import recognition.RecognitionInput;
import app.textrecognition.ValueMapper;

import results.RecognizedText;

import state.Options;
import state.StateFactory;
import state.StateImpl;
import state.StateType;

import streams.Emitter;

import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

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
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.twilio.voice.RegistrationException;
import com.twilio.voice.UnregistrationListener;

import hb.j_2;

import ib.b_2;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public class TwilioVoicePlugin implements
        Logger,
        ComponentFactory,
        ValueMapper,
        ComponentBuilder,
        UnregistrationListener,
        StatusListener,
        Emitter,
        Flow,
        StateFactory {

    public final int mode;

    public TwilioVoicePlugin(int mode) {
        this.mode = mode;
    }

    public TwilioVoicePlugin(DartExecutor messenger) {
        this.mode = 4;
        // The SettingsStore, given 10 and this object, becomes the handler for calls on the
        // flutter/deferredcomponent channel, which are decoded with StandardMethodCodec.
        SettingsStore store = new SettingsStore(10, this);
        new MethodChannel(
                messenger,
                "flutter/deferredcomponent",
                StandardMethodCodec.INSTANCE,
                null
        ).setMethodCallHandler(store);
        FlutterInjector.instance();
        new HashMap<>();
    }

    /**
     * Encodes the string as UTF-8, wraps the bytes in a j_2 and stores the original string in its
     * Z field; a null str throws from checkNotNullParameter.
     */
    public static j_2 fromString(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        Charset charset = Charsets.UTF_8;
        byte[] bytes = str.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
        j_2 byteString = new j_2(bytes);
        byteString.Z = str;
        return byteString;
    }

    public static j_2 hexToBytes(String hex) {
        // Each output byte needs two characters, so an odd length is rejected with the whole input
        // in the message; an empty string passes and yields an empty array.
        if (hex.length() % 2 != 0) {
            StringBuilder builder = new StringBuilder();
            builder.append("Unexpected hex string: ");
            builder.append(hex);
            throw new IllegalArgumentException(builder.toString());
        }
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            // The first character of each pair, converted by b_2.a, fills the high four bits and
            // the second fills the low ones, and the cast keeps the low eight bits of their sum.
            // For example, "abcd" gives two bytes, one from "ab" and one from "cd".
            int high = b_2.a(hex.charAt(i * 2)) << 4;
            int low = b_2.a(hex.charAt((i * 2) + 1));
            result[i] = (byte) (high + low);
        }
        return new j_2(result);
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        // Wraps the downstream collector in a ForwardingCollector with 5, collects
        // EventDispatcher.defaultState into it, then returns the suspended marker to the caller.
        ForwardingCollector ordinal = new ForwardingCollector(collector, 5);
        EventDispatcher.defaultState.collect(ordinal, continuation);
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }

    @Override
    public Object getValue() {
        // Result types by mode are Boolean for 8 to 11 and the default, Long for 12, and String
        // for 13 and 14; every case except 10 reads FeatureFlags.FLAGS and calls get on a provider
        // before reading its flag.
        switch (this.mode) {
            case 8: {
                List flags = FeatureFlags.FLAGS;
                g3_2 provider = (g3_2) f3_2.Y.X.X;
                return (Boolean) h3_2.b.b();
            }
            case 9: {
                List flags = FeatureFlags.FLAGS;
                J3_2.Y.get();
                return (Boolean) L3_2.h.b();
            }
            case 10: {
                O2_2 provider = (O2_2) N2_2.Y.X.X;
                return (Boolean) P2_2.b.b();
            }
            case 11: {
                List flags = FeatureFlags.FLAGS;
                J3_2.Y.get();
                return (Boolean) L3_2.b.b();
            }
            case 12: {
                List flags = FeatureFlags.FLAGS;
                T2.Y.get();
                return (Long) V2_2.w.b();
            }
            case 13: {
                List flags = FeatureFlags.FLAGS;
                T2.Y.get();
                return (String) V2_2.g.b();
            }
            case 14: {
                List flags = FeatureFlags.FLAGS;
                T2.Y.get();
                return (String) V2_2.Z.b();
            }
            default: {
                List flags = FeatureFlags.FLAGS;
                T2.Y.get();
                return (Boolean) V2_2.A.b();
            }
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public void log(Level level, String message) {
        // For example, Level.WARNING with "x" prints [WARNING] x to standard output.
        System.out.println("[" + level + "] " + message);
    }

    @Override
    public void accept(Object value) {
    }

    @Override
    public Object map(Object input) {
        // Any input that is not a RecognitionInput throws ClassCastException here.
        RecognitionInput recognitionInput = (RecognitionInput) input;
        return new RecognizedText(recognitionInput);
    }

    @Override
    public State createState() {
        // Same as createState(StateType.DEFAULT, null).
        return new StateImpl(StateType.DEFAULT, null);
    }

    @Override
    public Object create(ComponentContainer container) {
        return AnalyticsConnectorRegistrar._lambda$getComponents$0(container);
    }

    @Override
    public State createState(StateType type, Options options) {
        return new StateImpl(type, options);
    }

    public void logLaunchActionError(ActionError error) {
        Log.e("QuickActionsAndroid", "Failed to handle launch action: " + error.getMessage());
    }

    public Signature[] getSignatures(PackageManager manager, String packageName) throws PackageManager.NameNotFoundException {
        // Flag 64 is PackageManager.GET_SIGNATURES, so signatures is filled in; a package that is
        // not found throws NameNotFoundException to the caller.
        return manager.getPackageInfo(packageName, 64).signatures;
    }

    @Override
    public void onError(RegistrationException error, String accessToken, String fcmToken) {
        // The null checks run before logging, so a null argument throws instead of being logged.
        Intrinsics.checkNotNullParameter(error, "error");
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        Intrinsics.checkNotNullParameter(fcmToken, "fcmToken");
        // Logs the error code and message: code 7 with message "bad" gives "Unregistration Error:
        // 7, bad", and copyOf to length 2 keeps both format arguments.
        Log.e("RapidTwilioVoicePlugin",
                String.format("Unregistration Error: %d, %s",
                Arrays.copyOf(new Object[]{Integer.valueOf(error.getErrorCode()), error.getMessage()}, 2)));
    }

    @Override
    public void onUnregistered(String accessToken, String fcmToken) {
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        Intrinsics.checkNotNullParameter(fcmToken, "fcmToken");
        Log.d("RapidTwilioVoicePlugin", "Successfully un-registered FCM");
    }
}
