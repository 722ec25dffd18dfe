/*
 * Holds worker-side state for activity tracking: a lazily created main-looper handler, the
 * firstResume flag, and upload, trigger and activity task objects each constructed with this
 * manager.
 */
package app.measurement;

import android.os.Looper;

import app.handler.ServiceHandler;
import app.scheduling.Callback;
import app.scheduling.UploadTask;
import app.timing.TriggerTask;

public final class HandlerManager extends HostedComponent {
    public ServiceHandler mainHandler;
    
    /** True until the first activity resume has been handled. */
    public boolean firstResume = true;

    public final UploadTask uploadTask = new UploadTask(4, this);
    
    public final TriggerTask triggerTask = new TriggerTask(this);
    
    public final Callback activityTask = new Callback(9, this);

    public HandlerManager(ServiceHost host) {
        super(host);
    }
    
    /**
     * Creates the handler on the main looper on first call; later calls keep the same one.
     */
    public final void ensureMainHandler() {
        assertOnWorkerThread();
        if (mainHandler == null) {
            mainHandler = new ServiceHandler(Looper.getMainLooper(), 5);
        }
    }

    @Override
    public final boolean onInit() {
        return false;
    }

}
