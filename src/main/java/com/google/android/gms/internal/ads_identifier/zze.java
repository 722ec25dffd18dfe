/*
 * Resolves a binder into an advertising-ID service handle: a same-process object that already
 * implements the interface is returned as is, otherwise a proxy wraps the binder.
 */
package com.google.android.gms.internal.ads_identifier;

import app.adsidentifier.AdvertisingIdServiceProxy;
import app.adsidentifier.IAdvertisingIdService;

import android.os.IBinder;
import android.os.IInterface;

public abstract class zze extends zzb implements IAdvertisingIdService {

    public static IAdvertisingIdService zza(IBinder binder) {
        // A null binder gives null, not a proxy.
        if(binder == null) return null;

        IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        if (iInterface instanceof IAdvertisingIdService) {
            return (IAdvertisingIdService)iInterface;
        }

        return new AdvertisingIdServiceProxy(binder);
    }
}
