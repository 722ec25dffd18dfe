/*
 * Stand-in for the SocketCluster client's BasicListener (not served here): connected (with the
 * handshake headers), disconnected, connect error, authentication result of the "#handshake"
 * reply, and a token set by the server.
 */
package io.github.sac;

import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFrame;

import java.util.List;
import java.util.Map;

public interface BasicListener {

    void onConnected(Socket socket, Map<String, List<String>> headers);

    void onDisconnected(Socket socket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer);

    void onConnectError(Socket socket, WebSocketException cause);

    void onAuthentication(Socket socket, Boolean isAuthenticated);

    void onSetAuthToken(String token, Socket socket);
}
