package app.transport;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketListener;

/**
 * Written from its callers in the visitor-chat SDK (app.socket.SocketClient): the WebSocket link of
 * one connect and the listener it reports to. setListener(null) detaches the old link, so that a
 * socket connecting again hears nothing more from it.
 */
public final class SocketTransport {
    public final WebSocket webSocket;
    public WebSocketListener listener;

    public SocketTransport(WebSocket webSocket) {
        this.webSocket = webSocket;
    }

    public void setListener(WebSocketListener listener) {
        if (this.listener != null) {
            webSocket.removeListener(this.listener);
        }
        this.listener = listener;
        if (listener != null) {
            webSocket.addListener(listener);
        }
    }
}
