/*
 * Bundles many unrelated small jobs behind one Runnable: taskId, fixed at construction, picks a
 * branch of run(), and the three mutable slots input, target and context carry whatever objects
 * that branch casts them to. Each branch reads its slots, does its work on the thread that calls
 * run() and then breaks. Only the scroll branch reschedules itself, by posting this same instance
 * for the next animation frame. The branches deliver a call result through a Handler, build
 * telemetry log info, do measurement property, event, upload-status and instance-id work, look up
 * an advertising id, send a crash report with a backoff delay, drain a network response, subscribe
 * on a socket, handle plugin calls, acknowledge a message and replay lifecycle callbacks. Callers
 * must put the right types in the right slots for the chosen id, or a cast fails.
 */
package app.tasks;

import app.async.CompletionSource;
import app.async.PendingResult;

import app.behavior.HeaderScrollBehavior;

import app.bridge.CallResult;

import app.channel.ChannelHandler;

import app.crashreports.ReportQueue;

import app.delivery.DeliveryRunnable;

import app.deviceid.AdvertisingIdAdapter;

import app.ees.EesEventState;

import app.format.TagFormatter;

import app.idlog.DeviceIdType;
import app.idlog.IdLogLevel;
import app.idlog.IdLogLock;
import app.idlog.IdLogging;

import app.jobs.JobRunner;

import app.language.LanguageTags;

import app.lifecycle.StateCallback;

import app.listeners.LatchListener;

import app.locale.ConfigurationLocales;
import app.locale.LocaleListHolder;
import app.locale.PlatformLocaleList;

import app.measurement.AppMetadata;
import app.measurement.ConditionalProperty;
import app.measurement.ConfigStore;
import app.measurement.ConsentType;
import app.measurement.EventNames;
import app.measurement.EventParams;
import app.measurement.EventParcel;
import app.measurement.InstanceIdCache;
import app.measurement.JobCallbacks;
import app.measurement.MeasurementFlags;
import app.measurement.MeasurementLogger;
import app.measurement.MeasurementPrefs;
import app.measurement.MeasurementRuntime;
import app.measurement.MeasurementService;
import app.measurement.MeasurementServiceStub;
import app.measurement.MeasurementUtils;
import app.measurement.ResultSender;
import app.measurement.ServiceClient;
import app.measurement.UploadStatus;
import app.measurement.UserProperty;

import app.media.ConversationViewModel2;
import app.media.LogContext;

import app.messaging.InlineExecutor;
import app.messaging.MessageEnvelope;
import app.messaging.MessengerClient;
import app.messaging.OutgoingRequest;

import app.netinspect.InspectedResponse;
import app.netinspect.ResponseInspector;

import app.plugin.PluginCall;
import app.plugin.PluginState;

import app.reports.CrashReport;

import app.results.ResultTasks;

import app.socket.SocketClient;

import app.storage.PreferenceStore;

import app.subscription.SubscriptionCallback;

import app.telemetry.AdvertisingIdReader;
import app.telemetry.LogInfoBuilder;
import app.telemetry.ModelOptions;
import app.telemetry.TagArrayList;
import app.telemetry.TagListBase;
import app.telemetry.TagListIterator;
import app.telemetry.TelemetryDefaults;
import app.telemetry.TelemetryEvent;
import app.telemetry.TelemetryLogger;

import app.websocket.WebSocketConnection;

import android.app.Service;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.facebook.stetho.inspector.network.DefaultResponseHandler;
import com.facebook.stetho.inspector.network.NetworkEventReporter;
import com.google.android.gms.internal.measurement.C_2;
import com.google.android.gms.internal.measurement.G0_2;
import com.google.android.gms.internal.measurement.I_2;
import com.google.android.gms.internal.measurement.K_2;
import com.google.android.gms.internal.measurement.b_2;
import com.google.android.gms.measurement.internal.zzjp;
import com.google.android.material.appbar.AppBarLayout;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one of several small tasks, selected by {@code taskId}, on the payloads
 * held in {@code input}, {@code target} and {@code context}.
 */
public final class TaskRunnable implements Runnable
{
    /**
     * Set once per instance and never changed; run() switches on it, and any value without its own
     * case, including negative ones, falls to the lifecycle branch at the end.
     */
    public final int taskId;
    /**
     * The payload slots are untyped and stay mutable; their meaning changes with taskId, so each
     * branch relies on the caller having stored objects of the types it casts to.
     */
    public Object input;
    public Object target;
    public Object context;

    /**
     * Leaves every payload slot null and selects branch 0.
     */
    public TaskRunnable() {
        this.taskId = 0;
    }

    /**
     * Payloads are taken in the order context, input, target; the trailing boolean is never read.
     */
    public TaskRunnable(int taskId, Object context, Object input, Object target, boolean disambiguation) {
        this.taskId = taskId;
        this.input = input;
        this.target = target;
        this.context = context;
    }

    /**
     * Fixed to branch 1: the logger goes to input, the handler to target and the source-name
     * string to context, matching the casts in that branch.
     */
    public TaskRunnable(TelemetryLogger logger, ChannelHandler channelHandler, String str) {
        this.taskId = 1;
        this.input = logger;
        this.target = channelHandler;
        this.context = str;
    }

    /**
     * Fills the same slots as the constructor above, but with input first and the id last, so the
     * argument order must match the constructor being called.
     */
    public TaskRunnable(Object input, Object target, Object context, int taskId) {
        this.taskId = taskId;
        this.input = input;
        this.target = target;
        this.context = context;
    }

    /**
     * The slots are read against their names: target must hold the Context, input the adapter, and
     * context the PreferenceStore, which only the fallback path uses. On success the adapter gets
     * the advertising id and its type. A failure is sorted by a substring match on its cause's
     * getClass().toString(), which yields "class " followed by the fully qualified name.
     */
    private void loadAdvertisingId() {
        final Context context = (Context) this.target;
        final AdvertisingIdAdapter adapter = (AdvertisingIdAdapter) this.input;

        try {
            String googleAdId = AdvertisingIdReader.read(context);
            DeviceIdType type = DeviceIdType.ADVERTISING_ID;
            synchronized (IdLogging.lock) {}
            adapter.idType = type;
            adapter.id = googleAdId;
        } catch (Throwable e) {
            // When the cause's class name contains the availability-exception text, the adapter is
            // left unchanged.
            if (e.getCause() != null && e.getCause().getClass().toString().contains("GooglePlayServicesAvailabilityException")) {
                IdLogLevel level = IdLogLock.level;
                synchronized (IdLogging.lock) {}
            } else if (e.getCause() != null && e.getCause().getClass().toString().contains("GooglePlayServicesNotAvailableException")) {
                // When the cause names the not-available exception, the id type is switched to
                // OPEN_UDID, that choice is persisted under the device-id type preference key, and
                // resolveId is then called with false as its last argument.
                IdLogLevel level = IdLogLock.level;
                IdLogLock lock = IdLogging.lock;
                synchronized (lock) {}
                DeviceIdType type = DeviceIdType.OPEN_UDID;
                synchronized (lock) {}
                adapter.idType = type;
                PreferenceStore store = (PreferenceStore) this.context;
                store.setPreference("ly.count.android.api.DeviceId.type", "OPEN_UDID");
                // The type and the preference are both written before resolveId is called, so both
                // already read OPEN_UDID when it runs.
                adapter.resolveId(context, store, false);
            } else {
                // Any other failure, including one with no cause at all, is only logged and leaves
                // the adapter's id and type as they were.
                Log.e("AdvertisingIdAdapter", "Couldn't get advertising ID", e);
            }
        }
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0: {
                Object obj = null;
                try {
                    obj = ((PendingCall) this.input).call();
                } catch (Exception e) {
                    // a failed call is still delivered, with a null result
                }
                // The callback and the result are wrapped in a DeliveryRunnable and posted to the
                // Handler held in context, so that runnable runs on the handler's thread rather
                // than on the thread running this task.
                ResultCallback callback = (ResultCallback) this.target;
                ((Handler) this.context).post(new DeliveryRunnable(callback, obj, 1));
                break;
            }
            case 1: {
                // The handler's target must be a LogContext. It is tagged with the
                // image-construction event before the info is built, and the finished handler is
                // then passed to the logger's sink.
                TelemetryLogger logger = (TelemetryLogger) this.input;
                final ChannelHandler channelHandler = (ChannelHandler) this.target;
                TelemetryEvent event = TelemetryEvent.INPUT_IMAGE_CONSTRUCTION;
                final String obj2 = ((String) this.context);
                LogContext logContext = (LogContext) channelHandler.target;
                logContext.event = event;
                ModelOptions options = (ModelOptions) logContext.options;
                String build;
                // The options name falls back to "NA" when there are no options or the name is
                // null or empty; for example, a name of "" yields "NA".
                if (options != null) {
                    int defaultValue = TelemetryDefaults.value;
                    build = options.name;
                    if ((build == null) || build.isEmpty()) {
                        build = "NA";
                    }
                } else {
                    build = "NA";
                }
                LogInfoBuilder info = new LogInfoBuilder();
                info.appId = logger.appId;
                info.appVersion = logger.appVersion;
                TagArrayList languages;
                // The locale tags are computed only while the static cache is null. The class lock
                // makes concurrent first runs agree on one cached list, and later runs reuse it
                // without rereading the configuration.
                synchronized (TelemetryLogger.class) {
                    languages = TelemetryLogger.cachedLanguages;
                    if (languages == null) {
                        // Reads the system Resources configuration rather than the app's, taking
                        // the device locales in their list order.
                        LocaleList list = ConfigurationLocales.getLocales(Resources.getSystem().getConfiguration());
                        LocaleListHolder localeList = new LocaleListHolder(new PlatformLocaleList(list));
                        // Starts with room for four tags; each locale's toLanguageTag() result is
                        // stored at position count, and count then advances.
                        Object[] tags = new Object[4];
                        int count = 0;
                        int index = 0;
                        while (index < localeList.size()) {
                            Locale locale = localeList.impl.locales.get(index);
                            TagFormatter formatter = LanguageTags.FORMATTER;
                            String tag = locale.toLanguageTag();
                            int needed = count + 1;
                            int length = tags.length;
                            // grow the tag array by about half when it is full
                            if (length < needed) {
                                // Growth example: a full array of length 4 with count 4 needs 5
                                // slots, so grown = 4 + 2 + 1 = 7. A negative result from int
                                // overflow is clamped to Integer.MAX_VALUE.
                                int grown = length + (length >> 1) + 1;
                                if (grown < needed) {
                                    int highestOneBit = Integer.highestOneBit(count);
                                    grown = highestOneBit + highestOneBit;
                                }
                                if (grown < 0) {
                                    grown = Integer.MAX_VALUE;
                                }
                                tags = Arrays.copyOf(tags, grown);
                            }
                            tags[count] = tag;
                            index++;
                            count = needed;
                        }
                        TagListIterator emptyIterator = TagListBase.EMPTY_ITERATOR;
                        // No locales gives the shared EMPTY list instead of a new one; otherwise
                        // the list is built from count and the array, whose length may exceed
                        // count.
                        if (count == 0) {
                            languages = TagArrayList.EMPTY;
                        } else {
                            languages = new TagArrayList(count, tags);
                        }
                        TelemetryLogger.cachedLanguages = languages;
                    }
                }
                info.languages = languages;
                info.official = Boolean.TRUE;
                info.optionsName = build;
                info.sourceName = obj2;
                // An explicit version override wins; otherwise the version comes from
                // versionSource.
                info.sdkVersion = logger.versionOverride.isPresent() ? (String) logger.versionOverride.get() : logger.versionSource.get();
                info.logLevel = 10;
                info.sessionValue = logger.sessionValue;
                channelHandler.info = info;

                // Sending happens only after info is attached, so the sink receives the handler
                // with both its event and its info already set.
                logger.sink.send(channelHandler);
                break;
            }
            case 2:
                // Hands all three slots to zzjp.zzF unchanged.
                zzjp.zzF((zzjp) this.input, (AppMetadata) this.target, (UploadStatus) this.context);
                break;
            case 3: {
                zzjp measurement = (zzjp) this.context;
                measurement.l.assertOnWorker();
                // A null property value means removal, and the property is cleared for the app in
                // target; any other value sets it. assertOnWorker runs before either step.
                ConditionalProperty property = (ConditionalProperty) this.input;
                Object value = property.property.getValue();
                MeasurementService service = measurement.l;
                if (value == null) {
                    service.clearConditionalProperty(property, (AppMetadata) this.target);
                } else {
                    service.setConditionalProperty(property, (AppMetadata) this.target);
                }
                break;
            }
            case 4: {
                zzjp measurement = (zzjp) this.context;
                EventParcel event = (EventParcel) this.input;
                MeasurementService service = measurement.l;
                // A "_cmp" event whose "_cis" parameter is one of the two referrer sources is
                // logged as filtered and rebuilt as "_cmpx", keeping its params, origin and
                // timestamp. Absent params or an empty bundle skip this check.
                if ("_cmp".equals(event.name)) {
                    EventParams params = event.params;
                    if (params != null) {
                        BaseBundle paramBundle = params.bundle;
                        if (paramBundle.size() != 0) {
                            String string = paramBundle.getString("_cis");
                            if ("referrer broadcast".equals(string) || "referrer API".equals(string)) {
                                service.logger().info.logValue(event.toString(), "Event has been filtered ");
                                event = new EventParcel("_cmpx", params, event.origin, event.timestamp);
                            }
                        }
                    }
                }
                // Captured after the rename, so a filtered event is handled below as "_cmpx".
                String eventName = event.name;
                // The flag is read with a null argument. When it is true, the per-package config
                // check below is skipped and only the runtime cache decides whether EES runs.
                boolean eesGate = (Boolean) MeasurementFlags.eesGate.get(null);
                AppMetadata metadata = (AppMetadata) this.target;
                if (!eesGate) {
                    ConfigStore configStore = service.configStore;
                    MeasurementService.checkInitialized(configStore);
                    String str = metadata.packageName;
                    // Without a package name no config can be looked up, so the event goes
                    // straight to n2 unchanged.
                    if (TextUtils.isEmpty(str)) {
                        measurement.n2(event, metadata);
                        break;
                    }

                    // A config must exist and its n() must be nonzero; otherwise the event
                    // bypasses EES and goes to n2 as it is.
                    G0_2 eesConfig = (G0_2) configStore.eesConfigs.getOrDefault(str, null);
                    if (eesConfig != null && eesConfig.n() != 0) {
                        service.logger().verbose.logValue(str, "EES config found for");
                    } else {
                        measurement.n2(event, metadata);
                        break;
                    }
                }
                C_2 eesRuntime = null;
                ConfigStore configStore = service.configStore;
                MeasurementUtils utils = service.utils;
                MeasurementService.checkInitialized(configStore);
                String packageName = metadata.packageName;
                // An empty package name leaves eesRuntime null, which takes the not-loaded path
                // below.
                if (!TextUtils.isEmpty(packageName)) {
                    eesRuntime = (C_2) configStore.eesCache.get(packageName);
                }
                if (eesRuntime == null) {
                    service.logger().verbose.logValue(metadata.packageName, "EES not loaded for");
                    measurement.n2(event, metadata);
                    break;
                }
                EesEventState state;
                try {
                    // The state reference is taken before b runs, and its fields are compared only
                    // after b returns.
                    state = eesRuntime.c;
                    MeasurementService.checkInitialized(utils);
                    HashMap map = MeasurementUtils.bundleToMap(true, event.params.toBundle());
                    // An event name with an entry in the translation tables is mapped; a name with
                    // no entry is passed under its own name.
                    String translated = EventNames.translate(eventName, EventNames.SOURCE_NAMES, EventNames.TARGET_NAMES);
                    String eesName = translated == null ? eventName : translated;
                    // A false result from b counts as EES not applying, and the original event is
                    // passed on unchanged.
                    if (!eesRuntime.b(new b_2(eesName, event.timestamp, map))) {
                        service.logger().verbose.logValue(eventName, "EES was not applied to event");
                        measurement.n2(event, metadata);
                        break;
                    }
                } catch (K_2 eesError) {
                    // A K_2 thrown during conversion or evaluation is logged with the app id and
                    // event name, and the unmodified event is still passed to n2, so this branch
                    // does not drop the event on that error.
                    service.logger().error.logValues(metadata.appId, "EES error. appId, eventName", eventName);
                    service.logger().verbose.logValue(eventName, "EES was not applied to event");
                    measurement.n2(event, metadata);
                    break;
                }
                // If the current event differs from the original, it is converted back and passed
                // on in place of the input; otherwise the input event itself is passed. Either
                // way, one primary event reaches n2 before any created ones.
                if (!((b_2) state.current).equals((b_2) state.original)) {
                    service.logger().verbose.logValue(eventName, "EES edited event");
                    MeasurementService.checkInitialized(utils);
                    measurement.n2(MeasurementUtils.eventFromEes((b_2) state.current), metadata);
                } else {
                    measurement.n2(event, metadata);
                }
                // Each event the state lists as created is converted and passed on after the
                // primary one, in list order.
                if (!((ArrayList) state.createdEvents).isEmpty()) {
                    for (b_2 created : (ArrayList<b_2>) state.createdEvents) {
                        service.logger().verbose.logValue(created.a, "EES logging created event");
                        MeasurementService.checkInitialized(utils);
                        measurement.n2(MeasurementUtils.eventFromEes(created), metadata);
                    }
                }
                break;
            }
            case 5: {
                zzjp measurement = (zzjp) this.context;
                measurement.l.assertOnWorker();
                // Like the property branches, this one calls assertOnWorker first; the event is
                // then logged with the origin string held in target.
                measurement.l.logEvent(((EventParcel) this.input), (String) this.target);
                break;
            }
            case 6: {
                zzjp measurement = (zzjp) this.context;
                measurement.l.assertOnWorker();
                UserProperty property = (UserProperty) this.input;
                // As with conditional properties, a null value clears the property, but here the
                // clear uses only its name, while a set passes the whole property.
                Object value = property.getValue();
                MeasurementService service = measurement.l;
                if (value == null) {
                    service.clearUserProperty(property.name, (AppMetadata) this.target);
                } else {
                    service.setUserProperty(property, (AppMetadata) this.target);
                }
                break;
            }
            case 7: {
                AppMetadata metadata = (AppMetadata) this.target;
                UploadStatus status = (UploadStatus) this.context;
                ServiceClient client = (ServiceClient) this.input;
                MeasurementServiceStub service = client.service;
                MeasurementRuntime runtime = (MeasurementRuntime) client.runtime;
                // With no service stub bound, the status update is dropped and only logged.
                // onServiceUsed is called only after a successful remote call.
                if (service == null) {
                    MeasurementLogger logger = runtime.logger;
                    MeasurementRuntime.checkLogger(logger);
                    logger.error.log("[sgtm] Discarding data. Failed to update batch upload status.");
                } else {
                    try {
                        service.updateUploadStatus(metadata, status);
                        client.onServiceUsed();
                    } catch (RemoteException remoteException) {
                        MeasurementLogger logger = runtime.logger;
                        MeasurementRuntime.checkLogger(logger);
                        // A remote failure is logged with the status row id and the exception, and
                        // onServiceUsed is skipped.
                        logger.error.logValues(status.rowId, "[sgtm] Failed to update batch upload status, rowId, exception", remoteException);
                    }
                }
                break;
            }
            case 8: {
                AtomicReference atomicReference = (AtomicReference) this.input;
                // The whole lookup runs while holding the reference's monitor, which the notify in
                // the finally block requires. Any thread waiting on that monitor is woken whether
                // the id was fetched, denied or failed.
                synchronized (atomicReference) {
                    try {
                        ServiceClient client = (ServiceClient) this.context;
                        MeasurementRuntime runtime = (MeasurementRuntime) client.runtime;
                        MeasurementPrefs prefs = runtime.prefs;
                        MeasurementRuntime.checkComponent(prefs);
                        // Without analytics storage consent no remote call is made, and the cached
                        // id, the stored preference and the reference are all cleared.
                        if (prefs.getConsent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                            MeasurementServiceStub service = client.service;
                            if (service == null) {
                                MeasurementLogger logger = runtime.logger;
                                MeasurementRuntime.checkLogger(logger);
                                logger.error.log("Failed to get app instance id");
                            } else {
                                // The fetched id is stored in the reference first. A non-null id
                                // is also copied to the in-memory cache and the preference, while
                                // null leaves them untouched.
                                atomicReference.set(service.getAppInstanceId((AppMetadata) this.target));
                                String s = (String) atomicReference.get();
                                if (s != null) {
                                    InstanceIdCache cache = ((MeasurementRuntime) client.runtime).instanceIdCache;
                                    MeasurementRuntime.checkActive(cache);
                                    cache.instanceId.set(s);
                                    MeasurementPrefs currentPrefs = runtime.prefs;
                                    MeasurementRuntime.checkComponent(currentPrefs);
                                    currentPrefs.instanceIdPref.setValue(s);
                                }
                                client.onServiceUsed();
                            }
                        } else {
                            MeasurementLogger logger = runtime.logger;
                            MeasurementRuntime.checkLogger(logger);
                            logger.notice.log("Analytics storage consent denied; will not get app instance id");
                            InstanceIdCache cache = ((MeasurementRuntime) client.runtime).instanceIdCache;
                            MeasurementRuntime.checkActive(cache);
                            cache.instanceId.set(null);
                            MeasurementPrefs currentPrefs = runtime.prefs;
                            MeasurementRuntime.checkComponent(currentPrefs);
                            currentPrefs.instanceIdPref.setValue(null);
                            atomicReference.set(null);
                        }
                    } catch (RemoteException remoteException) {
                        MeasurementLogger logger = ((MeasurementRuntime) ((ServiceClient) this.context).runtime).logger;
                        MeasurementRuntime.checkLogger(logger);
                        logger.error.logValue(remoteException, "Failed to get app instance id");
                    } finally {
                        atomicReference.notify();
                    }
                }
                break;
            }
            case 9: {
                I_2 receiver = (I_2) this.target;
                ServiceClient client = (ServiceClient) this.context;
                MeasurementRuntime runtime = (MeasurementRuntime) client.runtime;
                // Stays null unless the remote call returns an id, so the finally block sends null
                // after consent denial, a missing service or a remote failure.
                String instanceId = null;
                try {
                    MeasurementPrefs prefs = runtime.prefs;
                    MeasurementRuntime.checkComponent(prefs);
                    boolean granted = prefs.getConsent().isGranted(ConsentType.ANALYTICS_STORAGE);
                    MeasurementLogger logger = runtime.logger;
                    if (!granted) {
                        MeasurementRuntime.checkLogger(logger);
                        logger.notice.log("Analytics storage consent denied; will not get app instance id");
                        InstanceIdCache cache = runtime.instanceIdCache;
                        MeasurementRuntime.checkActive(cache);
                        cache.instanceId.set(null);
                        MeasurementRuntime.checkComponent(prefs);
                        prefs.instanceIdPref.setValue(null);
                    } else {
                        MeasurementServiceStub service = client.service;
                        if (service == null) {
                            MeasurementRuntime.checkLogger(logger);
                            logger.error.log("Failed to get app instance id");
                        } else {
                            instanceId = service.getAppInstanceId((AppMetadata) this.input);
                            if (instanceId != null) {
                                InstanceIdCache cache = runtime.instanceIdCache;
                                MeasurementRuntime.checkActive(cache);
                                cache.instanceId.set(instanceId);
                                MeasurementRuntime.checkComponent(prefs);
                                prefs.instanceIdPref.setValue(instanceId);
                            }
                            client.onServiceUsed();
                        }
                    }
                } catch (RemoteException remoteException) {
                    MeasurementLogger logger = runtime.logger;
                    MeasurementRuntime.checkLogger(logger);
                    logger.error.logValue(remoteException, "Failed to get app instance id");
                } finally {
                    // Because the send sits in finally, the receiver in target is sent the result
                    // on every exit from the try block.
                    ResultSender sender = runtime.sender;
                    MeasurementRuntime.checkComponent(sender);
                    sender.sendString(instanceId, receiver);
                }
                break;
            }
            // Logs completion and then reports the job finished with the JobParameters held in
            // context. The service of the runner in input must also implement JobCallbacks.
            case 10:
                ((MeasurementLogger) this.target).verbose.log("AppMeasurementJobService processed last upload request.");
                ((JobCallbacks) (Service) ((JobRunner) this.input).service).jobFinished((JobParameters) this.context);
                break;
            case 11:
                loadAdvertisingId();
                break;
            case 12: {
                // Sends the report first, then resets the retry counter, and then blocks this
                // thread for a backoff delay.
                ReportQueue queue = (ReportQueue) this.context;
                CrashReport report = (CrashReport) this.input;
                queue.sendReport(report, (CompletionSource) this.target);
                ((AtomicInteger) queue.retryState.count).set(0);
                // The delay in ms is 60000 / ratePerMinute, times backoffBase raised to
                // retryCount(), capped at one hour. Example: ratePerMinute 10 gives 6000; base 2
                // with 3 retries gives 8 × 6000 = 48000 ms, logged as "48.00 s".
                final double delayUnit = 60000.0d / queue.ratePerMinute;
                final double retries = queue.retryCount();
                final double delay = Math.min(3600000.0d, Math.pow(queue.backoffBase, retries) * delayUnit);
                final String sFormat = String.format(Locale.US, "%.2f", (delay / 1000.0d));
                StringBuilder sb = new StringBuilder();
                sb.append("Delay for: ");
                sb.append(sFormat);
                sb.append(" s for report: ");
                sb.append(report.reportId);
                String sMessage = sb.toString();

                // The message is built on every run but is written only when debug-level logging
                // is enabled for the tag.
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", sMessage, null);
                }

                try {
                    // Sleeps on the thread running this task. An interrupt ends the wait early and
                    // is not rethrown.
                    Thread.sleep((long) delay);
                } catch (InterruptedException e) {
                }
                break;
            }
            case 13: {
                ResponseInspector inspector = (ResponseInspector) this.context;
                NetworkEventReporter outerNetworkEventReporter = inspector.reporter;
                HashMap responses = inspector.responses;
                String requestId = (String) this.input;
                // The request id must already have a stored response; if it is missing, this
                // lookup throws. Its first content-type header is passed to the reporter.
                String contentType = ((InspectedResponse) responses.get(requestId)).firstHeaderValue("content-type");
                DefaultResponseHandler handler = new DefaultResponseHandler(inspector.reporter, (String) this.input);
                PipedInputStream pipe = (PipedInputStream) this.target;
                InputStream result = outerNetworkEventReporter.interpretResponseStream(requestId,
                        contentType, null, pipe, handler);
                // Reads the returned stream until -1, so every byte written into the pipe is
                // pulled through to end of stream and then discarded. A read error is printed, and
                // both streams are still closed.
                try {
                    while (result.read() != -1) ;
                } catch (IOException iOException) {
                    iOException.printStackTrace();
                } finally {
                    // Each close has its own try, so a failure closing the pipe still lets the
                    // result stream be closed.
                    try {
                        pipe.close();
                    } catch (IOException closeException) {
                        closeException.printStackTrace();
                    }
                    try {
                        result.close();
                    } catch (IOException closeException) {
                        closeException.printStackTrace();
                    }
                }
                break;
            }
            case 14: {
                View runnableView = (View) this.target;
                // A null view or a missing scroller ends the animation without rescheduling.
                if (runnableView != null) {
                    HeaderScrollBehavior behavior = (HeaderScrollBehavior) this.context;
                    OverScroller scroller = behavior.scroller;
                    if (scroller != null) {
                        boolean computeScrollOffset = scroller.computeScrollOffset();
                        CoordinatorLayout parent = (CoordinatorLayout) this.input;
                        // While the fling is still running, the header offset is set to the
                        // scroller's current Y with no bounds, and this same runnable is reposted
                        // for the next animation frame, which keeps the loop going.
                        if (computeScrollOffset) {
                            behavior.setHeaderOffset(parent, runnableView,
                                    behavior.scroller.getCurrY(), Integer.MIN_VALUE, Integer.MAX_VALUE);
                            runnableView.postOnAnimation(this);
                        } else {
                            // Once the scroller has finished, the behavior must be an
                            // AppBarLayout.BaseBehavior and the view an AppBarLayout, or these
                            // casts fail.
                            AppBarLayout.BaseBehavior other = (AppBarLayout.BaseBehavior) behavior;
                            AppBarLayout appBarLayout = (AppBarLayout) runnableView;
                            other.z(parent, appBarLayout);
                            if (appBarLayout.p0) {
                                appBarLayout.f(appBarLayout.g(AppBarLayout.BaseBehavior.x(parent)));
                            }
                        }
                    }
                }
                break;
            }
            case 15: {
                SocketClient client = (SocketClient) this.context;
                String topic = (String) this.input;

                // Builds a message of the form
                // {"event":"#subscribe","data":{"channel":topic},"cid":n}.
                JSONObject buffer = new JSONObject();
                try {
                    buffer.put("event", "#subscribe");
                    // The topic and callback are registered under the counter's current value
                    // before getAndIncrement returns that same value as cid, so the map key equals
                    // the cid sent, and the next subscription gets the next number.
                    JSONObject data = new JSONObject();

                    ((HashMap) client.subscriptions).put(Long.valueOf(((AtomicInteger) client.counter).longValue()), new Object[]{
                            topic, (SubscriptionCallback) this.target
                    });
                    data.put("channel", topic);

                    buffer.put("data", data);
                    buffer.put("cid", ((AtomicInteger) client.counter).getAndIncrement());
                } catch (JSONException e) {
                    // A JSON error is only printed, and the buffer built so far is still sent.
                    e.printStackTrace();
                }
                WebSocketConnection connection = (WebSocketConnection) client.connection;
                connection.send(buffer.toString());
                break;
            }
            case 16:
                // The call is handled while holding PluginState.LOCK, and success is reported with
                // null only after the lock is released. An exception from handle skips the success
                // call.
                synchronized (PluginState.LOCK) {
                    PluginCall call = (PluginCall) this.input;
                    PluginState.handle((PluginState) this.context, call);
                }
                ((CallResult) this.target).success(null);
                break;
            case 17: {
                MessageEnvelope envelope = (MessageEnvelope) this.target;
                Intent intent = envelope.intent;
                // The message id is read from "google.message_id", falling back to "message_id".
                // If both are null or empty, the result is an already completed one holding null,
                // and nothing is sent.
                String messageId = intent.getStringExtra("google.message_id");
                PendingResult result;
                if (TextUtils.isEmpty(messageId == null ? intent.getStringExtra("message_id") : messageId)) {
                    result = ResultTasks.forResult(null);
                } else {
                    Bundle requestBundle = new Bundle();
                    String google = envelope.intent.getStringExtra("google.message_id");
                    if (google == null) {
                        google = envelope.intent.getStringExtra("message_id");
                    }
                    requestBundle.putString("google.message_id", google);

                    Integer integer = null;
                    // The product id is copied only when the intent has that extra, so an absent
                    // one is left out rather than sent as 0.
                    if (envelope.intent.hasExtra("google.product_id")) {
                        integer = Integer.valueOf(envelope.intent.getIntExtra("google.product_id", 0));
                    }
                    if (integer != null) {
                        requestBundle.putInt("google.product_id", integer.intValue());
                    }
                    requestBundle.putBoolean("supports_message_handled", true);

                    MessengerClient messenger = MessengerClient.getInstance((Context) this.input);
                    int id;
                    synchronized (messenger) {
                        // The request id is read and incremented under the messenger's lock, so
                        // concurrent sends get distinct ids.
                        id = messenger.nextId++;
                    }
                    result = messenger.send(new OutgoingRequest(id, 2, requestBundle, 0));
                }
                // Both branches attach the same listener, run on InlineExecutor.INSTANCE and built
                // around the CountDownLatch held in context.
                result.addListener(InlineExecutor.INSTANCE, new LatchListener((CountDownLatch) this.context));
                break;
            }
            default: {
                // Callbacks follow the model's state level and add up in order: above 0 gives
                // onCreate, 2 or more adds onStart, 3 or more adds onResume, and 4 or more adds
                // onStop. For example, state 3 yields onCreate, onStart and onResume.
                ConversationViewModel2 conversationViewModel = (ConversationViewModel2) this.context;
                StateCallback cycleWindow = (StateCallback) this.input;
                if (conversationViewModel.state > 0) {
                    Bundle b2 = (Bundle) conversationViewModel.savedState;
                    // onCreate receives the sub-bundle saved under the key held in target, or null
                    // when there is no saved state.
                    cycleWindow.onCreate(b2 == null ? null : b2.getBundle((String) this.target));
                }
                if (conversationViewModel.state >= 2) {
                    cycleWindow.onStart();
                }
                if (conversationViewModel.state >= 3) {
                    cycleWindow.onResume();
                }
                if (conversationViewModel.state >= 4) {
                    cycleWindow.onStop();
                }
                break;
            }
        }
    }
}
