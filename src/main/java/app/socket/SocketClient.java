/*
 * Holds a single connection to a socket cluster endpoint and starts it only once the session has a
 * non-empty link name. On later calls, connect reuses an existing disconnected socket: it detaches
 * the transport listener and clears the options before reconnecting. On the first call it builds
 * the socket with reconnect options, the stored access token and a SocketListener bound to this
 * object. isConnected reads the socket's state, and close disconnects it.
 */
package app.socket;

import com.google.gson.Gson;
import serialization.GsonHolder;

import app.config.Environment;
import app.sync.AppSettingsDataSource;

import app.logging.DebugLog;
import app.core.ResultUnwrapper;

import android.content.SharedPreferences;

import app.transport.SocketTransport;

import socket.ReconnectOptions;

import java.util.logging.Level;

public final
class SocketClient implements SocketController.Client {
    /**
     * Stays null until connect sees a non-empty link name; once created, it is kept and reused by
     * every later connect.
     */
    public socket.SocketClient socket;
    public final AppSettingsDataSource config;
    public final Environment environment;
    public final Gson connector;
    public
    SocketClient(final AppSettingsDataSource config) {super();
        this.config= config;
        this.environment=Environment.INSTANCE;
        this.connector=GsonHolder.get(); }
    public
    final boolean isConnected() {
        final socket.SocketClient socket= this.socket;
        // The result is true only when a socket exists and its connected report equals
        // Boolean.TRUE, so a null report counts as not connected.
        return socket != null && (socket != null ? Boolean.TRUE.equals(socket.isConnected()) : false); }
    public
    final void connect() {
            final AppSettingsDataSource config = this.config;
            if(config.session.getLinkName().length() > 0) {
                DebugLog.INSTANCE.d("LinkName " + config.session.getLinkName());
                socket.SocketClient socket = this.socket;
                // An existing socket that is already connected matches neither branch, so a
                // repeated connect leaves it untouched.
                if(socket != null && !socket.isConnected()) {
                    if(this.socket != null) {final SocketTransport transport=this.socket.transport;
                        if(transport != null) transport.setListener(null);
this.socket.options=null; }
                    if(this.socket != null) this.socket.connect();
                } else if(this.socket == null) {
                    final String url="wss://" + this.config.server.host + "/socketcluster/";
                    this.socket=new socket.SocketClient(url);
this.socket.url=url;
                    final ReconnectOptions reconnectOptions=new ReconnectOptions();
                    ReconnectOptions.logger.setLevel(Level.INFO);
                    reconnectOptions.currentDelay=2000;
                    reconnectOptions.maxDelay=30000;
                    reconnectOptions.backoffFactor=1.0F;
                    reconnectOptions.pendingTimeout=null;
                    reconnectOptions.attemptNumber=0;
                    reconnectOptions.currentDelay=30000;
                    reconnectOptions.pendingTimeout=100;
this.socket.options=reconnectOptions;
                    if(this.socket != null) {
                        final SharedPreferences preferences=ResultUnwrapper.preferences;
                        // A missing token reads as the empty string, and that empty string is then
                        // stored as the auth token.
                        final String token=preferences.getString("PREF_ACCESS_TOKEN", "");
                        this.socket.authToken= token != null ? token : "";
                    }
                    // The listener is set before connecting, so that the handshake's answer finds it.
                    if(this.socket != null) this.socket.multiplexedHandler=new SocketListener(this);
                    if(this.socket != null) this.socket.connect();
                    // The socket's own logger is switched off only after connect has been called
                    // on it.
                    if(this.socket != null) this.socket.logger.setLevel(Level.OFF);
                }} else DebugLog.INSTANCE.d("LinkName empty"); }
    // Closing drops the link for good: the socket stops reconnecting.
    @Override
    public final void close(final String reason) {
        // Does nothing when connect never created a socket; the reason argument is not used.
        if(this.socket != null) this.socket.disconnect(); }
}
