/*
 * Client stub for EventBatchCallback. deliverEvents writes the list as a typed list into a request
 * parcel from the RemoteService base and sends it through the wrapped binder.
 */
package app.measurement;

import android.os.IBinder;
import android.os.RemoteException;

import ipc.RemoteService;

import java.util.List;

public final class EventBatchCallbackProxy extends RemoteService implements EventBatchCallback
{
    @Override
    public final void deliverEvents(List list)
        throws RemoteException
    {
        android.os.Parcel parcel = obtainRequest();
        parcel.writeTypedList(list);
        sendRequest(parcel);
    }

    public EventBatchCallbackProxy(IBinder remote, String s, int i)
    {
        super(remote, s, i);
    }
}
