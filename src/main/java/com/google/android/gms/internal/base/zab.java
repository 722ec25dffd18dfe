/*
 * Base binder stub that registers itself under a descriptor, checks incoming calls and hands them
 * to l2, which subclasses override to decode each call code.
 */
package com.google.android.gms.internal.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zab extends Binder implements IInterface {

    /**
     * Creates a binder that attaches itself under the given interface descriptor.
     *
     * @param descriptor the interface descriptor to use
     */
    public zab( final String descriptor ) {
        attachInterface( this, descriptor );
    }

    @Override
    public final boolean onTransact( final int code, final Parcel data, final Parcel reply, final int flags )
            throws RemoteException {
        // Codes above 0xffffff lie outside the app call range and go to Binder's built-in handling
        // first; unclaimed ones still fall through to l2.
        if ( code > 0xffffff ) {
            if ( super.onTransact( code, data, reply, flags ) ) {
                return true;
            }
        } else {
            // App calls must start with this interface's token, otherwise enforceInterface throws
            // before l2 sees the data.
            data.enforceInterface( getInterfaceDescriptor() );
        }

        return l2( code, data, reply );
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    /**
     * The default throws a NullPointerException, so every subclass that receives transactions has
     * to override it.
     */
    public boolean l2( final int code, final Parcel data, final Parcel reply ) {
        throw null;
    }
}
