/*
 * Delayed task whose type picks the component that run acts on: 0 advances a TriggerTask and
 * records timing, 1 starts an upload, and any other type sends one trigger-URI notification
 * broadcast. The component passed to the constructor must match the type, since run casts it
 * directly and a mismatch throws ClassCastException.
 */
package app.measurement;

import android.app.BroadcastOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import app.compat.BroadcastCompat;
import app.timing.TriggerTask;

public final class DelayedWorkTask extends ScheduledTask {
    public final Object component;

    public final int type;

    /**
     * Creates a new delayed task.
     *
     * @param component the object the work selected by {@code i} acts on.
     */
    public DelayedWorkTask(Object component, ServiceContext host, int i) {
        super(host);
        this.type = i;
        this.component = component;
    }

    @Override
    public final void run() {
    	switch(this.type) {
    	case 0:
    		TriggerTask tracker = (TriggerTask) this.component;
            HandlerManager manager = (HandlerManager) tracker.owner;
            manager.assertOnWorkerThread();
            ServiceHost host = (ServiceHost) manager.target;
            host.clock.getClass();
            // elapsedRealtime is read separately for the update and for the recorder, so the two
            // values can differ slightly; getClass on the clock only checks that it is not null.
            tracker.update(SystemClock.elapsedRealtime(), false, false);
            TimingRecorder recorder = host.timingRecorder;
            ServiceHost.verifyPresent(recorder);
            host.clock.getClass();
            recorder.record(SystemClock.elapsedRealtime());
    		break;
    	case 1:
    		UploadScheduler scheduler = (UploadScheduler) this.component;
            scheduler.checkReady();
            LogSink log = ((ServiceHost) scheduler.target).log;
            ServiceHost.verifyReady(log);
            log.verbose.log("Starting upload from DelayedRunnable");
            scheduler.uploader.upload();
    		break;
    	default:
    		ServiceEngine engine = (ServiceEngine) this.component;
            engine.getScheduler().checkOnWorkerThread();
            String str = (String) engine.pendingTriggerPackages.pollFirst();
            // When pollFirst returns null nothing is broadcast, but scheduleNextTrigger below
            // still runs.
            if (str != null) {
                engine.getClock().getClass();
                engine.lastTriggerNotificationTime = SystemClock.elapsedRealtime();
                engine.getLog().verbose.log(str, "Sending trigger URI notification to app");
                Intent intent = new Intent();
                intent.setAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                intent.setPackage(str);
                Context context = engine.host.context;
                // From API 34 on, the broadcast carries an options bundle built from
                // BroadcastOptions.makeBasic; earlier versions use the plain sendBroadcast.
                if (Build.VERSION.SDK_INT < 34) {
                    context.sendBroadcast(intent);
                } else {
                    BroadcastCompat.sendBroadcast(context, intent, BroadcastCompat.prepare(BroadcastOptions.makeBasic()).toBundle());
                }
            }
            engine.scheduleNextTrigger();
    	}
    }
}
