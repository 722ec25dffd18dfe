/*
 * Listens on a WebSocket for a SocketClient: on each connection it resets the call counter and
 * retry count and sends a #handshake carrying the auth token; on each text frame it parses JSON
 * and routes it by shape. Authentication results, channel publishes, token changes, named events
 * and replies to earlier calls each go to the matching handler or map on the shared SocketClient.
 * Errors during routing are logged rather than thrown.
 */
package socket;

import app.socket.ChannelListener;
import callbacks.AckEventHandler;
import callbacks.EventHandler;

import app.socket.SocketListener;

import logging.LoggerHolder;

import common.ButtonVisibility;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketFrame;

import jobs.Job;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class PacketHandler extends WebSocketAdapter {

    public final SocketClient socket;

    public PacketHandler(SocketClient socketClient) {
        this.socket = socketClient;
    }

    @Override
    public void onConnected(WebSocket websocket, Map<String, List<String>> headers) throws Exception {
        // Headers are forwarded only when the library supplies them as a TreeMap; otherwise null
        // is passed.
        sendHandshake(websocket, headers instanceof TreeMap ? (TreeMap) headers : null);
    }

    @Override
    public void onTextFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {
        handleMessage(frame);
    }

    /**
     * The counter restarts at 1 and the handshake takes that cid, leaving 2 for the next call;
     * attemptNumber returns to 0 so retry counting starts over after a successful connect.
     */
    public final void sendHandshake(WebSocket webSocketConnection, TreeMap treeMap) throws JSONException {
        ((AtomicInteger) socket.cidCounter).set(1);
        ReconnectOptions reconnectOptions = (ReconnectOptions) socket.options;
        if (reconnectOptions != null) {
            reconnectOptions.attemptNumber = 0;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("event", "#handshake");
        JSONObject jsonObject2 = new JSONObject();
        // With a null token, org.json drops the key, so data is an empty object.
        jsonObject2.put("authToken", (String) socket.authToken);
        jsonObject.put("data", jsonObject2);
        jsonObject.put("cid", ((AtomicInteger) socket.cidCounter).getAndIncrement());
        webSocketConnection.sendText(jsonObject.toString());
        LoggerHolder.logger.debug("Connected to endpoint");
    }

    public final void handleMessage(WebSocketFrame webSocketMessage) throws JSONException {
        String str;
        byte[] payload = webSocketMessage.getPayload();
        if (payload != null) {
            try {
                str = new String(payload, 0, payload.length, "UTF-8");
            } catch (UnsupportedEncodingException | IndexOutOfBoundsException unused) {
                str = null;
            }
        } else {
            str = null;
        }
        // Parsing happens outside the try below, so a malformed frame throws a JSONException to
        // the caller instead of being logged.
        JSONObject jsonObject = new JSONObject(str);
        Logger logger = (Logger) socket.logger;
        logger.info("Message :" + jsonObject.toString());
        try {
            Object data = jsonObject.opt("data");
            Integer rid = (Integer) jsonObject.opt("rid");
            Integer cid = (Integer) jsonObject.opt("cid");
            String event = (String) jsonObject.opt("event");
            // Order matters: data holding isAuthenticated wins over any event name, then #publish,
            // #removeAuthToken and #setAuthToken, then any other event, and no event means a
            // reply; codes 1 to 6 go through ButtonVisibility.ordinalOf, and the cases below
            // handle them in that order.
            switch (ButtonVisibility.ordinalOf(data instanceof JSONObject && ((JSONObject) data).opt("isAuthenticated") != null ? 1
                    : event != null
                    ? event.equals("#publish") ? 2 : event.equals("#removeAuthToken") ? 3 : event.equals("#setAuthToken") ? 4 : 5
                    : 6)) {
                case 0:
                    boolean authenticated = ((JSONObject) data).getBoolean("isAuthenticated");

                    SocketListener multiplexedHandler = (SocketListener) socket.multiplexedHandler;
                    multiplexedHandler.authenticateSocket(socket, authenticated);

                    // After reporting authentication, a Job is queued on the serial thread for
                    // every channel in channelBindings, using that binding's socket and name.
                    Iterator it = ((ConcurrentHashMap) socket.channelBindings).entrySet().iterator();
                    while (it.hasNext()) {
                        ChannelBinding channel = (ChannelBinding) ((Map.Entry) it.next()).getValue();
                        SocketClient channelSocket = channel.socket;
                        String channelName = channel.channelName;

                        SerialThread.execute(new Job(23, channelSocket, channelName, false));
                    }
                    break;
                case 1:
                    String string = ((JSONObject) data).getString("channel");
                    Object opt = ((JSONObject) data).opt("data");
                    // The handler comes from channelListeners, filled by ChannelBinding.bind; a
                    // publish for an unbound channel is dropped.
                    EventHandler eventHandler = (EventHandler) ((ConcurrentHashMap) socket.channelListeners).get(string);
                    if (eventHandler != null) {
                        eventHandler.handle(opt, string);
                    }
                    break;
                case 2:
                    socket.authToken = null;
                    break;
                case 3:
                    String string2 = ((JSONObject) data).getString("token");
                    socket.authToken = string2;
                    LoggerHolder.logger.debug(new Object[]{"Token is ".concat(string2)});
                    break;
                case 4:
                    // An acknowledgement listener takes precedence; a plain event listener is
                    // tried only when none exists, and with neither the event is ignored.
                    AckEventHandler ackEventHandler = (AckEventHandler) ((ConcurrentHashMap) socket.ackEventListeners).get(event);
                    if (ackEventHandler != null) {
                        // The answer goes back with the event's cid as its rid.
                        ackEventHandler.handle(data, event, (error, reply) -> {
                            JSONObject answer = new JSONObject();
                            try {
                                answer.put("error", error);
                                answer.put("data", reply);
                                answer.put("rid", cid);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // socket.webSocket is read when the responder is called, so a reply
                            // made after a reconnect goes out on the newer connection.
                            socket.webSocket.sendText(answer.toString());
                        });
                    } else {
                        EventHandler eventHandler2 = (EventHandler) ((ConcurrentHashMap) socket.eventListeners).get(event);
                        if (eventHandler2 != null) {
                            eventHandler2.handle(data, event);
                        }
                    }
                    break;
                case 5:
                    // Pending acks are keyed by Long, so the int rid is widened before lookup; a
                    // missing rid throws inside the try and is only logged.
                    if (((HashMap) socket.pendingAcks).containsKey((long) rid.intValue())) {
                        Object[] objArr = (Object[]) ((HashMap) socket.pendingAcks).remove(Long.valueOf(rid.intValue()));
                        if (objArr != null) {
                            // Entries hold the channel name at index 0 and the listener at index
                            // 1; the reply's top-level error and data go to the listener.
                            ChannelListener channelListener = (ChannelListener) objArr[1];
                            if (channelListener != null) {
                                String name = (String) objArr[0];
                                channelListener.onSubscribed(jsonObject.opt("error"), name, jsonObject.opt("data"));
                            } else {
                                logger.warning("ack function is null with rid " + rid);
                            }
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            // Bad casts, missing fields and handler failures all end here as a severe log entry
            // instead of propagating.
            logger.severe(e.toString());
        }
    }
}
