/*
 * Runnable whose type decides how the three generic slots and the timestamp are read. Type 0
 * updates the current screen key and record on service.l, and type 1 passes the slots to
 * UriRegistrar.applyValue. Any other type logs a sanitized screen_view through a ScreenTracker.
 * Each branch casts the slots, so the constructor arguments must match the chosen type.
 */
package app.measurement;

import android.os.Bundle;

import com.google.android.gms.measurement.internal.zzjp;

public final class EventTask implements Runnable {
    public final int type;
    public final Object first;
    public final Object second;
    public final Object third;
    public final long timestamp;
    public final Object owner;

    public EventTask(Object owner, Object first, Object second, Object third, long timestamp, int type) {
    	this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
        this.timestamp = timestamp;
        this.owner = owner;
    }

    @Override
    public final void run() {
    	switch (this.type) {
    		case 0:
    			String s = (String) this.second;
    		    final zzjp service = (zzjp) this.owner;
    		    final String stringExtra = (String) this.first;
    		    // With no first value the record is cleared only when no key is set yet or the key
    		    // equals s; e.g. key "a" with s "b" leaves both untouched, while key "b" clears
    		    // the record.
    		    if (stringExtra == null) {
    		        ServiceEngine l = service.l;
    		        l.getScheduler().checkOnWorkerThread();
    		        String string = l.currentKey;
    		        if (string == null || string.equals(s)) {
    		            l.currentKey = s;
    		            l.currentRecord = null;
    		        }
    		    } else {
    		        final String str = (String) this.third;
    		        final long longExtra = this.timestamp;
    		        final ScreenRecord record = new ScreenRecord(longExtra, str, stringExtra);
    		        ServiceEngine l = service.l;
    		        l.getScheduler().checkOnWorkerThread();
    		        String str2 = l.currentKey;
    		        if (str2 != null) {
    		            str2.equals(s);
    		        }
    		        // With a first value, the key and a new ScreenRecord are stored whatever the
    		        // previous key was.
    		        l.currentKey = s;
    		        l.currentRecord = record;
    		    }
    			break;
                case 1:
    		    UriRegistrar s2 = (UriRegistrar) this.owner;
    		    long n = this.timestamp;
    		    Object obj = this.third;
    		    s2.applyValue(n, obj, (String) this.first, (String) this.second);
    			break;
    default:
                final Bundle bundle = (Bundle) this.first;
                // The caller's bundle is changed in place; screen_name and screen_class are
                // removed before it is handed to sanitize.
                bundle.remove("screen_name");
                bundle.remove("screen_class");
                final ScreenTracker w0 = (ScreenTracker) this.owner;
                final BundleSanitizer s3 = ((ServiceHost) w0.target).bundleSanitizer;
                ServiceHost.verifyInitialized(s3);
                final Bundle c_2 = s3.sanitize("screen_view", bundle, null, false);
                w0.logScreenView((ScreenRecord) this.second, (ScreenRecord) this.third, this.timestamp, true, c_2);
    	}
    }
}
