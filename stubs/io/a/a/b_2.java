/*
 * Stand-in for the SocketCluster client's BasicListener (not served here), under the name the code
 * uses (io.a.a.b_2): connected (with the handshake headers), disconnected, connect error,
 * authentication result of the "#handshake" reply, and a token set by the server.
 */
package io.a.a;

import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFrame;

import java.util.List;
import java.util.Map;

public interface b_2 {

    void a(g socket, Map<String, List<String>> headers);

    void a(g socket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer);

    void a(g socket, WebSocketException cause);

    void a(g socket, Boolean isAuthenticated);

    void a(String token, g socket);
}
