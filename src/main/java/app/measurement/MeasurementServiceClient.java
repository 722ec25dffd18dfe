/*
 * Connects to the measurement service through the GmsClient base and turns the binder it receives
 * into a MeasurementService. That is either the object living in this process or a
 * MeasurementServiceProxy wrapped around the remote binder.
 */
package app.measurement;

import app.client.ClientSettings;
import app.client.ConnectedListener;
import app.client.FailedListener;
import app.client.GmsClient;
import app.api.ApiCallbacks;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class MeasurementServiceClient extends GmsClient {
    @Override
    public final int getMinApkVersion() {
        return 12451000;
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        // A null binder gives back null rather than a proxy around nothing.
        if (iBinder == null) {
            return null;
        }
        // queryLocalInterface finds an object only when the service lives in this process. In that
        // case the object is used directly, with no proxy in between.
        IInterface queryLocalInterface = iBinder.queryLocalInterface(getServiceDescriptor());
        if (queryLocalInterface instanceof MeasurementService) {
            return (MeasurementService) queryLocalInterface;
        }
        return new MeasurementServiceProxy(iBinder);
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.measurement.internal.IMeasurementService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.measurement.START";
    }

    /**
     * Passes every argument to GmsClient unchanged.
     */
    public MeasurementServiceClient(Context context, Looper looper, ClientSettings clientSettings, ApiCallbacks apiCallbacks, int serviceId, ConnectedListener connectedListener, FailedListener failedListener, String clientName) {
        super(context, looper, clientSettings, apiCallbacks, serviceId, connectedListener, failedListener, clientName);
    }
}
