/*
 * Binder interface whose one call hands a list of events to the remote implementer.
 */
package app.measurement;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface EventBatchCallback extends IInterface
{
    public abstract void deliverEvents(List list)
        throws RemoteException;
}
