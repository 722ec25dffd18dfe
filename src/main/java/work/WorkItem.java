package work;

import socket.SocketClient;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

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
        SocketClient client = (SocketClient) first;
        JSONObject message = new JSONObject();
        try {
            message.put("event", "#unsubscribe");
            message.put("data", (String) second);
            message.put("cid", ((AtomicInteger) client.cidCounter).getAndIncrement());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        client.webSocket.sendText(message.toString());
    }
}
