package jobs;

import socket.SocketClient;

import java.util.Collections;

import org.json.JSONObject;

/**
 * Written from its callers in the visitor-chat SDK's socket (PacketHandler): work for the serial
 * thread. Kind 23 subscribes the socket to a channel again, with the next cid and no reply asked.
 */
public final class Job implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public Job(int kind, Object first, Object second, boolean unused) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        ((SocketClient) first).emit("#subscribe", new JSONObject(Collections.singletonMap("channel", second)));
    }
}
