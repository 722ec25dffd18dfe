/*
 * Logs a debug line when a channel subscription succeeds, worded by the integer type fixed at
 * construction: 0 and 1 pick their own labels, and any other value picks the third.
 */
package app.socket;

import app.logging.DebugLog;

public final
class ChannelListener {
    /* Selects which channel kind is reported on subscription. */
    public final int type;
    public final SocketClient socketClient;
    public
    ChannelListener(final SocketClient socketClient, int type) {this.type=type;
        this.socketClient= socketClient; }
    public final
    void onSubscribed(final Object triggerResult, final String channelName, final Object channelResult) {
        // The trigger and channel results are not read; only the channel name reaches the log.
        switch(this.type) {
            case 0: { DebugLog.INSTANCE.d("Channel contactUnVerified subscribed ---> " + channelName + " Success fully"); }
            break;
            case 1: { DebugLog.INSTANCE.d("Channel contactVerified subscribed ---> " + channelName + " Success fully"); }
            break;
            default: { DebugLog.INSTANCE.d("Channel tenantSpecific subscribed ---> " + channelName + " Success fully"); }
            break;
        }
    }
}
