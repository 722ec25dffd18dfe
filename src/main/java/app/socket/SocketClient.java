package app.socket;

import app.connection.Connector;
import app.provider.Connectors;

import app.config.Environment;
import app.sync.AppSettingsDataSource;

import app.logging.DebugLog;
import app.ui.helpers.AppPreferences;

import android.content.SharedPreferences;

import app.location.MultiplexedHandler;

import app.transport.SocketTransport;

import socket.FragmentConversationDetailBinding;
import socket.ReconnectOptions;

import java.util.logging.Level;
import java.util.logging.Logger;

public final
class SocketClient {
    public FragmentConversationDetailBinding socket;
    public final AppSettingsDataSource config;
    public final Environment environment;
    public final Connector connector;
    public
    SocketClient(final AppSettingsDataSource config) {super();
        this.config= config;
        this.environment=Environment.INSTANCE;
        this.connector=Connectors.get(); }
    public
    final boolean isConnected() {
        final FragmentConversationDetailBinding socket= this.socket;
        // False when there is no socket, or when its state is anything but Boolean.TRUE, including
        // null.
        return socket != null && (socket != null ? socket.isConnected().equals(Boolean.TRUE) : false); }
    public
    final void connect() {
            final AppSettingsDataSource config = this.config;
            // Nothing connects while the link name is empty; that case only logs.
            if(config.session.getLinkName().length() > 0) {
                DebugLog.INSTANCE.d("LinkName " + config.session.getLinkName());
                FragmentConversationDetailBinding socket = this.socket;
                // An existing connected socket is left untouched. A disconnected one is reused
                // rather than rebuilt.
                if(socket != null && !socket.isConnected()) {
                    // The old transport listener and reconnect options are cleared before the same
                    // socket reconnects.
                    if(this.socket != null) {final SocketTransport transport=(SocketTransport) this.socket.transport;
                        if(transport != null) transport.setListener(null);
this.socket.reconnectOptions=null; }
                    if(this.socket != null) this.socket.connect();
                } else if(this.socket == null) {
                    final String url="wss://" + this.config.server.host + "/socketcluster/";
                    this.socket=new FragmentConversationDetailBinding(url);
this.socket.url=url;
                    final ReconnectOptions reconnectOptions=new ReconnectOptions();
                    ReconnectOptions.LOGGER.setLevel(Level.INFO);
                    reconnectOptions.interval=2000;
                    reconnectOptions.maxInterval=30000;
                    reconnectOptions.decay=1.0F;
                    reconnectOptions.maxAttempts=null;
                    reconnectOptions.attempts=0;
                    // These later assignments override the earlier ones. interval ends at 30000
                    // ms, equal to maxInterval, and maxAttempts ends at 100 instead of null.
                    reconnectOptions.interval=30000;
                    reconnectOptions.maxAttempts=100;
this.socket.reconnectOptions=reconnectOptions;
                    if(this.socket != null) {
                        final SharedPreferences preferences=AppPreferences.preferences;
                        // A missing token is sent as an empty string.
                        final String token=preferences.getString("PREF_ACCESS_TOKEN", "");
                        this.socket.authToken= token != null ? token : "";
                    }
                    if(this.socket != null) this.socket.connect();
                    // Socket logging is silenced only after connect() has been called.
                    if(this.socket != null) ((Logger) this.socket.logger).setLevel(Level.OFF);
                    if(this.socket != null) this.socket.messageHandler=new MultiplexedHandler(5, this);
                }} else DebugLog.INSTANCE.d("LinkName empty"); }
}
