/*
 * Timer task making one reconnect attempt for a SocketClient: it counts the attempt, grows the
 * stored delay, builds a fresh WebSocket from the client's factory, URL and headers, attaches the
 * client's PacketHandler and connects. Failures are logged and handed back to client.reconnect;
 * connect failures are also reported to the client's SocketListener. After an attempt it cancels
 * its own timer, so each timer serves one attempt.
 */
package socket;

import com.neovisionaries.ws.client.WebSocketFactory;

import app.socket.SocketListener;

import com.neovisionaries.ws.client.StatusLine;

import com.neovisionaries.ws.client.OpeningHandshakeException;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Logger;

public final class ReconnectTask extends TimerTask {

    public final SocketClient owner;
    public final Timer timer;

    public ReconnectTask(SocketClient socketClient, Timer timer) {
        this.owner = socketClient;
        this.timer = timer;
    }

    @Override
    public final void run() {
        SocketClient client = owner;
        ReconnectOptions reconnectOptions = (ReconnectOptions) client.options;
        Logger logger = (Logger) client.logger;
        if (reconnectOptions == null) {
            logger.warning("Unable to reconnect: reconnection is null");
            return;
        }
        // attemptNumber is unboxed here, so it must be non-null; the handshake resets it to 0.
        reconnectOptions.attemptNumber = reconnectOptions.attemptNumber.intValue() + 1;
        String message = "Attempt number :" + reconnectOptions.attemptNumber;
        ReconnectOptions.logger.info(message);

        // Grow the delay by the backoff factor, capped at the maximum.
        int currentDelay = reconnectOptions.currentDelay;
        int maxDelay = reconnectOptions.maxDelay;
        // The assignment inside the condition grows the delay only while it is below the cap:
        // delay 2000, factor 1.5 and cap 5000 give 3000, then 4500, then 6750 clamped to 5000,
        // after which it stays.
        if (currentDelay < maxDelay && (reconnectOptions.currentDelay = (int) (currentDelay * reconnectOptions.backoffFactor)) > maxDelay) {
            reconnectOptions.currentDelay = maxDelay;
        }

        try {
            // This early return skips the cleanup at the end, so the timer is cancelled here as
            // well.
            client.webSocket = ((WebSocketFactory) client.socketFactory).createSocket((String) client.url);
        } catch (IOException e) {
            logger.severe(e.toString());
            client.reconnect();
            timer.cancel();
            timer.purge();
            return;
        }
        ((WebSocket) client.webSocket).addExtension("permessage-deflate; client_max_window_bits");
        for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) client.headers).entrySet()) {
            ((WebSocket) client.webSocket).addHeader((String) entry.getKey(), (String) entry.getValue());
        }
        ((WebSocket) client.webSocket).addListener((PacketHandler) client.packetHandler);
        // The same PacketHandler listens on every new socket, so each successful connect sends a
        // handshake; OpeningHandshakeException extends WebSocketException and is caught first to
        // dump the status line and headers.
        try {
            ((WebSocket) client.webSocket).connect();
        } catch (OpeningHandshakeException e) {
            logger.severe(e.toString());
            logger.info("=== Status Line ===");
            StatusLine statusLine = e.getStatusLine();
            logger.info("HTTP Version  = \n" + statusLine.getHttpVersion());
            logger.info("Status Code   = \n" + statusLine.getStatusCode());
            logger.info("Reason Phrase = \n" + statusLine.getReasonPhrase());
            logger.info("=== HTTP Headers ===");
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) e.getHeaders()).entrySet()) {
                String key = (String) entry.getKey();
                List value = (List) entry.getValue();
                if (value != null && value.size() != 0) {
                    Iterator iterator = value.iterator();
                    while (iterator.hasNext()) {
                        // Each header value is logged joined directly to its key; a key with no
                        // values is logged alone.
                        logger.info(key + (String) iterator.next() + "\n");
                    }
                    continue;
                }
                logger.info(key);
            }
            ((SocketListener) client.multiplexedHandler).onConnectError(client, e);
            client.reconnect();
        } catch (WebSocketException e) {
            ((SocketListener) client.multiplexedHandler).onConnectError(client, e);
            client.reconnect();
        }
        // Reached after success or a caught connect failure, ending this timer so it runs no
        // further tasks.
        timer.cancel();
        timer.purge();
    }

}
