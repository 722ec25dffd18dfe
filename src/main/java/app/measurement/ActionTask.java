/*
 * Runnable that performs one of two deferred measurement actions, picked by the constructor used.
 * The consent constructor sets mode 0 and stores a ConsentHandler, a Bundle and a time. In that
 * mode run() applies the bundle as consent only while the host's identity has no Google app id.
 * The event constructor sets mode 1 and stores an EventRecord and a ServiceCallback. In that mode
 * run() hands the record to the callback, clears its pending record and posts a follow-up task on
 * the event manager.
 */
package app.measurement;

import android.os.Bundle;
import android.text.TextUtils;

import app.tasks3.TaskRunner;

public final class ActionTask implements Runnable
{
    // selects which of the two tasks run() performs
    public final int mode;
    /**
     * Holds the ConsentHandler in mode 0 and the EventRecord in mode 1, and run() casts it back to
     * match.
     */
    public final Object target;
    /**
     * Holds the consent Bundle in mode 0 and the ServiceCallback in mode 1.
     */
    public final Object payload;
    public final long delayMillis;

    public ActionTask(ConsentHandler consenthandler, Bundle bundle, long time)
    {
        this.mode = 0;
        this.target = consenthandler;
        this.payload = bundle;
        this.delayMillis = time;
    }

    @Override
    public final void run()
    {
        switch (mode)
        {
            case 0:
                ConsentHandler consentHandler = (ConsentHandler)target;
                // A null or empty app id lets the bundle apply as consent; with an id present the
                // bundle is dropped and only a debug line is logged.
                if (TextUtils.isEmpty(((ServiceHost)consentHandler.host).getIdentity().getGoogleAppId()))
                {
                    consentHandler.setConsent((Bundle)(Bundle)payload, 0, delayMillis);
                }
                else
                {
                    Logger logger = ((ServiceHost)consentHandler.host).logger;
                    ServiceHost.checkInitialized(logger);
                    logger.debug.log("Using developer consent only; google app id found");
                }
                return;
            default:
                EventRecord eventRecord = (EventRecord)target;
                long time = delayMillis;
                ServiceCallback serviceCallback = (ServiceCallback)payload;
                serviceCallback.update(eventRecord, false, time);
                // Cleared after update() so the callback no longer holds this record as pending.
                serviceCallback.pendingRecord = null;
                EventManager eventManager = ((ServiceHost)serviceCallback.host).getEventManager();
                // Both checks run on the event manager before post() queues the TaskRunner on it.
                eventManager.verifyThread();
                eventManager.verifyReady();
                eventManager.post(new TaskRunner(11, eventManager, null, false));
                return;
        }
    }

    public ActionTask(ServiceCallback serviceCallback, EventRecord eventRecord, long time)
    {
        this.mode = 1;
        this.target = eventRecord;
        this.delayMillis = time;
        this.payload = serviceCallback;
    }
}
