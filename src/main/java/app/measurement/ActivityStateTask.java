/*
 * Runs on the worker thread to react to an activity resume or pause reported with a time, updating
 * state kept on a HandlerManager. A pause posts a DelayedCheckTask on the main handler 2000 ms
 * later and stores it in the activity callback. A resume removes that check if it is still pending
 * and clears the persisted background flag. It may also reset the trigger timer, retry trigger URI
 * registration and check for an upload.
 */
package app.measurement;

import app.scheduling.Callback;
import app.scheduling.UploadTask;
import app.timing.TriggerTask;

public final class ActivityStateTask implements Runnable {
    public final HandlerManager manager;
    /**
     * Reported event time; on resume it becomes the trigger tracker's start and last time, and on
     * pause it is handed to the DelayedCheckTask as its pause time.
     */
    public final long time;
	public final int type;

    public ActivityStateTask(HandlerManager hm, long l, int i) {
    	this.type = i;
        this.manager = hm;
        this.time = l;
    }

    @Override
    public final void run() {
    	// type 0 handles an activity resume, any other type an activity pause
    	switch(type) {
    		case 0:
    			HandlerManager mgr = this.manager;
    		    mgr.assertOnWorkerThread();
    		    mgr.ensureMainHandler();
    		    ServiceHost host = (ServiceHost) mgr.target;
    		    LogSink log = host.log;
    		    ServiceHost.verifyReady(log);
    		    long l = this.time;
    		    log.verbose.log(Long.valueOf(l), "Activity resumed, time");
    		    UseCaseConfig u = host.config;
    		    // Under this flag the tracker is reset when the config asks for resets on activity
    		    // change or when firstResume is still true; firstResume is read here before it is
    		    // cleared below, so the first resume qualifies.
    		    if (u.isEnabled(null, FeatureFlags.RESUME_TIMER_RESET)) {
    		        if (u.shouldResetOnActivityChange() || mgr.firstResume) {
    		            TriggerTask tracker = mgr.triggerTask;
    		            ((HandlerManager) tracker.owner).assertOnWorkerThread();
    		            ((DelayedWorkTask) tracker.delayedTask).cancel();
    		            tracker.startTime = l;
    		            tracker.lastTime = l;
    		        }
    		    } else {
    		        // Without the flag the persisted background flag decides instead; it is read
    		        // here before being set to false below, so reordering these steps would drop
    		        // the reset.
    		        boolean reset = u.shouldResetOnActivityChange();
    		        if (!reset) {
    		            SettingsStore store = host.settings;
    		            ServiceHost.verifyInitialized(store);
    		            reset = store.backgroundFlag.get();
    		        }
    		        if (reset) {
    		            TriggerTask tracker = mgr.triggerTask;
    		            ((HandlerManager) tracker.owner).assertOnWorkerThread();
    		            ((DelayedWorkTask) tracker.delayedTask).cancel();
    		            tracker.startTime = l;
    		            tracker.lastTime = l;
    		        }
    		    }
    		    final Callback callback = mgr.activityTask;
    		    HandlerManager owner = (HandlerManager) callback.owner;
    		    owner.assertOnWorkerThread();
    		    DelayedCheckTask pendingCheck = (DelayedCheckTask) callback.pendingCheck;
    		    if (pendingCheck != null) {
    		        // Removes a check that has not yet run; for example, a resume 1.5 s after the
    		        // pause was handled falls inside the 2000 ms delay, so the check never runs.
    		        owner.mainHandler.removeCallbacks(pendingCheck);
    		    }
    		    ServiceHost ownerHost = (ServiceHost) owner.target;
    		    SettingsStore settings = ownerHost.settings;
    		    ServiceHost.verifyInitialized(settings);
    		    settings.backgroundFlag.set(false);
    		    owner.assertOnWorkerThread();
    		    owner.firstResume = false;
    		    if (ownerHost.config.isEnabled(null, FeatureFlags.TRIGGER_URI_RETRY)) {
    		        UriRegistrar registrar = ownerHost.uriRegistrar;
    		        ServiceHost.verifyActive(registrar);
    		        if (registrar.retryPending) {
    		            LogSink ownerLog = ownerHost.log;
    		            ServiceHost.verifyReady(ownerLog);
    		            ownerLog.verbose.log("Retrying trigger URI registration in foreground");
    		            ServiceHost.verifyActive(registrar);
    		            registrar.registerTriggerUris();
    		        }
    		    }
    		    UploadTask uploadTask = mgr.uploadTask;
    		    HandlerManager uploadOwner = (HandlerManager) uploadTask.owner;
    		    uploadOwner.assertOnWorkerThread();
    		    ServiceHost uploadHost = (ServiceHost) uploadOwner.target;
    		    if (uploadHost.isEnabled()) {
    		        uploadHost.clock.getClass();
    		        uploadTask.check(System.currentTimeMillis(), false);
    		    }
    			break;
    		default:
    			mgr = this.manager;
    		    mgr.assertOnWorkerThread();
    		    mgr.ensureMainHandler();
    		    host = (ServiceHost) mgr.target;
    		    log = host.log;
    		    ServiceHost.verifyReady(log);
    		    l = this.time;
    		    log.verbose.log(Long.valueOf(l), "Activity paused, time");
    		    final Callback callback2 = mgr.activityTask;
    		    HandlerManager pausedOwner = (HandlerManager) callback2.owner;
    		    ((ServiceHost) pausedOwner.target).clock.getClass();
    		    long currentTimeMillis = System.currentTimeMillis();
    		    // The check carries both the wall-clock time of this handling and the reported
    		    // pause time, and storing it in pendingCheck lets the next resume find and remove
    		    // it.
    		    DelayedCheckTask pausedCheck = new DelayedCheckTask(callback2, currentTimeMillis, l);
    		    callback2.pendingCheck = pausedCheck;
    		    pausedOwner.mainHandler.postDelayed(pausedCheck, 2000L);
    		    // Only the tracker's pending delayed work is cancelled here; its start and last
    		    // times wait for the next resume to reset them.
    		    if (host.config.shouldResetOnActivityChange()) {
    		        ((DelayedWorkTask) mgr.triggerTask.delayedTask).cancel();
    		    }
    			break;
    	}
    }
}
