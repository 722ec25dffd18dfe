/*
 * Immutable bundle of the view id, Android context and messenger used when constructing a player;
 * the id is the last constructor argument.
 */
package app.platformview;

import android.content.Context;

import runtime.concurrent.Messenger;

public final class PlatformViewCreationParams {
    public final int viewId;
    public final Context context;
    public final Messenger messenger;

    public PlatformViewCreationParams(Context context, Messenger messenger, int i) {
        this.viewId = i;
        this.context = context;
        this.messenger = messenger;
    }
}
