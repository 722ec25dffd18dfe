/*
 * Stand-in for the SocketCluster client's Socket (not served here; Socket.Channel = a channel),
 * written on nv-websocket-client (served). It speaks the
 * SocketCluster JSON protocol over one WebSocket:
 *   client -> {"event":"#handshake","data":{"authToken":<token or null>},"cid":n}
 *   server -> {"rid":n,"data":{"id":..,"isAuthenticated":true|false,"pingTimeout":..}} (or "error")
 *   client -> {"event":"#subscribe","data":{"channel":name},"cid":n}   reply {"rid":n[,"error":..]}
 *   client -> {"event":"#unsubscribe","data":name,"cid":n}
 *   server -> {"event":"#publish","data":{"channel":name,"data":payload}}  -> channel listener
 *   server -> {"event":"#setAuthToken","data":{"token":t}}  /  {"event":"#removeAuthToken"}
 *   client -> {"event":name,"data":obj}  (emit(event, obj), no reply asked)
 *   keep-alive: server "#1" -> client "#2"; server "" -> client "".
 * Members: seturl(url) sets the URL, setAuthToken(token) sets the auth token, setReconnection(strategy)
 * the reconnect strategy, connectAsync() connects, disconnect() disconnects, isconnected() tells
 * whether the socket is open, setListener(listener) sets the listener, getChannelByName(name) the
 * channel of that name (or null), createChannel(name) creates a channel, emit(event, obj) emits.
 * The reconnect strategy retries failed connection attempts; after a close the listener decides what to do.
 */
package io.github.sac;

import android.os.Handler;
import android.os.Looper;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Socket extends Emitter {

    private String url;
    private String authToken;
    private ReconnectStrategy reconnect;
    private BasicListener listener;
    private WebSocket ws;
    private volatile boolean open;
    private boolean closedByClient;
    private final AtomicInteger counter = new AtomicInteger(0);
    private final Map<Integer, Object[]> acks = new ConcurrentHashMap<>();
    private final Map<String, Channel> channels = new ConcurrentHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Socket(String url) {
        this.url = url;
    }

    public void seturl(String url) {
        this.url = url;
    }

    public void setAuthToken(String token) {
        this.authToken = token;
    }

    public void setReconnection(ReconnectStrategy strategy) {
        this.reconnect = strategy;
    }

    public void setListener(BasicListener listener) {
        this.listener = listener;
    }

    public Channel getChannelByName(String name) {
        return channels.get(name);
    }

    public boolean isconnected() {
        return open;
    }

    public Channel createChannel(String name) {
        Channel channel = new Channel(name);
        channels.put(name, channel);
        return channel;
    }

    /**
     * Opens the WebSocket in the background and sends the handshake once it is open.
     */
    public void connectAsync() {
        closedByClient = false;
        try {
            ws = new WebSocketFactory().setConnectionTimeout(15000).createSocket(url);
        } catch (IOException e) {
            onConnectError(new WebSocketException(com.neovisionaries.ws.client.WebSocketError.SOCKET_CONNECT_ERROR,
                    e.getMessage(), e));
            return;
        }
        ws.addListener(new WebSocketAdapter() {
            @Override
            public void onConnected(WebSocket websocket, Map<String, List<String>> headers) {
                open = true;
                if (reconnect != null) {
                    reconnect.attempts = 0;
                }
                if (listener != null) {
                    listener.onConnected(Socket.this, headers);
                }
                sendHandshake();
            }

            @Override
            public void onConnectError(WebSocket websocket, WebSocketException cause) {
                Socket.this.onConnectError(cause);
            }

            @Override
            public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame,
                                       WebSocketFrame clientCloseFrame, boolean closedByServer) {
                open = false;
                acks.clear();
                if (listener != null) {
                    // Nothing is retried after a close, whereas the SocketCluster client's own
                    // Socket runs its reconnect strategy after a disconnect as well.
                    listener.onDisconnected(Socket.this, serverCloseFrame, clientCloseFrame, closedByServer);
                }
            }

            @Override
            public void onTextMessage(WebSocket websocket, String text) {
                handleText(text);
            }
        });
        ws.connectAsynchronously();
    }

    /**
     * Closes the WebSocket and stops any pending reconnect.
     */
    public void disconnect() {
        closedByClient = true;
        handler.removeCallbacksAndMessages(null);
        if (ws != null) {
            ws.disconnect();
        }
        open = false;
    }

    /**
     * Emits an event with its data; no reply is asked for.
     */
    public void emit(String event, Object data) {
        JSONObject frame = new JSONObject();
        try {
            frame.put("event", event);
            frame.put("data", data == null ? JSONObject.NULL : data);
        } catch (JSONException e) {
            return;
        }
        send(frame.toString());
    }

    private void onConnectError(WebSocketException cause) {
        open = false;
        if (listener != null) {
            listener.onConnectError(this, cause);
        }
        if (!closedByClient && reconnect != null && reconnect.mayRetry()) {
            reconnect.attempts++;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!closedByClient) {
                        connectAsync();
                    }
                }
            }, reconnect.delay);
        }
    }

    private void sendHandshake() {
        JSONObject data = new JSONObject();
        try {
            data.put("authToken", authToken == null ? JSONObject.NULL : authToken);
        } catch (JSONException e) {
            return;
        }
        sendWithAck("#handshake", data, "#handshake", new HandshakeAck() {
            @Override
            public void done(String name, Object error, Object reply) {
                boolean authenticated = false;
                if (error == null && reply instanceof JSONObject) {
                    authenticated = ((JSONObject) reply).optBoolean("isAuthenticated", false);
                }
                if (listener != null) {
                    listener.onAuthentication(Socket.this, authenticated);
                }
            }
        });
    }

    private interface HandshakeAck {
        void done(String name, Object error, Object data);
    }

    private void sendWithAck(String event, Object data, String name, Object ack) {
        int cid = counter.incrementAndGet();
        JSONObject frame = new JSONObject();
        try {
            frame.put("event", event);
            frame.put("data", data == null ? JSONObject.NULL : data);
            frame.put("cid", cid);
        } catch (JSONException e) {
            return;
        }
        if (ack != null) {
            acks.put(cid, new Object[]{name, ack});
        }
        send(frame.toString());
    }

    private void send(String text) {
        WebSocket socket = ws;
        if (socket != null && open) {
            socket.sendText(text);
        }
    }

    private void handleText(String text) {
        if ("#1".equals(text)) {
            send("#2");
            return;
        }
        if (text.isEmpty()) {
            send("");
            return;
        }
        JSONObject message;
        try {
            message = new JSONObject(text);
        } catch (JSONException e) {
            return;
        }
        if (message.has("rid")) {
            Object[] pending = acks.remove(message.optInt("rid"));
            if (pending != null) {
                Object error = message.isNull("error") ? null : message.opt("error");
                Object data = message.isNull("data") ? null : message.opt("data");
                if (pending[1] instanceof HandshakeAck) {
                    ((HandshakeAck) pending[1]).done((String) pending[0], error, data);
                } else {
                    ((Ack) pending[1]).call((String) pending[0], error, data);
                }
            }
            return;
        }
        String event = message.optString("event", "");
        Object data = message.isNull("data") ? null : message.opt("data");
        if ("#publish".equals(event) && data instanceof JSONObject) {
            JSONObject publish = (JSONObject) data;
            String channelName = publish.optString("channel");
            Channel channel = channels.get(channelName);
            Object payload = publish.isNull("data") ? null : publish.opt("data");
            if (channel != null && channel.listener != null && payload != null) {
                channel.listener.call(channelName, payload);
            }
        } else if ("#setAuthToken".equals(event) && data instanceof JSONObject) {
            authToken = ((JSONObject) data).optString("token", null);
            if (listener != null) {
                listener.onSetAuthToken(authToken, this);
            }
        } else if ("#removeAuthToken".equals(event)) {
            authToken = null;
        } else if (!event.isEmpty()) {
            handleEmit(event, data);
        }
    }

    /**
     * A channel: subscribe(ack) subscribes, unsubscribe() unsubscribes, onMessage(listener) sets the
     * listener for the messages published on it.
     */
    public class Channel {

        private final String name;
        private Emitter.Listener listener;

        Channel(String name) {
            this.name = name;
        }

        public String getChannelName() {
            return name;
        }

        public void subscribe(Ack ack) {
            Map<String, Object> data = new HashMap<>();
            data.put("channel", name);
            sendWithAck("#subscribe", new JSONObject(data), name, ack);
        }

        public void unsubscribe() {
            sendWithAck("#unsubscribe", name, name, null);
        }

        public void onMessage(Emitter.Listener listener) {
            this.listener = listener;
        }
    }
}
