/*
 * Runs one of several unrelated jobs, picked by the integer kind set at construction. The four
 * Object fields are reused per kind, so each branch of run casts them back to the types its
 * constructor stored, and those casts must stay in step with the constructor used. Kinds cover
 * building and sending a telemetry log event, forwarding measurement calls, requesting trigger
 * URIs, upload batches or event bundling over a service connection, recording an event, replying
 * with an error, deleting a database, and closing a popup menu. Kind 3 queues a kind 8 task, which
 * reads the same values from different fields.
 */
package app.textrecognition;

import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.LocaleList;
import android.os.RemoteException;
import android.util.Log;

import app.availability.ApiAvailability;
import app.bridge.RecorderHolder;
import app.channel.ReplyHandler;
import app.locale.ConfigurationLocales;
import app.locale.LocaleListImpl;
import app.locale.LocaleListWrapper;
import app.logging.EventDetails;
import app.measurement.AppMetadata;
import app.measurement.BatchRequest;
import app.measurement.EventPayload;
import app.measurement.EventRecorder;
import app.measurement.LogSink;
import app.measurement.MeasurementServiceApi;
import app.measurement.MeasurementUtils;
import app.measurement.ServiceConnectionManager;
import app.measurement.ServiceHost;
import app.measurement.ServiceScope;
import app.measurement.TriggerUrisCallback;
import app.measurement.UploadBatchesCallback;
import app.measurement.UploadCallback;
import app.media.LogEvent;
import app.menu.CascadingPopup;
import app.menu.MenuController;
import app.menu.MenuEntry;
import app.menu.PopupInfo;
import app.network.NetworkModule;
import app.plugin.PendingReply;
import app.sqlite.DatabaseHandle;
import app.sqlite.DatabasePlugin;
import app.sqlite.LogLevels;
import app.text.TextMatcher;
import app.ui.helpers.LogOptions;
import app.ui.helpers.StringChecks;
import app.validation.BundleValidator;
import runtime.concurrent.BaseTarget;
import runtime.concurrent.DispatchRunnable;
import runtime.concurrent.Matchers;

import com.google.android.gms.internal.measurement.I_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzjp;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run. The fixed constructors use 1, 2, 3 and 12, the others take it as
     * an argument, and any value outside 0 to 11 falls to the default branch.
     */
    public final int kind;
    /**
     * These four fields have no fixed meaning: for example, kind 12 keeps the NetworkModule in
     * text, while kind 1 keeps a String there.
     */
    public final Object owner;
    public final Object payload;
    public final Object service;
    public final Object text;

    /**
     * Kind 3: service holds the dynamite service, which run uses to reach the connection manager.
     * Owner, payload and text hold the callback, event and string that are handed on to the kind 8
     * task.
     */
    public DispatchTask(AppMeasurementDynamiteService service, I_2 callback, EventPayload event, String origin) {
        this.kind = 3;
        this.owner = callback;
        this.payload = event;
        this.text = origin;
        this.service = service;
    }

    /**
     * Kind 2: the bundle goes in payload and the metadata in service, which run passes to
     * zzjp.zzI.
     */
    public DispatchTask(zzjp target, Bundle bundle, String str, AppMetadata appMetadata) {
        this.kind = 2;
        this.owner = target;
        this.payload = bundle;
        this.text = str;
        this.service = appMetadata;
    }

    /**
     * Kind 1: the request goes in payload and the callback in service, matching the argument order
     * of zzjp.zzd in run.
     */
    public DispatchTask(zzjp target, String str, BatchRequest request, UploadCallback callback) {
        this.kind = 1;
        this.owner = target;
        this.text = str;
        this.payload = request;
        this.service = callback;
    }

    /**
     * Kind 12, handled by the default branch: the module lands in text and the menu controller in
     * service.
     */
    public DispatchTask(NetworkModule module, PopupInfo info, MenuEntry item, MenuController menu) {
        this.kind = 12;
        this.text = module;
        this.owner = info;
        this.payload = item;
        this.service = menu;
    }

    /**
     * Fields are assigned in parameter order. Java picks this overload only when neither
     * String-typed overload applies.
     */
    public DispatchTask(Object owner, Object payload, Object service, Object text, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.service = service;
        this.text = text;
    }

    /**
     * Puts service first. Its String third parameter makes Java prefer it over the all-Object
     * overload for the kind 8 task built in run, so the manager lands in service and the event in
     * owner.
     */
    public DispatchTask(Object service, Object owner, String text, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.text = text;
        this.payload = payload;
        this.service = service;
    }

    /**
     * Both text and owner must be statically typed String here; arguments typed only as Object
     * resolve to another overload.
     */
    public DispatchTask(Object service, String text, String owner, Object payload, int kind) {
        this.kind = kind;
        this.text = text;
        this.owner = owner;
        this.payload = payload;
        this.service = service;
    }

    /**
     * Each branch returns after its work. An exception from a branch propagates out of run, except
     * the RemoteExceptions caught in kinds 5, 6 and 8 and the exceptions caught around the delete
     * in kind 11.
     */
    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Kind 0 fills LogOptions from the logger and the event, then sends the event
                // through the logger's sink.
                TelemetryLogger logger = (TelemetryLogger) this.owner;
                LogEvent event = (LogEvent) this.payload;
                EventStatus status = (EventStatus) this.service;
                String eventName = (String) this.text;
                // Calling getClass throws NullPointerException when owner is null, before any
                // state is touched.
                logger.getClass();
                EventDetails details = (EventDetails) event.details;
                // The status is written into the event details before the event is sent, so the
                // sink sees it.
                details.status = status;
                ModelInfo modelInfo = (ModelInfo) details.modelInfo;
                String modelName;
                // Falls back to NA when there is no model info or its identifier is null or empty.
                if (modelInfo != null && !StringChecks.isNullOrEmpty(modelName = modelInfo.identifier)) {
                    BundleValidator.checkNotNull(modelName);
                } else {
                    modelName = "NA";
                }
                LogOptions options = new LogOptions();
                options.appId = logger.appId;
                options.appVersion = logger.appVersion;
                TagList languages;
                // the system language tags are collected once and cached
                synchronized (TelemetryLogger.class) {
                    // Only the first task to get here builds the list; later tasks take the cached
                    // one under the same lock.
                    languages = TelemetryLogger.cachedLanguageTags;
                    if (languages == null) {
                        LocaleList localeList = ConfigurationLocales.getLocales(Resources.getSystem().getConfiguration());
                        LocaleListWrapper locales = new LocaleListWrapper(new LocaleListImpl(localeList));
                        Object[] tags = new Object[4];
                        int count = 0;
                        int index = 0;
                        // Copies each locale's BCP 47 tag, in list order, into a growable Object
                        // array.
                        while (index < locales.size()) {
                            Locale locale = locales.impl.locales.get(index);
                            TextMatcher matcher = Matchers.DEFAULT;
                            String tag = locale.toLanguageTag();
                            int newCount = count + 1;
                            int length = tags.length;
                            // grow the buffer by about half when it is full
                            if (length < newCount) {
                                // For example, the initial length 4 grows to 4 + 2 + 1 = 7 when
                                // the fifth tag arrives, then to 7 + 3 + 1 = 11 on the eighth.
                                int capacity = length + (length >> 1) + 1;
                                if (capacity < newCount) {
                                    int highestOneBit = Integer.highestOneBit(count);
                                    capacity = highestOneBit + highestOneBit;
                                }
                                // An int overflow in the sum makes the capacity negative, so it is
                                // clamped to Integer.MAX_VALUE.
                                if (capacity < 0) {
                                    capacity = Integer.MAX_VALUE;
                                }
                                tags = Arrays.copyOf(tags, capacity);
                            }
                            tags[count] = tag;
                            index++;
                            count = newCount;
                        }
                        // Passes count together with the array, which may have unused trailing
                        // slots after growth.
                        languages = TagLists.ofArray(count, tags);
                        TelemetryLogger.cachedLanguageTags = languages;
                    }
                }
                options.languages = languages;
                options.active = Boolean.TRUE;
                options.modelName = modelName;
                options.eventName = eventName;
                // An override, when present, wins over the version provider.
                options.sdkVersion = logger.versionOverride.isPresent() ? (String) logger.versionOverride.get() : logger.versionProvider.getVersion();
                // Category and active are fixed for every kind 0 event.
                options.category = 10;
                options.source = logger.eventSource;
                event.options = options;
                logger.sink.send(event);
                return;
            }
            case 1: {
                // Kinds 1 and 2 only unpack the fields and forward them to static zzjp methods.
                zzjp target = (zzjp) this.owner;
                zzjp.zzd(target, (String) this.text, (BatchRequest) this.payload, (UploadCallback) this.service);
                return;
            }
            case 2: {
                zzjp target = (zzjp) this.owner;
                zzjp.zzI(target, (Bundle) this.payload, (String) this.text, (AppMetadata) this.service);
                return;
            }
            case 3: {
                ServiceConnectionManager manager = ((AppMeasurementDynamiteService) this.service).l.connectionManager();
                // Kind 3 runs the manager's two assertion checks before any other use of it.
                manager.assertOnWorker();
                manager.assertReady();
                ServiceHost serviceHost = (ServiceHost) manager.host;
                BaseTarget baseTarget = serviceHost.utils;
                ServiceHost.checkComponent(baseTarget);
                // A nonzero availability result skips bundling: a warning is logged, and the
                // callback gets an empty byte array instead of waiting on the service.
                int availability = ApiAvailability.INSTANCE.checkAvailability(((ServiceHost) baseTarget.host).context, 12451000);
                I_2 callback = (I_2) this.owner;
                if (availability != 0) {
                    LogSink logSink = serviceHost.logger;
                    ServiceHost.checkLogger(logSink);
                    logSink.warn.log("Not bundling data. Service unavailable or out of date");
                    MeasurementUtils utils = serviceHost.utils;
                    ServiceHost.checkComponent(utils);
                    utils.deliverBytes(callback, new byte[0]);
                    return;
                }
                // Otherwise the bundling is queued as a kind 8 task that runs when connected.
                // Through the Object, Object, String overload, the manager becomes its service,
                // the event its owner and the callback its payload.
                manager.runWhenConnected(new DispatchTask(manager, (EventPayload) this.payload, (String) this.text, callback, 8));
                return;
            }
            case 4: {
                // Kind 4 reaches the manager through the scope's host and runs the same checks as
                // kind 3. It then queues a kind 2 DispatchRunnable carrying owner, text and
                // payload with freshly built metadata.
                ServiceConnectionManager manager = ((ServiceHost) ((ServiceScope) this.service).host).connectionManager();
                manager.assertOnWorker();
                manager.assertReady();
                manager.runWhenConnected(new DispatchRunnable(manager, (AtomicReference) this.owner, (String) this.text, (String) this.payload, manager.buildMetadata(false), 2));
                return;
            }
            case 5: {
                ServiceConnectionManager manager = (ServiceConnectionManager) this.owner;
                AtomicReference reference = (AtomicReference) this.payload;
                AppMetadata appMetadata = (AppMetadata) this.service;
                Bundle bundle = (Bundle) this.text;
                // Kinds 5 and 6 hold the reference's monitor for the whole request. notifyAll is
                // legal only while that monitor is held.
                synchronized (reference) {
                    try {
                        MeasurementServiceApi api = manager.service;
                        // When not connected, only an error is logged.
                        if (api == null) {
                            LogSink logSink = ((ServiceHost) manager.host).logger;
                            ServiceHost.checkLogger(logSink);
                            logSink.error.log("Failed to request trigger URIs; not connected to service");
                        } else {
                            // The callback receives the reference, and the idle timer is reset
                            // only after the request was sent.
                            api.requestTriggerUris(appMetadata, bundle, new TriggerUrisCallback(reference));
                            manager.resetIdleTimer();
                        }
                    } catch (RemoteException e) {
                        LogSink logSink = ((ServiceHost) manager.host).logger;
                        ServiceHost.checkLogger(logSink);
                        logSink.error.logWith(e, "Failed to request trigger URIs; remote exception");
                        // Wakes any thread waiting on the reference after a remote failure.
                        reference.notifyAll();
                    }
                }
                return;
            }
            case 6: {
                ServiceConnectionManager manager = (ServiceConnectionManager) this.owner;
                AtomicReference reference = (AtomicReference) this.payload;
                AppMetadata appMetadata = (AppMetadata) this.service;
                BatchRequest request = (BatchRequest) this.text;
                synchronized (reference) {
                    try {
                        MeasurementServiceApi api = manager.service;
                        if (api == null) {
                            LogSink logSink = ((ServiceHost) manager.host).logger;
                            ServiceHost.checkLogger(logSink);
                            logSink.error.log("[sgtm] Failed to get upload batches; not connected to service");
                        } else {
                            // Same pattern as kind 5, but the callback also receives the manager.
                            api.getUploadBatches(appMetadata, request, new UploadBatchesCallback(manager, reference));
                            manager.resetIdleTimer();
                        }
                    } catch (RemoteException e) {
                        LogSink logSink = ((ServiceHost) manager.host).logger;
                        ServiceHost.checkLogger(logSink);
                        logSink.error.logWith(e, "[sgtm] Failed to get upload batches; remote exception");
                        reference.notifyAll();
                    }
                }
                return;
            }
            case 7: {
                // Kind 7 mirrors kind 4, but gets the manager from the dynamite service and queues
                // a kind 3 DispatchRunnable with the callback last.
                ServiceConnectionManager manager = ((AppMeasurementDynamiteService) this.service).l.connectionManager();
                manager.assertOnWorker();
                manager.assertReady();
                manager.runWhenConnected(new DispatchRunnable(manager, (String) this.text, (String) this.payload, manager.buildMetadata(false), (I_2) this.owner, 3));
                return;
            }
            case 8: {
                I_2 callback = (I_2) this.payload;
                ServiceConnectionManager manager = (ServiceConnectionManager) this.service;
                // Stays null when the service is not connected or the remote call fails, so the
                // callback then receives null.
                byte[] bundled = null;
                // the callback always gets whatever was bundled, also when sending fails
                try {
                    try {
                        MeasurementServiceApi api = manager.service;
                        if (api == null) {
                            LogSink logSink = ((ServiceHost) manager.host).logger;
                            ServiceHost.checkLogger(logSink);
                            logSink.error.log("Discarding data. Failed to send event to service to bundle");
                        } else {
                            bundled = api.bundleEvent((EventPayload) this.owner, (String) this.text);
                            manager.resetIdleTimer();
                        }
                    } catch (RemoteException e) {
                        LogSink logSink = ((ServiceHost) manager.host).logger;
                        ServiceHost.checkLogger(logSink);
                        logSink.error.logWith(e, "Failed to send event to the service to bundle");
                    }
                } catch (Throwable t) {
                    MeasurementUtils utils = ((ServiceHost) manager.host).utils;
                    ServiceHost.checkComponent(utils);
                    utils.deliverBytes(callback, bundled);
                    throw t;
                }
                MeasurementUtils utils = ((ServiceHost) manager.host).utils;
                ServiceHost.checkComponent(utils);
                utils.deliverBytes(callback, bundled);
                return;
            }
            case 9: {
                EventRecorder recorder = (EventRecorder) ((RecorderHolder) this.service).recorder;
                MeasurementUtils utils = recorder.utils();
                recorder.clock().getClass();
                // The time comes from System.currentTimeMillis, not from the recorder's clock,
                // which is only null-checked.
                long currentTimeMillis = System.currentTimeMillis();
                // Passes owner and payload as the first two arguments, with the fixed string auto.
                EventPayload eventPayload = utils.createEvent((String) this.owner, (Bundle) this.payload, "auto", currentTimeMillis, false);
                // Stops before recording if createEvent produced no event.
                BundleValidator.checkNotNull(eventPayload);
                recorder.record(eventPayload, (String) this.text);
                return;
            }
            // Kind 10 reports an error through the pending reply, passing text, owner and payload
            // in that order.
            case 10: {
                ((PendingReply) this.service).reply.error((String) this.text, (String) this.owner, this.payload);
                return;
            }
            case 11: {
                // Kind 11 closes and deletes under the plugin's map lock, so both steps happen as
                // one step for other holders of that lock.
                synchronized (DatabasePlugin.databaseMapLocker) {
                    DatabaseHandle handle = (DatabaseHandle) this.owner;
                    // A null handle skips the close, but the file is deleted anyway.
                    if (handle != null) {
                        DatabasePlugin.closeDatabase((DatabasePlugin) this.service, handle);
                    }
                    try {
                        if (LogLevels.isVerbose(DatabasePlugin.logLevel)) {
                            Log.d("Sqflite", "delete database " + (String) this.text);
                        }
                        SQLiteDatabase.deleteDatabase(new File((String) this.text));
                    } catch (Exception e) {
                        Log.e("Sqflite", "error " + e + " while closing database " + DatabasePlugin.databasePath);
                    }
                }
                ((ReplyHandler) this.payload).success(null);
                return;
            }
            default: {
                PopupInfo info = (PopupInfo) this.owner;
                // Default branch, used by kind 12: when popup info is present, its menu is closed
                // with closeImmediately set to true only for the duration of that call.
                if (info != null) {
                    NetworkModule networkModule = (NetworkModule) this.text;
                    ((CascadingPopup) networkModule.popup).closeImmediately = true;
                    info.menu.close(false);
                    ((CascadingPopup) networkModule.popup).closeImmediately = false;
                }
                MenuEntry item = (MenuEntry) this.payload;
                // The menu action with flag 4 runs only for an enabled item that has a submenu;
                // otherwise the task just returns.
                if (item.isEnabled() && item.hasSubMenu()) {
                    ((MenuController) this.service).performAction(item, null, 4);
                    return;
                }
                return;
            }
        }
    }
}
