/*
 * Callable that calls ensureReady on service.l, requires its data store to be initialized, and
 * returns a lookup using the three stored strings in order.
 */
package app.measurement;

import com.google.android.gms.measurement.internal.zzjp;

import java.util.concurrent.Callable;

public final class QueryCallable implements Callable {
    public final int type;
	public final String first;
    public final String second;
    public final String third;
    public final zzjp service;

    public QueryCallable(zzjp service, String str, String str2, String str3, int i) {
    	this.type = i;
        this.service = service;
        this.first = str;
        this.second = str2;
        this.third = str3;
    }
    
    @Override
    public final Object call() {
        // Types 0 and 1 both return findEntries, while 2 and every other value return findRecords;
        // the type only chooses which lookup runs.
        switch(type) {
            case 0:
            	this.service.l.ensureReady();
                DataStore store = this.service.l.dataStore;
                // requireInitialized runs after ensureReady in every branch, so each lookup sees a
                // readied service.l and an initialized store.
                ServiceEngine.requireInitialized(store);
                return store.findEntries(this.first, this.second, third);
            case 1:
            	this.service.l.ensureReady();
                store = this.service.l.dataStore;
                ServiceEngine.requireInitialized(store);
                return store.findEntries(this.first, this.second, third);
            case 2:
            	this.service.l.ensureReady();
                store = this.service.l.dataStore;
                ServiceEngine.requireInitialized(store);
                return store.findRecords(this.first, this.second, third);
            default:
            	this.service.l.ensureReady();
                store = this.service.l.dataStore;
                ServiceEngine.requireInitialized(store);
                return store.findRecords(this.first, this.second, third);
        }
    }
}
