package socket;

import app.socket.SocketListener;
import app.transport.SocketTransport;
import callbacks.AckEventHandler;
import callbacks.EventHandler;

import com.neovisionaries.ws.client.OpeningHandshakeException;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Written from its callers in the visitor-chat SDK (app.socket.SocketClient, which names it
 * FragmentConversationDetailBinding, and PacketHandler, ReconnectTask and ChannelBinding beside it):
 * the SocketCluster client's socket, on nv-websocket-client. connect() opens the WebSocket to url;
 * PacketHandler sends the handshake with authToken once it is open and hands on what arrives. A
 * failed connect tells the listener and retries through ReconnectTask while options allow.
 */
public final class SocketClient {

    public String url;
    public String authToken;
    public ReconnectOptions options;
    public final Logger logger = Logger.getLogger(SocketClient.class.getName());
    /** The socket's listener: authentication result and connect errors. */
    public SocketListener multiplexedHandler;
    public final AtomicInteger cidCounter = new AtomicInteger(1);
    /** Subscriptions waiting for the server's reply, by cid: {channel name, ChannelListener}. */
    public final HashMap<Long, Object[]> pendingAcks = new HashMap<>();
    public final ConcurrentHashMap<String, ChannelBinding> channelBindings = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, EventHandler> channelListeners = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, AckEventHandler> ackEventListeners = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, EventHandler> eventListeners = new ConcurrentHashMap<>();
    public final WebSocketFactory socketFactory = new WebSocketFactory().setConnectionTimeout(5000);
    public final HashMap<String, String> headers = new HashMap<>();
    public final PacketHandler packetHandler = new PacketHandler(this);
    public WebSocket webSocket;
    /** The link of the last connect, which carries packetHandler. */
    public SocketTransport transport;

    public SocketClient(String url) {
        this.url = url;
    }

    public Boolean isConnected() {
        return webSocket != null && webSocket.isOpen();
    }

    public ChannelBinding createChannel(String name) {
        ChannelBinding channel = new ChannelBinding(this, name);
        channelBindings.put(name, channel);
        return channel;
    }

    public void connect() {
        try {
            webSocket = socketFactory.createSocket(url);
        } catch (IOException e) {
            logger.severe(e.toString());
            return;
        }
        webSocket.addExtension("permessage-deflate; client_max_window_bits");
        for (java.util.Map.Entry<String, String> entry : headers.entrySet()) {
            webSocket.addHeader(entry.getKey(), entry.getValue());
        }
        transport = new SocketTransport(webSocket);
        transport.setListener(packetHandler);
        try {
            webSocket.connect();
        } catch (WebSocketException e) {
            if (e instanceof OpeningHandshakeException) {
                logger.severe(e.toString() + " " + ((OpeningHandshakeException) e).getStatusLine());
            }
            if (multiplexedHandler != null) {
                multiplexedHandler.onConnectError(this, e);
            }
            reconnect();
        }
    }

    /** Runs a ReconnectTask after the current delay, unless the attempts are used up. */
    public void reconnect() {
        ReconnectOptions reconnectOptions = options;
        if (reconnectOptions == null) {
            logger.warning("Unable to reconnect: reconnection is null");
            return;
        }
        if (reconnectOptions.pendingTimeout != null && reconnectOptions.attemptNumber >= reconnectOptions.pendingTimeout) {
            reconnectOptions.attemptNumber = 0;
            logger.warning("Unable to reconnect: max reconnection attempts reached");
            return;
        }
        Timer timer = new Timer();
        timer.schedule(new ReconnectTask(this, timer), reconnectOptions.currentDelay);
    }

    public void disconnect() {
        options = null;
        if (webSocket != null) {
            webSocket.disconnect();
        }
    }

    /** Sends one event to the server with the next cid (subscribe, unsubscribe). */
    public void emit(String event, Object data) {
        JSONObject message = new JSONObject();
        try {
            message.put("event", event);
            message.put("data", data);
            message.put("cid", cidCounter.getAndIncrement());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        webSocket.sendText(message.toString());
    }
}
