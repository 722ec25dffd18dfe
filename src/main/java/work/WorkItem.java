package work;

import socket.SocketClient;

/**
 * Written from its callers in the visitor-chat SDK's socket (ChannelBinding): work for the serial
 * thread. Kind 26 unsubscribes the socket from a channel, with the next cid.
 */
public final class WorkItem implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public WorkItem(int kind, Object first, Object second, boolean unused) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        ((SocketClient) first).emit("#unsubscribe", second);
    }
}
