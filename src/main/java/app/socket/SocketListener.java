package app.socket;

import app.logging.DebugLog;
import app.model.Channel;
import app.model.ChannelsItem;

import com.neovisionaries.ws.client.WebSocketException;

import org.json.JSONException;
import org.json.JSONObject;

import socket.ChannelBinding;
import socket.SerialThread;

/**
 * The socket's listener, as kind 5 of app/location/MultiplexedHandler does it (that merged class
 * stays out of the build: its other kinds are media, camera and engine internals). When the
 * handshake says authenticated and the socket is open, the visitor's channels are joined: the
 * contact's unverified channel, its verified one (skipped while its name is empty) and the
 * workspace's own. Each is subscribed with a ChannelListener for the reply; the contact channels
 * share one SocketEventListener, the workspace channel has its own.
 */
public final class SocketListener {
    public final SocketClient target;

    public SocketListener(SocketClient target) {
        this.target = target;
    }

    public void authenticateSocket(socket.SocketClient socket, Boolean bool) {
        if (bool) {
            Channel channel = target.config.getChannel();
            ChannelsItem names = channel != null ? channel.getChannels() : null;
            if (target.isConnected() && names != null) {
                SocketEventListener listener = new SocketEventListener(target, 0);
                join(socket, names.getContactUnVerifiedChannelName(), 0, listener);
                String userName = names.getContactVerifiedChannelName();
                if (userName != null && userName.length() > 0) {
                    join(socket, userName, 1, listener);
                }
                join(socket, names.getTenantSpecificChannelNameForWidget(), 2, new SocketEventListener(target, 1));
            } else {
                DebugLog.INSTANCE.d("Your socket is not connected yet");
            }
            DebugLog.INSTANCE.d("socket is authenticated");
        } else {
            DebugLog.INSTANCE.d("Authentication is required (optional)");
        }
    }

    public void onConnectError(socket.SocketClient socket, WebSocketException connectError) {
        DebugLog.INSTANCE.d("Got connect error " + connectError);
    }

    /**
     * Takes the channel of that name (made when the socket has none), subscribes it on the serial
     * thread with a reply listener of the given type, and binds the channel's listener.
     */
    private void join(final socket.SocketClient socket, final String name, int type, SocketEventListener listener) {
        ChannelBinding binding = socket.channelBindings.get(name);
        if (binding == null) {
            binding = socket.createChannel(name);
        }
        final ChannelListener ack = new ChannelListener(target, type);
        SerialThread.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject message = new JSONObject();
                try {
                    message.put("event", "#subscribe");
                    JSONObject data = new JSONObject();
                    // The reply is matched by cid: the entry is stored under the counter's value
                    // that the message then takes.
                    socket.pendingAcks.put(Long.valueOf(socket.cidCounter.longValue()), new Object[]{name, ack});
                    data.put("channel", name);
                    message.put("data", data);
                    message.put("cid", socket.cidCounter.getAndIncrement());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                socket.webSocket.sendText(message.toString());
            }
        });
        binding.bind(listener);
    }
}
