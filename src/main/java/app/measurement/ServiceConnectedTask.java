/*
 * Hands a newly bound MeasurementService to the ServiceConnection held by a
 * ConnectionCallbackHolder. Both kinds clear the holder's connecting flag and then, only if no
 * connection is live yet, install the service, notify the connection and run its pending work. The
 * two kinds differ in log text and log level, and the non-zero kind may also shut down the
 * connection's executor.
 */
package app.measurement;

import java.util.concurrent.ExecutorService;

public final class ServiceConnectedTask implements Runnable {

    public final int kind;
    public final MeasurementService connection;
    public final ConnectionCallbackHolder holder;

    public ServiceConnectedTask(ConnectionCallbackHolder holder, MeasurementService measurementService, int kind) {
        this.kind = kind;
        this.connection = measurementService;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Holding the holder's monitor makes clearing the flag and installing the
                // connection one step, so two callbacks cannot both install a service; a callback
                // that arrives when already connected leaves the existing connection in place.
                synchronized (this.holder) {
                    this.holder.connecting = false;
                    ServiceConnection serviceConnection = this.holder.serviceConnection;
                    if (!serviceConnection.isConnected()) {
                        LogSink logSink = ((ServiceHost) serviceConnection.host).logSink;
                        ServiceHost.ensureInitialized(logSink);
                        logSink.info.log("Connected to service");
                        MeasurementService measurementService = this.connection;
                        // Order matters: the thread check comes before the field write, the
                        // connection is set before onConnectionSet, and pending work is processed
                        // last so it runs against the new service.
                        serviceConnection.checkThread();
                        serviceConnection.connection = measurementService;
                        serviceConnection.onConnectionSet();
                        serviceConnection.processPending();
                    }
                }
                break;
            default:
                synchronized (this.holder) {
                    this.holder.connecting = false;
                    ServiceConnection serviceConnection2 = this.holder.serviceConnection;
                    if (!serviceConnection2.isConnected()) {
                        LogSink logSink2 = ((ServiceHost) serviceConnection2.host).logSink;
                        ServiceHost.ensureInitialized(logSink2);
                        logSink2.debug.log("Connected to remote service");
                        MeasurementService measurementService2 = this.connection;
                        serviceConnection2.checkThread();
                        serviceConnection2.connection = measurementService2;
                        serviceConnection2.onConnectionSet();
                        serviceConnection2.processPending();
                    }
                }

                // Executor shutdown happens outside the holder lock and only when the feature flag
                // is on; shutdownNow interrupts running tasks, and nulling the field means a later
                // callback finds no executor to shut down.
                ServiceConnection serviceConnection = this.holder.serviceConnection;
                if (((ServiceHost) serviceConnection.host).appConfig.isEnabled(null, FeatureFlags.shutdownExecutorOnConnect)) {
                    ExecutorService executorService = serviceConnection.executor;
                    if (executorService != null) {
                        executorService.shutdownNow();
                        serviceConnection.executor = null;
                    }
                }
                break;
        }
    }
}
