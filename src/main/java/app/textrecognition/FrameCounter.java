/*
 * Counts how many entries of a TrackSet report active at one moment and packs the entry count and
 * active count into an ActiveCounts.
 */
package app.textrecognition;

import android.os.SystemClock;

import stats.ActiveCounts;
import trackselection.TrackSet;

public abstract class FrameCounter {
    public static ActiveCounts countActive(TrackSet trackSet) {
        // One timestamp serves every entry, so each isActive check sees the same instant.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        int length = trackSet.length();
        int i = 0;
        for (int i2 = 0; i2 < length; i2++) {
            if (trackSet.isActive(i2, elapsedRealtime)) {
                i++;
            }
        }
        return new ActiveCounts(1, 0, length, i, 1);
    }
}
