/*
 * Part of the replacement server that stands in for the CRM's web API: the messenger's realtime
 * socket. A minimal RFC 6455 WebSocket server on a plain ServerSocket speaking the
 * SocketCluster-style JSON protocol that the app's socket client uses: #handshake (answered as
 * authenticated), #subscribe / #unsubscribe to channels, #publish to a channel (delivered to every
 * other subscriber), and "#1"/"#2" pings. Messages posted over HTTP reach the workspace channels.
 * The server socket is made by CrmServer.startSocket: with TLS on 127.0.0.2 (the tenant hosts in
 * the hosts file) for the HTTPS server, plain on 127.0.0.1 otherwise. A plain HTTP request that
 * comes to it (the tenant host's own routes, such as the contact import's upload) is answered by
 * the server's routes.
 */
package crmserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class ChatSocketServer {

    private static final List<ChatSocketServer> RUNNING = new CopyOnWriteArrayList<>();

    private final ServerSocket server;
    private final DataStore store;
    private final List<Client> clients = new CopyOnWriteArrayList<>();

    /** The server whose routes answer the plain HTTPS requests that come to this listener. */
    private final CrmServer http;

    private final Thread acceptThread;

    ChatSocketServer(DataStore store, ServerSocket server, CrmServer http) {
        this.store = store;
        this.server = server;
        this.http = http;
        RUNNING.add(this);
        acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "crmserver-socket");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    int port() {
        return server.getLocalPort();
    }

    void stop() {
        RUNNING.remove(this);
        try {
            server.close();
            // the port is free once the accept call that holds it has returned: a server started
            // next on the same port can bind it
            acceptThread.join(5000);
        } catch (IOException ignored) {
            // closing
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        for (Client c : clients) {
            c.close();
        }
    }

    /**
     * Delivers a server-side event: to the channel itself and, for conversation events, to every
     * workspace/user channel ("link-...") as {"type":"NEW_MESSAGE","data":{...}}.
     */
    static void publish(String channel, JsonObject message) {
        publish(channel, "NEW_MESSAGE", message);
    }

    /** As {@link #publish(String, JsonObject)}, as {"type":TYPE,"data":{...}} (CHANGE_ASSIGNEE, ...). */
    static void publish(String channel, String type, JsonObject message) {
        JsonObject payload = new JsonObject();
        payload.addProperty("type", type);
        payload.add("data", message);
        for (ChatSocketServer s : RUNNING) {
            for (Client c : s.clients) {
                for (String ch : c.channels) {
                    if (ch.equals(channel) || ch.startsWith("link-")) {
                        c.sendPublish(ch, payload);
                    }
                }
            }
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                final Socket s = server.accept();
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(s);
                    }
                }, "crmserver-socket-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        Client c = null;
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            String key = null;
            String request = readLine(in);
            java.util.Map<String, String> headers = new java.util.HashMap<>();
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                    key = line.substring(line.indexOf(':') + 1).trim();
                }
                if (line.indexOf(':') > 0) {
                    headers.put(line.substring(0, line.indexOf(':')).trim().toLowerCase(), line.substring(line.indexOf(':') + 1).trim());
                }
            }
            OutputStream out = s.getOutputStream();
            // A plain request to the tenant host (not a socket upgrade): the server's routes answer it.
            if (key == null && request != null && request.split(" ").length == 3) {
                byte[] body = new byte[headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0];
                in.readFully(body);
                String[] r = request.split(" ");
                out.write(http.serveRaw(r[0], r[1], headers, body));
                out.flush();
                s.close();
                return;
            }
            if (key == null) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                s.close();
                return;
            }
            // The socket is served on the path that the clients open, wss://HOST/socketcluster/.
            if (request == null || !request.split(" ")[1].startsWith("/socketcluster/")) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                s.close();
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            c = new Client(s, out);
            clients.add(c);
            String text;
            while ((text = c.readText(in)) != null) {
                onText(c, text);
            }
        } catch (Exception e) {
            // connection ended
        } finally {
            if (c != null) {
                clients.remove(c);
                c.close();
            }
        }
    }

    private void onText(Client c, String text) {
        if (text.isEmpty() || text.equals("#1")) {
            c.send(text.isEmpty() ? "" : "#2");
            return;
        }
        if (text.equals("#2")) {
            return;
        }
        JsonObject msg = JsonParser.parseString(text).getAsJsonObject();
        String event = msg.has("event") ? msg.get("event").getAsString() : "";
        JsonElement data = msg.get("data");
        JsonObject reply = new JsonObject();
        if (msg.has("cid")) {
            reply.add("rid", msg.get("cid"));
        }
        switch (event) {
            case "#handshake": {
                JsonObject d = new JsonObject();
                d.addProperty("id", "sock-" + store.newId());
                d.addProperty("pingTimeout", 20000);
                d.addProperty("isAuthenticated", true);
                reply.add("data", d);
                break;
            }
            case "#subscribe":
                c.channels.add(channelOf(data));
                break;
            case "#unsubscribe":
                c.channels.remove(data != null && data.isJsonPrimitive() ? data.getAsString() : channelOf(data));
                break;
            case "#publish": {
                String ch = channelOf(data);
                JsonElement payload = data.getAsJsonObject().get("data");
                for (Client other : clients) {
                    if (other != c && other.channels.contains(ch)) {
                        other.sendPublish(ch, payload);
                    }
                }
                break;
            }
            default:
                break;
        }
        if (msg.has("cid")) {
            c.send(reply.toString());
        }
    }

    private static String channelOf(JsonElement data) {
        if (data != null && data.isJsonObject() && data.getAsJsonObject().has("channel")) {
            return data.getAsJsonObject().get("channel").getAsString();
        }
        return data == null ? "" : data.getAsString();
    }

    /** One connected socket and its channels. */
    private static final class Client {
        final Socket socket;
        final OutputStream out;
        final Set<String> channels = ConcurrentHashMap.newKeySet();

        Client(Socket socket, OutputStream out) {
            this.socket = socket;
            this.out = out;
        }

        void sendPublish(String channel, JsonElement payload) {
            JsonObject d = new JsonObject();
            d.addProperty("channel", channel);
            d.add("data", payload);
            JsonObject m = new JsonObject();
            m.addProperty("event", "#publish");
            m.add("data", d);
            send(m.toString());
        }

        synchronized void send(String text) {
            try {
                byte[] p = text.getBytes(StandardCharsets.UTF_8);
                out.write(0x81);
                if (p.length < 126) {
                    out.write(p.length);
                } else if (p.length < 65536) {
                    out.write(126);
                    out.write(p.length >> 8);
                    out.write(p.length & 0xff);
                } else {
                    out.write(127);
                    for (int i = 7; i >= 0; i--) {
                        out.write((int) (((long) p.length >> (8 * i)) & 0xff));
                    }
                }
                out.write(p);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        /** Reads frames up to one whole text message; null on close. Pings are answered. */
        String readText(DataInputStream in) throws IOException {
            ByteArrayOutputStream msg = new ByteArrayOutputStream();
            while (true) {
                int b0 = in.read();
                if (b0 < 0) {
                    return null;
                }
                int b1 = in.readUnsignedByte();
                long len = b1 & 0x7f;
                if (len == 126) {
                    len = in.readUnsignedShort();
                } else if (len == 127) {
                    len = in.readLong();
                }
                byte[] mask = new byte[4];
                if ((b1 & 0x80) != 0) {
                    in.readFully(mask);
                }
                byte[] p = new byte[(int) len];
                in.readFully(p);
                if ((b1 & 0x80) != 0) {
                    for (int i = 0; i < p.length; i++) {
                        p[i] ^= mask[i % 4];
                    }
                }
                int op = b0 & 0x0f;
                if (op == 8) {
                    return null;
                }
                if (op == 9) {
                    synchronized (this) {
                        out.write(0x8A);
                        out.write(p.length);
                        out.write(p);
                        out.flush();
                    }
                    continue;
                }
                if (op == 10) {
                    continue;
                }
                msg.write(p);
                if ((b0 & 0x80) != 0) {
                    return new String(msg.toByteArray(), StandardCharsets.UTF_8);
                }
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
                // closing
            }
        }
    }

    /** One header line (bytes up to CRLF), read without buffering so the frames stay unread. */
    private static String readLine(DataInputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int b;
        while ((b = in.read()) >= 0) {
            if (b == '\n') {
                return sb.toString();
            }
            if (b != '\r') {
                sb.append((char) b);
            }
        }
        return sb.length() > 0 ? sb.toString() : null;
    }
}
