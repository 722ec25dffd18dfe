/*
 * Calls ensureReady and then handleRequest with the stored request and bundle on service.l,
 * returning the result to whoever submitted the callable.
 */
package app.measurement;

import android.os.Bundle;

import com.google.android.gms.measurement.internal.zzjp;

import java.util.concurrent.Callable;

public final class BundleCallable implements Callable {
	public final int type;
    public final AppRequest request;
    public final Bundle bundle;
    public final zzjp service;

	public BundleCallable(zzjp service, AppRequest request, Bundle bundle, int i) {
		this.type = i;
	    this.service = service;
	    this.request = request;
	    this.bundle = bundle;
	}
	
    @Override
    public final Object call() {
    	// Both branches make the same two calls, so type does not change the result.
    	switch(type) {
    		case 0:
    	this.service.l.ensureReady();
        return this.service.l.handleRequest(this.request, this.bundle);
    	default:
    		this.service.l.ensureReady();
            return this.service.l.handleRequest(this.request, this.bundle);
    	}
    }
}
