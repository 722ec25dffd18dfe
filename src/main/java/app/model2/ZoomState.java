/*
 * Groups an IntPair, a SizeInfo and a SettingsStore, stored exactly as passed with no checks; the
 * fields are final, but the SizeInfo they point to is mutable.
 */
package app.model2;

import app.settings.SettingsStore;

public final class ZoomState {
    public final IntPair pair;
    public final SizeInfo sizeInfo;
    public final SettingsStore extra;

    public ZoomState(IntPair pair, SizeInfo sizeInfo, SettingsStore extra) {
        this.pair = pair;
        this.sizeInfo = sizeInfo;
        this.extra = extra;
    }
}
