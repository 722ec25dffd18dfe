/*
 * A scheduled task whose kind field picks its action: kind 0 tears down an idle service
 * connection, and any other kind only warns that queued tasks have waited a long time.
 */
package app.measurement;

public final class InactivityCheckTask extends ScheduledTask {
    public final int kind;
    public final ServiceConnection host;

    public InactivityCheckTask(ServiceConnection serviceConnection, ServiceHost serviceHost, int kind) {
        super(serviceHost);
        this.kind = kind;
        this.host = serviceConnection;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // checkThread runs before the connection state is read, and disconnect is called
                // only when a connection exists, so running again after a disconnect does nothing.
                this.host.checkThread();
                if (this.host.isConnected()) {
                    LogSink logSink = ((ServiceHost) this.host.host).logSink;
                    ServiceHost.ensureInitialized(logSink);
                    logSink.info.log("Inactivity, disconnecting from the service");
                    this.host.disconnect();
                    break;
                }
                break;
            default:
                LogSink logSink2 = ((ServiceHost) this.host.host).logSink;
                ServiceHost.ensureInitialized(logSink2);
                logSink2.warning.log("Tasks have been queued for a long time");
                break;
        }
    }
}
