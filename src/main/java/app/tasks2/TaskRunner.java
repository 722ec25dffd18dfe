/*
 * Runs one of 29 unrelated jobs, chosen by the kind field, with the two objects stored in target
 * and argument; each case in run casts them to the types that job needs. Kind 9 calls
 * initializeMeasurement, a long start-up sequence that builds the measurement components in order,
 * reads app identity and stored preferences, applies default consent and registers receivers and
 * listeners. Kind 27 calls timeoutPendingRequest, and the remaining kinds complete futures and
 * tasks, start item change animations, summarise event latencies, forward results to listeners,
 * send JSON messages or finish an API client connection. The constructors differ in which
 * parameter they store in target and which in argument, so the right one must be picked for each
 * kind.
 */
package app.tasks2;

import E2.d0_2;

import G0.T_2;

import G1.v_2;

import J1.m_2;

import Ja.U_2;

import M.b_2;
import M.c_2;
import M.d_2;
import M.g_2;

import N5.H7_2;
import N5.L7;
import N5.a5_2;
import N5.s0_2;
import N5.t5_2;
import N5.v5_2;

import O7.n_2;

import W5.A_2;
import W5.D1_2;
import W5.E0_2;
import W5.F0_2;
import W5.H1_2;
import W5.H_2;
import W5.J_2;
import W5.K1_2;
import W5.L1_2;
import W5.M0_2;
import W5.O_2;
import W5.P;
import W5.Q0;
import W5.X0_2;
import W5.X_2;
import W5.Y_2;
import W5.Z_2;
import W5.d1_2;
import W5.h0_2;
import W5.h1_2;
import W5.j0_2;
import W5.o1_2;
import W5.o_2;
import W5.p_2;
import W5.q0_2;
import W5.r0_2;
import W5.s1_2;
import W5.t0_2;
import W5.t_2;
import W5.u0_2;
import W5.v0_2;
import W5.x0_2;
import W5.z_2;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.google.android.gms.internal.measurement.I_2;
import com.google.android.gms.internal.measurement.J3_2;
import com.google.android.gms.internal.measurement.Q_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzjp;
import com.google.android.material.behavior.SwipeDismissBehavior;

import d8.w_2;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.RandomAccess;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

import q5.l;

import u5.D_2;

/**
 * Each instance is fixed at construction, yet run may execute more than once: kinds 8 and 23 hand
 * this same object back to a scheduler or a view.
 */
public final class TaskRunner implements Runnable {
    // selects which task run() performs
    public final int kind;
    /**
     * First operand of the chosen job; its runtime type depends on kind, and a mismatched type
     * fails with ClassCastException inside run.
     */
    public final Object target;
    /**
     * Second operand of the chosen job, cast per kind like target; kind 9 expects an x0_2 request
     * here and the j0_2 service in target.
     */
    public final Object argument;

    /**
     * Target is the j0_2 service and argument the x0_2 request. Components are built and marked
     * initialised in a fixed order; several throw "Can't initialize twice" if already flagged, and
     * each one that finishes adds one to the service counter H0, which is later compared with F0.
     * After that come consent defaults, app id change handling, receiver registration and the
     * delayed trigger fetch; the final step sets settings.r0.
     */
    private final void initializeMeasurement() {
        j0_2 service = (j0_2) this.target;
        h0_2 useCaseConfig = service.l0;
        j0_2.h(useCaseConfig);
        useCaseConfig.y();
        W5.g_2 config = service.i0;
        ((j0_2) config.X).getClass();
        p_2 manager = new p_2(service);
        manager.B();
        service.x0 = manager;
        x0_2 request = (x0_2) this.argument;
        Q_2 requestInfo = request.g;
        // A null request.g gives a timestamp of 0, and that value is passed to the H_2 identity
        // component.
        long timestamp = requestInfo == null ? 0L : requestInfo.X;
        // The identity, orientation and dispatcher components are created and stored on the
        // service here, but the identity fields are only filled in further down, after the random
        // source and settings are ready.
        H_2 identity = new H_2(service, request.f, timestamp);
        identity.A();
        service.y0 = identity;
        J_2 orientation = new J_2(service);
        orientation.A();
        service.v0 = orientation;
        h1_2 dispatcher = new h1_2(service);
        dispatcher.A();
        service.w0 = dispatcher;
        K1_2 random0 = service.n0;
        // The random source may be initialised only once; its Y flag is the guard, and it is set
        // at the end of this block.
        if (random0.Y) {
            throw new IllegalStateException("Can't initialize twice");
        }
        random0.y();
        Random random = new SecureRandom();
        long nextLong = random.nextLong();
        // A zero draw is retried once; if the retry is zero as well only a log line is written,
        // and that value is then stored in f0.
        if (nextLong == 0L) {
            nextLong = random.nextLong();
            if (nextLong == 0L) {
                W5.Q_2 fallbackLog = ((j0_2) random0.X).k0;
                j0_2.h(fallbackLog);
                fallbackLog.k0.b("Utils falling back to Random for random id");
            }
        }
        random0.f0.set(nextLong);
        j0_2 randomOwner = (j0_2) random0.X;
        // Each finished component adds one to the owner's H0 counter; the total is checked against
        // F0 near the end of this method.
        randomOwner.H0.incrementAndGet();
        random0.Y = true;
        Z_2 settings = service.j0;
        if (settings.Y) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // The assignment stores the preferences in Z and whether has_been_opened was already true
        // in u0; only on the first run is the key written as true.
        if (!(settings.u0 = (settings.Z = ((j0_2) settings.X).X
                .getSharedPreferences("com.google.android.gms.measurement.prefs", 0)).getBoolean("has_been_opened", false))) {
            SharedPreferences.Editor editor = settings.Z.edit();
            editor.putBoolean("has_been_opened", true);
            editor.apply();
        }
        // The flag value is clamped at zero, e.g. -5 becomes 0, and D_2.b then receives whether
        // max is above zero before the health monitor window is set.
        long max = Math.max(0L, ((Long) A_2.d.a(null)).longValue());
        Y_2 healthMonitor = new Y_2();
        healthMonitor.g0 = settings;
        D_2.e("health_monitor");
        D_2.b(max > 0L);
        // The health monitor stores its start, count and value under these three preference keys,
        // all sharing one prefix.
        healthMonitor.Y = "health_monitor:start";
        healthMonitor.Z = "health_monitor:count";
        healthMonitor.f0 = "health_monitor:value";
        healthMonitor.X = max;
        settings.h0 = healthMonitor;
        ((j0_2) settings.X).H0.incrementAndGet();
        settings.Y = true;
        H_2 storedIdentity = service.y0;
        if (storedIdentity.Y) {
            throw new IllegalStateException("Can't initialize twice");
        }
        j0_2 identityOwner = (j0_2) storedIdentity.X;
        W5.Q_2 versionLog = identityOwner.k0;
        j0_2.h(versionLog);
        Long sdkVersion = storedIdentity.l0;
        Long dynamiteVersion = storedIdentity.k0;
        versionLog.p0.d(sdkVersion, "sdkVersion bundled with app, dynamiteVersion", dynamiteVersion);
        Context context = identityOwner.X;
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        W5.Q_2 log = identityOwner.k0;
        // These defaults stay in place for any step below that fails: versionName remains
        // "Unknown" and installer remains "unknown" unless a lookup replaces them.
        String versionName = "Unknown";
        String emptyString = "";
        String installer = "unknown";
        int versionCode;
        String appName;
        // Without a PackageManager nothing can be looked up, so versionCode takes
        // Integer.MIN_VALUE as its marker and both names stay "Unknown".
        if (packageManager == null) {
            j0_2.h(log);
            P appId = W5.Q_2.G(packageName);
            log.h0.c(appId, "PackageManager is null, app identity information might be inaccurate. appId");
            versionCode = Integer.MIN_VALUE;
            appName = "Unknown";
            versionName = "Unknown";
        } else {
            // An IllegalArgumentException here is only logged, and installer keeps the "unknown"
            // default.
            try {
                installer = packageManager.getInstallerPackageName(packageName);
            } catch (IllegalArgumentException e1) {
                j0_2.h(log);
                P appId = W5.Q_2.G(packageName);
                log.h0.c(appId, "Error retrieving app installer package name. appId");
            }
            // A null installer is recorded as manual_install, and one specific installer package
            // is recorded as an empty string; any other name is kept as returned.
            if (installer == null) {
                installer = "manual_install";
            } else if ("com.android.vending".equals(installer)) {
                installer = "";
            }
            appName = "Unknown";
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                // A blank label leaves appName as "Unknown"; a null PackageInfo sets the same
                // markers as a missing PackageManager.
                if (packageInfo != null) {
                    CharSequence applicationLabel = packageManager.getApplicationLabel(packageInfo.applicationInfo);
                    if (!TextUtils.isEmpty(applicationLabel)) {
                        appName = applicationLabel.toString();
                    } else {
                        appName = "Unknown";
                    }
                    versionName = packageInfo.versionName;
                    versionCode = packageInfo.versionCode;
                } else {
                    versionCode = Integer.MIN_VALUE;
                    appName = "Unknown";
                    versionName = "Unknown";
                }
            } catch (PackageManager.NameNotFoundException e1) {
                j0_2.h(log);
                P appId = W5.Q_2.G(packageName);
                log.h0.d(appId, "Error retrieving package info. appId, appName", appName);
                versionCode = Integer.MIN_VALUE;
            }
        }
        storedIdentity.Z = packageName;
        storedIdentity.h0 = installer;
        storedIdentity.f0 = versionName;
        storedIdentity.g0 = versionCode;
        storedIdentity.i0 = appName;
        storedIdentity.j0 = 0L;
        z_2 flag = A_2.p1;
        W5.g_2 config2 = identityOwner.i0;
        // useAdMobId becomes 1 only when flag p1 is off, s() is non-empty and Z equals "am"; e.g.
        // flag off, s() = "x", Z = "am" gives 1, while an empty s() gives 0.
        int useAdMobId = 0;
        if (!config2.L(null, flag)) {
            if (TextUtils.isEmpty(identityOwner.s())) {
                useAdMobId = 0;
            } else if ("am".equals(config2.L(null, flag) ? null : identityOwner.Z)) {
                useAdMobId = 1;
            }
        }
        int state = identityOwner.k();
        String resourcePackage = identityOwner.u0;
        // States 0, 1, 3, 4, 6, 7 and 8 each get their own message; any other value, such as 2 or
        // 5, also logs "Invalid scion state in identity".
        switch (state) {
            case 0:
                j0_2.h(log);
                log.p0.b("App measurement collection enabled");
                break;
            case 1:
                j0_2.h(log);
                log.n0.b("App measurement deactivated via the manifest");
                break;
            case 3:
                j0_2.h(log);
                log.n0.b("App measurement disabled by setAnalyticsCollectionEnabled(false)");
                break;
            case 4:
                j0_2.h(log);
                log.n0.b("App measurement disabled via the manifest");
                break;
            case 6:
                j0_2.h(log);
                log.m0.b("App measurement deactivated via resources. This method is being deprecated. Please refer to https://firebase.google.com/support/guides/disable-analytics");
                break;
            case 7:
                j0_2.h(log);
                log.n0.b("App measurement disabled via the global data collection setting");
                break;
            case 8:
                j0_2.h(log);
                log.n0.b("App measurement disabled due to denied storage consent");
                break;
            default:
                j0_2.h(log);
                log.n0.b("App measurement disabled");
                j0_2.h(log);
                log.i0.b("Invalid scion state in identity");
                break;
        }
        // Both ids start out empty, and q0 takes s() when useAdMobId was set above.
        storedIdentity.p0 = "";
        storedIdentity.q0 = "";
        if (useAdMobId != 0) {
            storedIdentity.q0 = identityOwner.s();
        }
        try {
            String googleAppId = v0_2.g(context, resourcePackage);
            // An empty result from v0_2.g is stored as the empty string.
            storedIdentity.p0 = TextUtils.isEmpty(googleAppId) ? emptyString : googleAppId;
            // With flag p1 off and a non-empty app id, q0 is replaced by the admob_app_id string
            // resource looked up in resourcePackage, or in v0_2.b(context) when that is empty. A
            // missing resource (identifier 0) or a NotFoundException leaves str null, and that
            // null overwrites any q0 set above.
            if (!config2.L(null, flag) && !TextUtils.isEmpty(googleAppId)) {
                Resources resources = context.getResources();
                int identifier = resources.getIdentifier("admob_app_id", "string", TextUtils.isEmpty(resourcePackage) ? v0_2.b(context) : resourcePackage);
                String str = null;
                if (identifier != 0) {
                    try {
                        str = resources.getString(identifier);
                    } catch (Resources.NotFoundException e1) {
                    }
                }
                storedIdentity.q0 = str;
            }
            if (state == 0) {
                j0_2.h(log);
                // The message shows p0, or q0 when p0 is empty.
                log.p0.d(storedIdentity.Z, "App measurement enabled for app package, google app id", TextUtils.isEmpty(storedIdentity.p0) ? storedIdentity.q0 : storedIdentity.p0);
            }
        } catch (IllegalStateException e1) {
            j0_2.h(log);
            P appId = W5.Q_2.G(packageName);
            log.h0.d(appId, "Fetching Google App Id failed with exception. appId", e1);
        }
        // m0 stays null unless the safelist check below accepts the list.
        storedIdentity.m0 = null;
        config2.getClass();
        D_2.e("analytics.safelisted_events");
        BaseBundle bundle = config2.H();
        j0_2 metadataOwner = (j0_2) config2.X;
        Integer safelistId = null;
        // The safelist is given as a resource id under a metadata key; a null metadata bundle is
        // logged, and a missing key simply leaves safelistId null.
        if (bundle == null) {
            W5.Q_2 metadataLog = metadataOwner.k0;
            j0_2.h(metadataLog);
            metadataLog.h0.b("Failed to load metadata: Metadata bundle is null");
        } else if (bundle.containsKey("analytics.safelisted_events")) {
            safelistId = bundle.getInt("analytics.safelisted_events");
        }
        List list = null;
        if (safelistId != null) {
            try {
                // A NotFoundException for that id is logged and leaves list null, which the check
                // below treats as no safelist.
                String[] stringArray = metadataOwner.X.getResources().getStringArray(safelistId.intValue());
                if (stringArray != null) {
                    list = Arrays.asList(stringArray);
                }
            } catch (Resources.NotFoundException e1) {
                W5.Q_2 metadataLog = metadataOwner.k0;
                j0_2.h(metadataLog);
                metadataLog.h0.c(e1, "Failed to load string array from metadata: resource not found");
            }
        }
        // the safelist is kept only when it is absent or every entry is a valid event name
        checkSafelist:
        do {
            useList:
            do {
                // A null list reaches the assignment below, so m0 is set to null. An empty list is
                // logged and m0 is left null, and the scan stops at the first name that l0
                // rejects.
                if (list == null) {
                    break useList;
                }
                if (list.isEmpty()) {
                    j0_2.h(log);
                    log.m0.b("Safelisted event list is empty. Ignoring");
                    break checkSafelist;
                }
                Iterator iterator = list.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break useList;
                    }
                    String eventName = (String) iterator.next();
                    K1_2 eventChecker = identityOwner.n0;
                    j0_2.f(eventChecker);
                    if (!eventChecker.l0("safelisted event", eventName)) {
                        break checkSafelist;
                    }
                }
            } while (true);
            storedIdentity.m0 = list;
            break;
        } while (true);
        if (packageManager != null) {
            // o0 records C5.a_2.e(context) as 1 or 0, and it is always 0 when there was no
            // PackageManager.
            storedIdentity.o0 = C5.a_2.e(context) ? 1 : 0;
        } else {
            storedIdentity.o0 = 0;
        }
        ((j0_2) storedIdentity.X).H0.incrementAndGet();
        storedIdentity.Y = true;
        Q0 jobs = new Q0(service);
        jobs.A();
        service.z0 = jobs;
        if (jobs.Y) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // The job scheduler system service is fetched once here and stored in jobs.Z before the Y
        // flag is set.
        jobs.Z = (JobScheduler) ((j0_2) jobs.X).X.getSystemService("jobscheduler");
        ((j0_2) jobs.X).H0.incrementAndGet();
        jobs.Y = true;
        W5.Q_2 serviceLog = service.k0;
        j0_2.h(serviceLog);
        config.F();
        Long version = 119002L;
        O_2 infoLog = serviceLog.n0;
        infoLog.c(version, "App measurement initialized, version");
        j0_2.h(serviceLog);
        infoLog.b("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
        String debugApp = identity.E();
        // Debug-mode hints are logged only when service.Y is empty; o0(debugApp, config.Z) selects
        // between the "enabled" hint and the "how to enable" hint.
        if (TextUtils.isEmpty(service.Y)) {
            if (random0.o0(debugApp, config.Z)) {
                j0_2.h(serviceLog);
                infoLog.b("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
            } else {
                j0_2.h(serviceLog);
                infoLog.b("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app ".concat(String.valueOf(debugApp)));
            }
        }
        j0_2.h(serviceLog);
        O_2 debugLog = serviceLog.o0;
        debugLog.b("Debug-level message logging enabled");
        int expectedCount = service.F0;
        AtomicInteger initCounter = service.H0;
        int initializedCount = initCounter.get();
        O_2 warnLog = serviceLog.h0;
        // A mismatch between the expected count F0 and the H0 counter is only logged as a warning;
        // start-up continues and A0 is set either way.
        if (expectedCount != initializedCount) {
            j0_2.h(serviceLog);
            warnLog.d(service.F0, "Not all components initialized", initCounter.get());
        }
        service.A0 = true;
        h0_2 config3 = service.l0;
        j0_2.h(config3);
        config3.y();
        // schedulerReady is true only when flag R0 is on and z0.C() returns 2.
        boolean schedulerReady = false;
        if (config.L(null, A_2.R0)) {
            j0_2.d(service.z0);
            if (service.z0.C() == 2) {
                schedulerReady = true;
            }
        }
        J3_2.b();
        registerReceiver:
        do {
            checkTriggers:
            do {
                // The receiver is registered when flag W0 is on and G0() returns 1, or otherwise
                // when schedulerReady is true; e.g. W0 off with schedulerReady false skips
                // registration entirely.
                if (config.L(null, A_2.W0)) {
                    random0.y();
                    if (random0.G0() == 1) {
                        break checkTriggers;
                    }
                }
                if (!schedulerReady) break registerReceiver;
            } while (false);
            random0.y();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
            // The second action is added only when flag R0 is on in the random source owner's
            // config.
            if (randomOwner.i0.L(null, A_2.R0)) {
                filter.addAction("com.google.android.gms.measurement.BATCHES_AVAILABLE");
            }
            Q9.h_2 receiver = new Q9.h_2(randomOwner);
            t0.g_2.d(randomOwner.X, receiver, filter);
            W5.Q_2 receiverLog = randomOwner.k0;
            j0_2.h(receiverLog);
            receiverLog.o0.b("Registered app receiver");
            // After registration a ready scheduler gets D called with the value of flag C.
            if (schedulerReady) {
                j0_2.d(service.z0);
                service.z0.D((Long) A_2.C.a(null));
                break;
            } else break;
        } while (true);
        u0_2 consent = settings.F();
        r0_2 adStorage = config.I("google_analytics_default_allow_ad_storage", false);
        r0_2 analyticsStorage = config.I("google_analytics_default_allow_analytics_storage", false);
        r0_2 uninitialized = r0_2.UNINITIALIZED;
        t0_2 analyticsStorageType = t0_2.ANALYTICS_STORAGE;
        Q_2 requestInfo2 = request.g;
        M0_2 consentHelper = service.r0;
        u0_2 consentResult;
        // Manifest defaults for ad or analytics storage win when at least one is set and
        // u0_2.l(-10, stored consent_source) holds, the stored source defaulting to 100; the
        // result carries source -10.
        if ((adStorage != uninitialized || analyticsStorage != uninitialized) && u0_2.l(-10, settings.D().getInt("consent_source", 100))) {
            EnumMap map = new EnumMap<>(t0_2.class);
            map.put(t0_2.AD_STORAGE, adStorage);
            map.put(analyticsStorageType, analyticsStorage);
            consentResult = new u0_2(map, -10);
        } else {
            keepResult:
            {
                noResult:
                {
                    // With a non-empty F() and a stored source of 0, 10, 30 or 40, an empty u0_2
                    // with source -10 goes to R with false and no result is kept.
                    if (!TextUtils.isEmpty(service.m().F())) {
                        int source = consent.b;
                        if (source == 0 || source == 30 || source == 10 || source == 30 || source == 30 || source == 40) {
                            j0_2.g(consentHelper);
                            consentHelper.R(new u0_2(-10), false);
                            break noResult;
                        }
                    }
                    // Consent from the request bundle, with source 30, is used only when flag p1
                    // is off, F() is empty, the bundle exists and u0_2.l(30, stored source) holds.
                    if (!config.L(null, A_2.p1) && TextUtils.isEmpty(service.m().F()) && requestInfo2 != null) {
                        Bundle consentBundle = requestInfo2.i0;
                        if (consentBundle != null && u0_2.l(30, settings.D().getInt("consent_source", 100))) {
                            consentResult = u0_2.d(30, consentBundle);
                            Iterator iterator = consentResult.a.values().iterator();
                            // a result holding only uninitialized values is dropped
                            do {
                                if (!iterator.hasNext()) {
                                    break noResult;
                                }
                            } while ((r0_2) iterator.next() == uninitialized);
                            break keepResult;
                        }
                    }
                }
                consentResult = null;
            }
        }
        // A chosen result is written through R with true and replaces the stored consent; Q then
        // always receives the consent in effect.
        if (consentResult != null) {
            j0_2.g(consentHelper);
            consentHelper.R(consentResult, true);
            consent = consentResult;
        }
        j0_2.g(consentHelper);
        consentHelper.Q(consent);
        settings.y();
        // dmaSource is the source field parsed from the stored dma_consent_settings string, which
        // may be null.
        int dmaSource = o_2.b(settings.D().getString("dma_consent_settings", null)).a;
        r0_2 adPersonalization = config.I("google_analytics_default_allow_ad_personalization_signals", true);
        O_2 p0Log = serviceLog.p0;
        if (adPersonalization != uninitialized) {
            j0_2.h(serviceLog);
            p0Log.c(adPersonalization, "Default ad personalization consent from Manifest");
        }
        r0_2 adUserData = config.I("google_analytics_default_allow_ad_user_data", true);
        j0_2 consentOwner = (j0_2) consentHelper.X;
        // Three mutually exclusive DMA paths: the manifest ad_user_data default with source -10;
        // an all-null setting with source -10 when F() is non-empty and dmaSource is 0 or 30; or,
        // otherwise, the request bundle.
        if (adUserData != uninitialized && u0_2.l(-10, dmaSource)) {
            j0_2.g(consentHelper);
            EnumMap map = new EnumMap<>(t0_2.class);
            map.put(t0_2.AD_USER_DATA, adUserData);
            consentHelper.P(new o_2(map, -10, null, null), true);
        } else if (!TextUtils.isEmpty(service.m().F()) && (dmaSource == 0 || dmaSource == 30)) {
            j0_2.g(consentHelper);
            consentHelper.P(new o_2((Boolean) null, -10, (Boolean) null, (String) null), true);
        } else {
            dmaDefaults:
            {
                if (TextUtils.isEmpty(service.m().F()) && requestInfo2 != null) {
                    Bundle consentBundle = requestInfo2.i0;
                    // Bundle DMA consent uses source 30 and reaches P only when at least one value
                    // is not UNINITIALIZED, the same check as the consent loop above.
                    if (consentBundle != null && u0_2.l(30, dmaSource)) {
                        o_2 dmaConsent = o_2.a(30, consentBundle);
                        Iterator iterator = dmaConsent.e.values().iterator();
                        do {
                            if (!iterator.hasNext()) {
                                break dmaDefaults;
                            }
                        } while ((r0_2) iterator.next() == uninitialized);
                        j0_2.g(consentHelper);
                        consentHelper.P(dmaConsent, true);
                    }
                }
            }
            if (TextUtils.isEmpty(service.m().F()) && requestInfo2 != null) {
                Bundle consentBundle = requestInfo2.i0;
                // Independently of the DMA result, an allow_personalized_ads user property is
                // written from the bundle when settings.p0 holds no value and o_2.d returns
                // non-null, stamped with the current wall-clock time and origin requestInfo2.g0.
                if (consentBundle != null && settings.p0.o() == null) {
                    Boolean allowPersonalizedAds = o_2.d(consentBundle);
                    if (allowPersonalizedAds != null) {
                        j0_2.g(consentHelper);
                        String allowValue = allowPersonalizedAds.toString();
                        consentOwner.p0.getClass();
                        long currentTimeMillis = System.currentTimeMillis();
                        consentHelper.S(requestInfo2.g0, "allow_personalized_ads", allowValue, false, currentTimeMillis);
                    }
                }
            }
        }
        Boolean tcfEnabled = config.J("google_analytics_tcf_data_enabled");
        // An absent flag value (null) counts as enabled, so only an explicit false skips the
        // preference listener.
        if (tcfEnabled == null || tcfEnabled.booleanValue()) {
            j0_2.h(serviceLog);
            debugLog.b("TCF client enabled.");
            j0_2.g(consentHelper);
            consentHelper.y();
            W5.Q_2 tcfLog = consentOwner.k0;
            j0_2.h(tcfLog);
            tcfLog.o0.b("Register tcfPrefChangeListener.");
            // Both listener objects are created only once, when w0 is still null, so a repeat call
            // does not replace them before registration.
            if (consentHelper.w0 == null) {
                consentHelper.x0 = new F0_2(consentHelper, consentOwner, 2);
                consentHelper.w0 = new E0_2(consentHelper);
            }
            Z_2 settings2 = consentOwner.j0;
            j0_2.f(settings2);
            settings2.C().registerOnSharedPreferenceChangeListener(consentHelper.w0);
            j0_2.g(consentHelper);
            consentHelper.H();
        }
        X_2 firstOpen = settings.i0;
        long firstOpenValue = firstOpen.g();
        long initTime = service.I0;
        // A first-open time of 0 means none is stored yet, so the service start time I0 is saved;
        // an existing value is kept.
        if (firstOpenValue == 0) {
            j0_2.h(serviceLog);
            p0Log.c(initTime, "Persisting first open");
            firstOpen.i(initTime);
        }
        j0_2.g(consentHelper);
        V5.a_2 contextHolder = consentHelper.t0;
        // When both j() and n() hold, the z0 value in settings is cleared.
        if (contextHolder.j() && contextHolder.n()) {
            Z_2 settings3 = ((j0_2) contextHolder.Y_3).j0;
            j0_2.f(settings3);
            settings3.z0.p(null);
        }
        // When c() is false nothing below runs; if b() is still true, missing permissions, an
        // unregistered receiver or service, and the upload warning are logged. The registration
        // checks are skipped when C5.c_2 reports its flag or config.B() holds.
        if (!service.c()) {
            if (service.b()) {
                if (!random0.n0("android.permission.INTERNET")) {
                    j0_2.h(serviceLog);
                    warnLog.b("App is missing INTERNET permission");
                }
                if (!random0.n0("android.permission.ACCESS_NETWORK_STATE")) {
                    j0_2.h(serviceLog);
                    warnLog.b("App is missing ACCESS_NETWORK_STATE permission");
                }
                Context appContext = service.X;
                boolean wrapperFlag = C5.c_2.a(appContext).c();
                if (!wrapperFlag && !config.B()) {
                    if (!K1_2.u0(appContext)) {
                        j0_2.h(serviceLog);
                        warnLog.b("AppMeasurementReceiver not registered/enabled");
                    }
                    if (!K1_2.v0(appContext)) {
                        j0_2.h(serviceLog);
                        warnLog.b("AppMeasurementService not registered/enabled");
                    }
                }
                j0_2.h(serviceLog);
                warnLog.b("Uploading is not possible. App measurement disabled");
            }
        } else {
            boolean empty = TextUtils.isEmpty(service.m().F());
            m_2 tcfIdentity = settings.j0;
            // App id handling runs when F() is non-empty, or when flag p1 is off and D() is
            // non-empty.
            if (!empty || !config.L(null, A_2.p1) && !TextUtils.isEmpty(service.m().D())) {
                z_2 gmpFlag = A_2.p1;
                boolean appIdChanged;
                // With flag p1 on, a change means both ids are non-empty and differ, e.g. stored
                // "1:a" and current "1:b"; a missing stored id counts as unchanged. With the flag
                // off, K1_2.w0 compares all four ids.
                if (config.L(null, gmpFlag)) {
                    String gmpAppId = service.m().F();
                    settings.y();
                    String storedGmpAppId = settings.D().getString("gmp_app_id", null);
                    boolean empty1 = TextUtils.isEmpty(gmpAppId);
                    boolean empty2 = TextUtils.isEmpty(storedGmpAppId);
                    if (empty1 || empty2) {
                        appIdChanged = false;
                    } else {
                        D_2.h(gmpAppId);
                        appIdChanged = !gmpAppId.equals(storedGmpAppId);
                    }
                } else {
                    String gmpAppId = service.m().F();
                    settings.y();
                    String storedGmpAppId = settings.D().getString("gmp_app_id", null);
                    String adMobAppId = service.m().D();
                    settings.y();
                    appIdChanged = random0.w0(gmpAppId, storedGmpAppId, adMobAppId, settings.D().getString("admob_app_id", null));
                }
                if (appIdChanged) {
                    j0_2.h(serviceLog);
                    infoLog.b("Rechecking which service to use due to a GMP App Id change");
                    settings.y();
                    settings.y();
                    // Only measurement_enabled survives the wipe: it is read before clear() and
                    // written back only if it had been present.
                    Boolean measurementEnabled = settings.D().contains("measurement_enabled") ? Boolean.valueOf(settings.D().getBoolean("measurement_enabled", true)) : null;
                    SharedPreferences.Editor editor = settings.D().edit();
                    editor.clear();
                    editor.apply();
                    if (measurementEnabled != null) {
                        settings.y();
                        SharedPreferences.Editor editor2 = settings.D().edit();
                        editor2.putBoolean("measurement_enabled", measurementEnabled.booleanValue());
                        editor2.apply();
                    }
                    // After a change the n() and w0 components are reset, first open is set to
                    // this start time and the tcfIdentity value is cleared.
                    service.n().D();
                    service.w0.D();
                    service.w0.C();
                    firstOpen.i(initTime);
                    tcfIdentity.p(null);
                }
                // The current ids are saved so the next start can detect a change; with flag p1 on
                // the admob id is stored as null.
                String currentGmpAppId = service.m().F();
                settings.y();
                SharedPreferences.Editor editor = settings.D().edit();
                editor.putString("gmp_app_id", currentGmpAppId);
                editor.apply();
                if (config.L(null, gmpFlag)) {
                    settings.y();
                    SharedPreferences.Editor editor2 = settings.D().edit();
                    editor2.putString("admob_app_id", null);
                    editor2.apply();
                } else {
                    String currentAdMobAppId = service.m().D();
                    settings.y();
                    SharedPreferences.Editor editor2 = settings.D().edit();
                    editor2.putString("admob_app_id", currentAdMobAppId);
                    editor2.apply();
                }
            }
            // Without analytics storage consent the j0 value held in tcfIdentity is cleared before
            // being copied into consentHelper.i0.
            if (!settings.F().k(analyticsStorageType)) {
                tcfIdentity.p(null);
            }
            j0_2.g(consentHelper);
            String tcfValue = tcfIdentity.o();
            consentHelper.i0.set(tcfValue);
            // If the remote config class cannot be loaded, any stored rollout value in y0 is
            // logged and cleared.
            try {
                randomOwner.X.getClassLoader().loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
            } catch (ClassNotFoundException e1) {
                m_2 remoteConfig = settings.y0;
                if (!TextUtils.isEmpty(remoteConfig.o())) {
                    j0_2.h(serviceLog);
                    serviceLog.k0.b("Remote config removed with active feature rollouts");
                    remoteConfig.p(null);
                }
            }
            // The condition is the same as the one above, evaluated again after the ids have been
            // saved.
            if (!TextUtils.isEmpty(service.m().F()) || !config.L(null, A_2.p1) && !TextUtils.isEmpty(service.m().D())) {
                boolean enabled = service.b();
                SharedPreferences preferences = settings.Z;
                // Deferred collection is written only when the preferences lack the key (or are
                // null) and config.z() is false, taking the opposite of b().
                if ((preferences == null ? true : !preferences.contains("deferred_analytics_collection")) && !config.z()) {
                    settings.G(!enabled);
                }
                if (enabled) {
                    j0_2.g(consentHelper);
                    consentHelper.D();
                }
                o1_2 sessionManager = service.m0;
                j0_2.g(sessionManager);
                sessionManager.g0.t();
                service.r().E(new AtomicReference<>());
                service.r().H(settings.B0.b0());
            }
        }
        // delay is the flag w0 value in seconds plus 0 to 4999 ms. With flag 60, jitter 2000 and
        // 10000 ms since boot, the wait is 62000 - 10000 = 52000 ms; once the device has been up
        // longer than the delay the wait falls to the 500 ms floor, and only waits above 500 are
        // logged.
        J3_2.b();
        if (config.L(null, A_2.W0)) {
            random0.y();
            if (random0.G0() == 1) {
                long delay = ((Integer) A_2.w0.a(null)).intValue() * 1000L + new Random().nextInt(5000);
                service.p0.getClass();
                long waitMillis = Math.max(500L, delay - SystemClock.elapsedRealtime());
                if (waitMillis > 500L) {
                    j0_2.h(serviceLog);
                    p0Log.c(waitMillis, "Waiting to fetch trigger URIs until some time after boot. Delay in millis");
                }
                j0_2.g(consentHelper);
                consentHelper.y();
                // The F0_2 runner of mode 0 is created once and reused on later calls.
                if (consentHelper.n0 == null) {
                    consentHelper.n0 = new F0_2(consentHelper, consentOwner, 0);
                }
                consentHelper.n0.c(waitMillis);
            }
        }
        // This flag is set last, after all steps above have finished without throwing.
        settings.r0.a(true);
    }

    /**
     * Argument is the q5.k_2 client and target the l request; the lock on the client makes the
     * lookup, removal and failure one step. If a response already removed the entry, nothing
     * happens; otherwise the request fails with a timeout exception and c() is called on the
     * client.
     */
    private final void timeoutPendingRequest() {
        q5.k_2 client = (q5.k_2) this.argument;
        int requestId = ((l) this.target).a;
        synchronized (client) {
            l pending = (l) client.g0.get(requestId);
            if (pending != null) {
                Log.w("MessengerIpcClient", "Timing out request: " + requestId);
                client.g0.remove(requestId);
                pending.b(new A9.a_2("Timed out waiting for response", null));
                client.c();
            }
        }
    }

    /**
     * Each case casts target and argument for its own job and returns; any kind outside 0 to 28
     * goes to the default case, which finishes an API client connection.
     */
    @Override // java.lang.Runnable
    public final void run() {
        // isTrue and zero are constants used by the conditional expressions in several cases
        // below.
        boolean isTrue = true;
        int zero = 0;
        switch (this.kind) {
            case 0: {
                c_2 callback = (c_2) this.target;
                Object result;
                done: {
                    Throwable failure;
                    try {
                        // The value from g_2.c goes to callback.a. An ExecutionException is
                        // unwrapped to its cause, or passed whole when the cause is null, and
                        // runtime exceptions and errors go to callback.h unchanged.
                        result = g_2.c((F6.d_2) this.argument);
                        break done;
                    } catch (ExecutionException e) {
                        Throwable cause = e.getCause();
                        if (cause == null) {
                            callback.h(e);
                            return;
                        } else {
                            callback.h(cause);
                            return;
                        }
                    } catch (RuntimeException e) {
                        failure = e;
                    } catch (Error e) {
                        failure = e;
                    }
                    callback.h(failure);
                    return;
                }
                callback.a(result);
                return;
            }
            case 1:
                ((D0.e_2) this.argument).accept(this.target);
                return;
            case 2: {
                ArrayList list = (ArrayList) this.argument;
                Iterator iterator = list.iterator();
                E2.i_2 itemAnimator;
                while (true) {
                    boolean hasNext = iterator.hasNext();
                    // itemAnimator is read on every pass so that it is also set after the loop,
                    // where the finished list is removed from it.
                    itemAnimator = (E2.i_2) this.target;
                    if (!hasNext) {
                        break;
                    }
                    E2.g_2 changeInfo = (E2.g_2) iterator.next();
                    itemAnimator.getClass();
                    d0_2 oldHolder = changeInfo.a;
                    View view = oldHolder == null ? null : oldHolder.a;
                    d0_2 newHolder = changeInfo.b;
                    View newView = newHolder != null ? newHolder.a : null;
                    ArrayList runningAnimations = itemAnimator.r;
                    // The old view moves by the end minus the start position and fades out, e.g. c
                    // = 10 and e = 40 move it 30 px along x. The new view returns from its current
                    // offset to zero and fades in, and each holder is added to r while it
                    // animates.
                    if (view != null) {
                        ViewPropertyAnimator animator = view.animate().setDuration(itemAnimator.f);
                        runningAnimations.add(changeInfo.a);
                        animator.translationX(changeInfo.e - changeInfo.c);
                        animator.translationY(changeInfo.f - changeInfo.d);
                        animator.alpha(0.0f).setListener(new E2.f_2(itemAnimator, changeInfo, animator, view, 0)).start();
                    }
                    if (newView != null) {
                        ViewPropertyAnimator animator = newView.animate();
                        runningAnimations.add(changeInfo.b);
                        animator.translationX(0.0f).translationY(0.0f).setDuration(itemAnimator.f).alpha(1.0f).setListener(new E2.f_2(itemAnimator, changeInfo, animator, newView, 1)).start();
                    }
                }
                // The batch is emptied and removed from n only after every change in it has been
                // started.
                list.clear();
                itemAnimator.n.remove(list);
                return;
            }
            case 3:
                ((Ja.k_2) this.target).D((U_2) this.argument);
                return;
            case 4:
                try {
                    d_2 chain = (b_2) this.target;
                    Object value = g_2.d((F6.d_2) this.argument);
                    // The value from g_2.d goes to completer Y if one is set; cancellation cancels
                    // the chain with false, and an execution failure passes its cause to Y. The
                    // finally block clears i0 in every outcome.
                    i0.i_2 completer = chain.Y;
                    if (completer != null) {
                        completer.b(value);
                    }
                } catch (CancellationException e1) {
                    ((b_2) this.target).cancel(false);
                } catch (ExecutionException e1) {
                    d_2 chain = (b_2) this.target;
                    Throwable cause = e1.getCause();
                    i0.i_2 completer = chain.Y;
                    if (completer != null) {
                        completer.d(cause);
                    }
                } finally {
                    ((b_2) this.target).i0 = null;
                }
                return;
            case 5: {
                // Argument is the L7 logger and target the D9.g_2 options; the collected text
                // detection timings are summarised once per key, and the event type is then
                // removed so the next run starts empty.
                L7 eventLogger = (L7) this.argument;
                HashMap eventsByType = eventLogger.j;
                v5_2 eventType = v5_2.AGGREGATED_ON_DEVICE_TEXT_DETECTION;
                N5.h_2 eventMap = (N5.h_2) eventsByType.get(eventType);
                if (eventMap != null) {
                    N5.c_2 keys = eventMap.X;
                    // The key view is created lazily and cached in eventMap.X.
                    if (keys == null) {
                        keys = new N5.c_2(eventMap, eventMap.Z);
                        eventMap.X = keys;
                    }
                    Iterator iterator = keys.iterator();
                    while (iterator.hasNext()) {
                        Object key = iterator.next();
                        List values = (List) eventMap.Z.get(key);
                        // A key with no stored list gets an empty one, and its values are copied
                        // into a new list so sorting leaves the stored lists unchanged.
                        if (values == null) {
                            values = new ArrayList(3);
                        }
                        ArrayList sorted = new ArrayList<>(values instanceof RandomAccess ? new N5.d_2(eventMap, key, values, null) : new B6.l(eventMap, key, values, null));
                        Collections.sort(sorted);
                        G.j_2 stats = new G.j_2();
                        long sum = 0L;
                        Iterator it = sorted.iterator();
                        while (it.hasNext()) {
                            sum += ((Long) it.next()).longValue();
                        }
                        // The mean is integer division, e.g. 5, 10 and 30 give 45 / 3 = 15; the
                        // masks with Long.MAX_VALUE clear the sign bit, so -1 becomes
                        // Long.MAX_VALUE. Percentiles 100, 75, 50, 25 and 0 come from L7.a on the
                        // sorted list.
                        stats.c = (sum / sorted.size()) & Long.MAX_VALUE;
                        stats.a = L7.a(sorted, 100.0d) & Long.MAX_VALUE;
                        stats.f = L7.a(sorted, 75.0d) & Long.MAX_VALUE;
                        stats.e = L7.a(sorted, 50.0d) & Long.MAX_VALUE;
                        stats.d = L7.a(sorted, 25.0d) & Long.MAX_VALUE;
                        stats.b = L7.a(sorted, 0.0d) & Long.MAX_VALUE;
                        a5_2 summary = new a5_2(stats);
                        int size = sorted.size();
                        D9.g_2 options = (D9.g_2) this.target;
                        N5.t0_2 eventKey = (N5.t0_2) key;
                        G.j_2 details = new G.j_2();
                        // The summary type depends on whether the options report a thick or a thin
                        // model, tested through g.d().
                        details.c = ((U7.a_2) options.Y).g.d() ? t5_2.TYPE_THICK : t5_2.TYPE_THIN;
                        s0_2 aggregate = new s0_2();
                        aggregate.b = size & Integer.MAX_VALUE;
                        aggregate.a = eventKey;
                        aggregate.c = summary;
                        details.f = new N5.u0_2(aggregate);
                        A6.o_2 event = new A6.o_2(details, 0);
                        String label = eventLogger.c();
                        // Each summary is sent as its own H7_2 task on the n_2 executor, not on
                        // this thread.
                        n_2.INSTANCE.execute(new H7_2(eventLogger, event, eventType, label, 0));
                    }
                    eventsByType.remove(eventType);
                    return;
                }
                return;
            }
            case 6: {
                Callable callable = (Callable) this.argument;
                a6.i_2 taskSource = (a6.i_2) this.target;
                Object result;
                try {
                    // The callable's result goes to taskSource.b; a K7.a_2 is passed on as is, and
                    // any other Exception is wrapped in a K7.a_2 with a generic message.
                    result = callable.call();
                } catch (K7.a_2 e) {
                    taskSource.a(e);
                    return;
                } catch (Exception e1) {
                    taskSource.a(new K7.a_2("Internal error has occurred when executing ML Kit tasks", e1));
                    return;
                }
                taskSource.b(result);
                return;
            }
            case 7: {
                m_2 executor = (m_2) this.argument;
                // The current thread is stored in g0 and D_2.k receives whether the slot was
                // previously empty.
                D_2.k(((AtomicReference) executor.g0).getAndSet(Thread.currentThread()) == null);
                Runnable runnable = (Runnable) this.target;
                try {
                    runnable.run();
                } catch (Throwable e1) {
                    try {
                        ((AtomicReference) executor.g0).set(null);
                        executor.b();
                    } catch (Throwable e2) {
                        e1.addSuppressed(e2);
                    }
                    throw e1;
                }
                ((AtomicReference) executor.g0).set(null);
                executor.b();
                return;
            }
            case 8: {
                q0_2 owner = (q0_2) this.argument;
                owner.a();
                // When F8.j_2.s() is true, this same runnable is passed to owner.j().I and nothing
                // else happens now; the check below runs on that later invocation.
                if (F8.j_2.s()) {
                    owner.j().I(this);
                    return;
                }
                W5.n_2 delayed = (W5.n_2) this.target;
                // A nonzero c marks pending work; it is reset to 0 before b() is called, and b()
                // is called only when it was pending.
                boolean pending = delayed.c == 0 ? false : isTrue;
                delayed.c = 0L;
                if (pending) {
                    delayed.b();
                    return;
                }
                return;
            }
            case 9:
                initializeMeasurement();
                return;
            case 10: {
                // Target is the zzjp service and argument the conditional property. With no Z.f()
                // value it goes to P, otherwise to U; both need app info from z(appId), and null
                // app info skips the call.
                D1_2 manager = ((zzjp) this.target).l;
                manager.g();
                W5.e_2 conditional = (W5.e_2) this.argument;
                if (conditional.Z.f() == null) {
                    manager.getClass();
                    String appId = conditional.X;
                    D_2.h(appId);
                    L1_2 appInfo = manager.z(appId);
                    if (appInfo != null) {
                        manager.P(conditional, appInfo);
                        return;
                    }
                    return;
                }
                manager.getClass();
                String appId = conditional.X;
                D_2.h(appId);
                L1_2 appInfo = manager.z(appId);
                if (appInfo != null) {
                    manager.U(conditional, appInfo);
                    return;
                }
                return;
            }
            case 11: {
                j0_2 owner = (j0_2) ((M0_2) this.argument).X;
                H_2 identity = owner.m();
                String current = identity.t0;
                String value = (String) this.target;
                // G() runs only on a real change from a non-null value, e.g. "x" to "y"; null to
                // "x", or "x" to "x", just stores the value.
                boolean changed = current == null || current.equals(value) ? false : isTrue;
                identity.t0 = value;
                if (changed) {
                    owner.m().G();
                    return;
                }
                return;
            }
            case 12: {
                M0_2 consentManager = (M0_2) this.argument;
                consentManager.y();
                // Below API level 30 nothing runs, not even M().
                if (Build.VERSION.SDK_INT >= 30) {
                    Z_2 settings = ((j0_2) consentManager.X).j0;
                    j0_2.f(settings);
                    SparseArray timestamps = settings.E();
                    for (s1_2 trigger : (List<s1_2>) this.target) {
                        int id = trigger.Z;
                        // A trigger is queued when its id has no stored timestamp or the stored
                        // one is older, e.g. a stored 100 against Y = 150 queues it and a stored
                        // 150 does not.
                        if (!timestamps.contains(id) || (Long) timestamps.get(id) < trigger.Y) {
                            consentManager.W().add(trigger);
                        }
                    }
                    consentManager.M();
                    return;
                }
                return;
            }
            case 13: {
                M0_2 consentManager = (M0_2) this.target;
                consentManager.y();
                consentManager.z();
                Bundle bundle = (Bundle) this.argument;
                String name = bundle.getString("name");
                String origin = bundle.getString("origin");
                D_2.e(name);
                D_2.e(origin);
                D_2.h(bundle.get("value"));
                j0_2 owner = (j0_2) consentManager.X;
                // When measurement is off the property is logged and dropped before any event
                // objects are built.
                if (!owner.b()) {
                    W5.Q_2 ownerLog = owner.k0;
                    j0_2.h(ownerLog);
                    ownerLog.p0.b("Conditional property not set since app measurement is disabled");
                    return;
                }
                H1_2 property = new H1_2(bundle.getLong("triggered_timestamp"), bundle.get("value"), name, origin);
                t_2 triggeredEvent;
                t_2 timedOutEvent;
                t_2 expiredEvent;
                try {
                    K1_2 utils = owner.n0;
                    j0_2.f(utils);
                    bundle.getString("app_id");
                    // The triggered, timed-out and expired events are built through K1_2.E; an
                    // IllegalArgumentException from any of them drops the whole property without a
                    // log line.
                    triggeredEvent = utils.E(bundle.getString("triggered_event_name"), bundle.getBundle("triggered_event_params"), origin, 0L, true);
                    j0_2.f(utils);
                    bundle.getString("app_id");
                    timedOutEvent = utils.E(bundle.getString("timed_out_event_name"), bundle.getBundle("timed_out_event_params"), origin, 0L, true);
                    bundle.getString("app_id");
                    expiredEvent = utils.E(bundle.getString("expired_event_name"), bundle.getBundle("expired_event_params"), origin, 0L, true);
                } catch (IllegalArgumentException e1) {
                    return;
                }
                W5.e_2 conditional = new W5.e_2(bundle.getString("app_id"), origin, property, bundle.getLong("creation_timestamp"), false, bundle.getString("trigger_event_name"), timedOutEvent, bundle.getLong("trigger_timeout"), triggeredEvent, bundle.getLong("time_to_live"), expiredEvent);
                owner.r().G(conditional);
                return;
            }
            case 14: {
                O7.e_2 base = (M0_2) this.target;
                o1_2 sessionManager = ((j0_2) base.X).m0;
                j0_2.g(sessionManager);
                j0_2 owner = (j0_2) sessionManager.X;
                Z_2 settings = owner.j0;
                j0_2.f(settings);
                Long sessionId;
                // The session id is null when analytics storage consent is denied, when H(now)
                // returns true, or when the stored start t0 is 0; otherwise it is the stored
                // value.
                if (!settings.F().k(t0_2.ANALYTICS_STORAGE)) {
                    W5.Q_2 ownerLog = owner.k0;
                    j0_2.h(ownerLog);
                    ownerLog.m0.b("Analytics storage consent denied; will not get session id");
                    sessionId = null;
                } else {
                    Z_2 sessionSettings = owner.j0;
                    j0_2.f(sessionSettings);
                    owner.p0.getClass();
                    if (!sessionSettings.H(System.currentTimeMillis())) {
                        X_2 sessionStart = sessionSettings.t0;
                        if (sessionStart.g() != 0) {
                            sessionId = Long.valueOf(sessionStart.g());
                        } else {
                            sessionId = null;
                        }
                    } else {
                        sessionId = null;
                    }
                }
                j0_2 baseOwner = (j0_2) base.X;
                I_2 receiver = (I_2) this.argument;
                if (sessionId != null) {
                    K1_2 utils = baseOwner.n0;
                    j0_2.f(utils);
                    utils.Z(receiver, sessionId.longValue());
                    return;
                }
                // With no session id the receiver gets a null bundle; a RemoteException from that
                // call is only logged.
                try {
                    receiver.a1((Bundle) null);
                    return;
                } catch (RemoteException e1) {
                    W5.Q_2 errorLog = baseOwner.k0;
                    j0_2.h(errorLog);
                    errorLog.h0.c(e1, "getSessionId failed with exception");
                    return;
                }
            }
            case 15: {
                O7.e_2 base = (M0_2) this.target;
                j0_2 owner = (j0_2) base.X;
                Z_2 settings = owner.j0;
                j0_2.f(settings);
                settings.y();
                settings.y();
                o_2 stored = o_2.b(settings.D().getString("dma_consent_settings", null));
                o_2 proposed = (o_2) this.argument;
                int storedSource = stored.a;
                int proposedSource = proposed.a;
                // u0_2.l decides whether the proposed source may replace the stored one; when it
                // may not, the proposal is only logged.
                boolean higherPrecedence = u0_2.l(proposedSource, storedSource);
                W5.Q_2 ownerLog = owner.k0;
                if (higherPrecedence) {
                    SharedPreferences.Editor editor = settings.D().edit();
                    editor.putString("dma_consent_settings", proposed.b);
                    editor.apply();
                    j0_2.h(ownerLog);
                    ownerLog.p0.c(proposed, "Setting DMA consent(FE)");
                    j0_2 baseOwner = (j0_2) base.X;
                    // After storing, the dispatcher sends X0_2 when K() holds, otherwise d1_2 with
                    // app info from M(false) when J() holds, and otherwise nothing.
                    if (baseOwner.r().K()) {
                        h1_2 dispatcher = baseOwner.r();
                        dispatcher.y();
                        dispatcher.z();
                        dispatcher.P(new X0_2(dispatcher, 1));
                        return;
                    }
                    h1_2 dispatcher = baseOwner.r();
                    dispatcher.y();
                    dispatcher.z();
                    if (dispatcher.J()) {
                        L1_2 appInfo = dispatcher.M(false);
                        dispatcher.P(new d1_2(dispatcher, appInfo, 1));
                        return;
                    }
                    return;
                }
                j0_2.h(ownerLog);
                Integer source = proposedSource;
                ownerLog.n0.c(source, "Lower precedence consent source ignored, proposed source");
                return;
            }
            case 16: {
                AppMeasurementDynamiteService service = (AppMeasurementDynamiteService) this.target;
                K1_2 utils = service.l.n0;
                j0_2.f(utils);
                j0_2 owner = service.l;
                // enabled is true only when D0 is non-null and true.
                boolean enabled = owner.D0 == null || !owner.D0.booleanValue() ? false : isTrue;
                utils.U((I_2) this.argument, enabled);
                return;
            }
            case 17: {
                D1_2 manager = (D1_2) this.argument;
                manager.g();
                manager.j().y();
                // The pending list r0 is created on first use, and X() runs after every addition.
                if (manager.r0 == null) {
                    manager.r0 = new ArrayList<>();
                }
                manager.r0.add((Runnable) this.target);
                manager.X();
                return;
            }
            case 18: {
                // When the task's d flag is set, f0.o() runs and Z.i is never called.
                if (((a6.p_2) ((a6.h_2) this.argument)).d) {
                    ((a6.l) this.target).f0.o();
                    return;
                }
                Object result;
                try {
                    result = ((a6.l) this.target).Z.i((a6.h_2) this.argument);
                } catch (a6.f_2 e) {
                    // An a6.f_2 is unwrapped when its cause is an Exception and passed whole
                    // otherwise; any other Exception goes to m directly.
                    if (e.getCause() instanceof Exception) {
                        ((a6.l) this.target).f0.m((Exception) e.getCause());
                        return;
                    } else {
                        ((a6.l) this.target).f0.m(e);
                        return;
                    }
                } catch (Exception e1) {
                    ((a6.l) this.target).f0.m(e1);
                    return;
                }
                ((a6.l) this.target).f0.n(result);
                return;
            }
            case 19:
                // The listener is read under the Y lock, and a null f0 skips the call; case 20
                // does the same with the task's e() value.
                synchronized (((a6.m_2) this.target).Y) {
                    a6.c_2 listener = (a6.c_2) ((a6.m_2) this.target).f0;
                    if (listener != null) {
                        listener.k((a6.h_2) this.argument);
                    }
                }
                return;
            case 20:
                synchronized (((a6.m_2) this.target).Y) {
                    a6.e_2 listener = (a6.e_2) ((a6.m_2) this.target).f0;
                    if (listener != null) {
                        listener.a(((a6.h_2) this.argument).e());
                    }
                }
                return;
            case 21: {
                a6.p_2 task = (a6.p_2) this.argument;
                try {
                    // Exceptions go to m as they are; any other Throwable is wrapped in a
                    // RuntimeException first.
                    task.n(((Callable) this.target).call());
                    return;
                } catch (Exception e1) {
                    task.m(e1);
                    return;
                } catch (Throwable e1) {
                    task.m(new RuntimeException(e1));
                    return;
                }
            }
            case 22:
                ((F3.a_2) this.target).b.success(this.argument);
                return;
            case 23: {
                O0.d_2 dragHelper = ((SwipeDismissBehavior) this.target).a;
                // While the drag helper's f() returns true, this runnable reposts itself for the
                // next animation frame of the view; a null helper or a false result stops the
                // loop.
                if (dragHelper != null && dragHelper.f()) {
                    WeakHashMap viewMap = T_2.a;
                    ((View) this.argument).postOnAnimation(this);
                    return;
                }
                return;
            }
            case 24: {
                y3.f_2 request = (y3.f_2) this.argument;
                // Locks are taken in this order: request.c, then the job; d() runs on the job
                // whether or not the request matched.
                request.b.a();
                synchronized (request.c) {
                    synchronized ((i3.o_2) this.target) {
                        i3.n_2 callbacks = ((i3.o_2) this.target).X;
                        y3.f_2 callbackRequest = (y3.f_2) this.argument;
                        callbacks.getClass();
                        i3.m_2 entry = new i3.m_2(callbackRequest, C3.g_2.b);
                        // Only a request registered with C3.g_2.b is called back with s0 and 5;
                        // any throwable from that call is wrapped in i3.b_2, and d() is then not
                        // reached.
                        if (callbacks.X.contains(entry)) {
                            i3.o_2 job = (i3.o_2) this.target;
                            y3.f_2 sameRequest = (y3.f_2) this.argument;
                            job.getClass();
                            try {
                                sameRequest.h(job.s0, 5);
                            } catch (Throwable e1) {
                                throw new i3.b_2(e1);
                            }
                        }
                        ((i3.o_2) this.target).d();
                    }
                }
                return;
            }
            case 25: {
                // A JSONException is only printed, and the message is sent anyway with whatever
                // fields were added before it.
                JSONObject message = new JSONObject();
                try {
                    message.put("event", "visitor-is-typing");
                    message.put("data", (JSONObject) this.argument);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                ((w_2) ((ia.f_2) this.target).l).j(message.toString());
                return;
            }
            case 26: {
                ia.f_2 client = (ia.f_2) this.target;
                JSONObject message = new JSONObject();
                try {
                    message.put("event", "#unsubscribe");
                    message.put("data", (String) this.argument);
                    // cid comes from the client's counter, so every unsubscribe message gets the
                    // next number.
                    message.put("cid", ((AtomicInteger) client.g).getAndIncrement());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                ((w_2) client.l).j(message.toString());
                return;
            }
            case 27:
                timeoutPendingRequest();
                return;
            case 28:
                ((Application) this.argument).unregisterActivityLifecycleCallbacks((r0.g_2) this.target);
                return;
            default: {
                v_2 connection = (v_2) this.target;
                // The running client is looked up by the connection's key Z; if none is registered
                // the result is dropped.
                t5.o_2 apiClient = (t5.o_2) ((t5.e_2) connection.h0).l0.get((t5.b_2) connection.Z);
                if (apiClient != null) {
                    r5.b_2 result = (r5.b_2) this.argument;
                    // Only result code 0 counts as success. A connected client (k() true) gets the
                    // stored service access f0 and scope set g0 when f0 is non-null; otherwise l
                    // is called with client.b(). A SecurityException there is logged and reported
                    // as a result with code 10.
                    if ((result.Y == 0 ? 1 : zero) != 0) {
                        connection.X = true;
                        s5.c_2 client = (s5.c_2) connection.Y;
                        if (client.k()) {
                            if (connection.X) {
                                u5.i_2 serviceAccess = (u5.i_2) connection.f0;
                                if (serviceAccess != null) {
                                    client.l(serviceAccess, (Set) connection.g0);
                                }
                            }
                        } else {
                            try {
                                client.l(null, client.b());
                            } catch (SecurityException e1) {
                                Log.e("GoogleApiManager", "Failed to get service from broker. ", e1);
                                client.d("Failed to get service from broker.");
                                apiClient.o(new r5.b_2(10), null);
                            }
                        }
                    } else {
                        // A non-zero result is passed straight to the client's o handler.
                        apiClient.o(result, null);
                    }
                }
                return;
            }
        }
    }

    @Override // java.lang.Object
    public String toString() {
        // Only kind 0 adds the callback to the text; every other kind uses Object.toString.
        switch (this.kind) {
            case 0:
                return TaskRunner.class.getSimpleName() + "," + ((c_2) this.target);
            default:
                return super.toString();
        }
    }

    /**
     * The second parameter is stored in target and the third in argument, whatever their names
     * say; the boolean only selects this overload.
     */
    public TaskRunner(int kind2, Object argument, Object target, boolean z) {
        this.kind = kind2;
        this.target = argument;
        this.argument = target;
    }

    /**
     * Argument comes first and target second, with kind last.
     */
    public TaskRunner(Object argument, Object target, int kind2) {
        this.kind = kind2;
        this.argument = argument;
        this.target = target;
    }

    /**
     * Kind 23: target is the swipe behaviour whose drag helper is polled, and argument is the view
     * used to post the next frame.
     */
    public TaskRunner(SwipeDismissBehavior swipeDismissBehavior, View view, boolean z) {
        this.kind = 23;
        this.target = swipeDismissBehavior;
        this.argument = view;
    }

    /**
     * Kind 5: argument is the L7 logger whose collected events are summarised, and target is the
     * D9.g_2 options that decide the summary type.
     */
    public TaskRunner(L7 l, D9.g_2 g2_2) {
        this.kind = 5;
        v5_2 v5_ = v5_2.UNKNOWN_EVENT;
        this.argument = l;
        this.target = g2_2;
    }
}
