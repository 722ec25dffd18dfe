/*
 * Part of the replacement server: stands in for the visitor-chat API that the visitor-chat SDK
 * (chat/api/ChatApi, app/auth/MessengerSdk) calls under https://apis*.chatservice.example/messenger/:
 * widget token, ping, conversations (list, detail, read state, create), messages (list, send), file
 * upload, transcript, rating, remark, contact details and the visitor's device token. Data in memory,
 * seeded from the "chat" key of seed.json. A new message is also published on the visitor's socket
 * channel (ChatSocketServer). chat-cert.p12 beside this file is a self-signed TEST certificate of the
 * chat hosts (apis*.chatservice.example); test-trust.p12 trusts it (alias chattest).
 *
 * A visitor is known by the token that generate-token issues (sent as "Authorization: Bearer");
 * sending contact details with a user_id logs the visitor in: its conversations are then those whose
 * verified_id is that user_id, else those whose unique_id is its pseudonym. An uploaded file is
 * served, to anyone, at the URL that upload-file answers.
 */
package crmserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import crmserver.CrmServer.ApiError;
import crmserver.CrmServer.Call;
import crmserver.CrmServer.Handler;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static crmserver.CoreRoutes.str;

public class ChatRoutes {

    static final String BASE = "messenger/v1/";

    final JsonObject workspace;
    /** The conversations of all visitors, seeded and created (tests read and add them). */
    public final List<JsonObject> conversations = new CopyOnWriteArrayList<>();
    /** The messages of all conversations, seeded and sent (tests read them). */
    public final List<JsonObject> messages = new CopyOnWriteArrayList<>();
    /** Visitors by their current token. */
    final Map<String, JsonObject> visitors = new ConcurrentHashMap<>();
    /** The uploaded files' bytes by their name under uploads/. */
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** What reached the server, for tests: contact details, ratings, remarks, read states, device tokens. */
    public final List<JsonObject> received = new CopyOnWriteArrayList<>();
    private final AtomicLong nextId = new AtomicLong(9000);

    /** The routes of the last server started, for tests. */
    public static volatile ChatRoutes current;

    ChatRoutes(DataStore store) {
        current = this;
        JsonObject chat = store.seed.has("chat") ? store.seed.getAsJsonObject("chat") : new JsonObject();
        workspace = chat.has("workspace") ? chat.getAsJsonObject("workspace") : new JsonObject();
        if (chat.has("conversations")) {
            for (JsonElement e : chat.getAsJsonArray("conversations")) {
                conversations.add(e.getAsJsonObject().deepCopy());
            }
        }
        if (chat.has("messages")) {
            for (JsonElement e : chat.getAsJsonArray("messages")) {
                messages.add(e.getAsJsonObject().deepCopy());
            }
        }
    }

    /**
     * Registers the routes; over HTTPS it also presents the chat hosts' certificate to a client that
     * asks for a chat host (SNI), keeping the CRM certificate for every other name.
     */
    void register(CrmServer crm, HttpServer server) throws IOException {
        // The chat API shares paths with the CRM's own messenger (messenger/v1/...): these routes come
        // first and answer only calls to a chat host, passing every other call on.
        Routes s = new Routes(crm);
        if (server instanceof HttpsServer) {
            ((HttpsServer) server).setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        }
        s.route("POST", BASE + "widget/generate-token", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject b = c.json();
                JsonObject visitor = visitors.remove(str(b, "accessToken", ""));
                if (visitor == null) {
                    visitor = new JsonObject();
                    String pseudo = str(b, "pseudo_name", "");
                    visitor.addProperty("pseudoName", pseudo.isEmpty() ? "Visitor " + nextId.incrementAndGet() : pseudo);
                    visitor.addProperty("verifiedId", "");
                    visitor.addProperty("email", "");
                }
                String token = "chat-" + UUID.randomUUID();
                visitors.put(token, visitor);
                JsonObject o = new JsonObject();
                o.addProperty("pseudoName", str(visitor, "pseudoName", ""));
                o.addProperty("authToken", token);
                o.add("channel", channel(visitor));
                return o;
            }
        });
        s.route("POST", BASE + "widget/ping", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject v = visitor(c);
                JsonObject o = new JsonObject();
                o.addProperty("pseudoName", str(v, "pseudoName", ""));
                o.addProperty("email", str(v, "email", ""));
                o.add("workspace", workspace.deepCopy());
                // The widget's details that the conversation list shows (logo, greeting, team, reply time).
                if (workspace.has("widget")) {
                    for (Map.Entry<String, JsonElement> e : workspace.getAsJsonObject("widget").entrySet()) {
                        o.add(e.getKey(), e.getValue().deepCopy());
                    }
                }
                return o;
            }
        });
        s.route("GET", BASE + "widget/conversations", new Handler() {
            public JsonElement handle(Call c) {
                List<JsonObject> mine = conversationsOf(visitor(c));
                int offset = Math.max(0, c.qi("offset", 0));
                int rows = Math.max(1, c.qi("rows", 20));
                JsonArray a = new JsonArray();
                for (int i = offset; i < Math.min(mine.size(), offset + rows); i++) {
                    a.add(mine.get(i));
                }
                JsonObject o = new JsonObject();
                o.add("conversationList", a);
                return o;
            }
        });
        s.route("GET", BASE + "widget/conversations/{id}", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject o = new JsonObject();
                o.add("conversations", conversation(visitor(c), c.var("id")));
                return o;
            }
        });
        s.route("POST", BASE + "widget/read-conversation-for-visitor", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject b = c.json();
                JsonObject conv = conversation(visitor(c), str(b, "conversation_id", str(b, "conversationId", "")));
                conv.addProperty("contact_has_read", true);
                record("read", c);
                JsonObject o = new JsonObject();
                o.add("conversations", conv);
                return o;
            }
        });
        s.route("GET", BASE + "widget/conversations/{id}/messages", new Handler() {
            public JsonElement handle(Call c) {
                String id = conversation(visitor(c), c.var("id")).get("id").getAsString();
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject m : messages) {
                    if (id.equals(str(m, "conversation_id", ""))) {
                        list.add(m);
                    }
                }
                // Newest first, as the SDK reverses the page it gets.
                Collections.reverse(list);
                int offset = Math.max(0, c.qi("offset", 0));
                int rows = Math.max(1, c.qi("rows", 20));
                JsonArray a = new JsonArray();
                for (int i = offset; i < Math.min(list.size(), offset + rows); i++) {
                    a.add(list.get(i));
                }
                JsonObject o = new JsonObject();
                o.addProperty("Status", "success");
                o.add("Data", a);
                return o;
            }
        });
        s.route("POST", BASE + "conversations/{id}/message", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject v = visitor(c);
                JsonObject b = c.json();
                String id = c.var("id");
                JsonObject conv = findConversation(id);
                if (conv == null) {
                    // The first message of a new conversation creates it.
                    conv = newConversation(v, id);
                } else if (!conversationsOf(v).contains(conv)) {
                    throw new ApiError(404, "Conversation not found");
                }
                StringBuilder text = new StringBuilder();
                JsonArray blocks = new JsonArray();
                if (b.has("blocks")) {
                    for (JsonElement e : b.getAsJsonArray("blocks")) {
                        JsonObject in = e.getAsJsonObject();
                        String t = str(in, "text", "");
                        text.append(text.length() > 0 && !t.isEmpty() ? " " : "").append(t);
                        JsonObject block = new JsonObject();
                        block.addProperty("id", String.valueOf(nextId.incrementAndGet()));
                        block.addProperty("text", t);
                        // An attachment's block carries its uploaded file; the file's name is the summary.
                        if (in.has("fileAttachmentData") && in.get("fileAttachmentData").isJsonObject()) {
                            JsonObject file = in.getAsJsonObject("fileAttachmentData").deepCopy();
                            block.addProperty("block_type", str(in, "type", "file"));
                            block.add("fileAttachmentData", file);
                            text.append(text.length() > 0 ? " " : "").append(str(file, "name", ""));
                        }
                        blocks.add(block);
                    }
                }
                if (text.toString().trim().isEmpty()) {
                    throw new ApiError(400, "Message is empty");
                }
                JsonObject m = new JsonObject();
                // The message keeps the id that the visitor's app gave it, so the echo on its channel
                // replaces the row that the app showed at once.
                m.addProperty("id", str(b, "id", String.valueOf(nextId.incrementAndGet())));
                m.addProperty("unique_id", str(b, "id", ""));
                m.addProperty("conversation_id", conv.get("id").getAsString());
                m.addProperty("message_type", str(b, "message_type", "comment"));
                m.addProperty("message_summary", text.toString());
                m.add("blockData", blocks);
                m.addProperty("contact_name", str(b, "sender_name", str(v, "pseudoName", "")));
                m.addProperty("contact_id", str(conv, "contact_id", ""));
                m.addProperty("verified_id", str(v, "verifiedId", ""));
                m.addProperty("user_id", "");
                m.addProperty("is_bot", false);
                m.addProperty("created_date", now());
                messages.add(m);
                conv.addProperty("last_message_date", str(m, "created_date", ""));
                JsonObject last = new JsonObject();
                last.addProperty("id", str(m, "id", ""));
                last.addProperty("message_summary", text.toString());
                last.addProperty("conversation_id", conv.get("id").getAsString());
                conv.add("lastMessageData", last);
                // Reaches the visitor's channel as {"type":"NEW_MESSAGE","data":message}; a typing
                // event is a client's own #publish, which the socket relays to the channel.
                ChatSocketServer.publish(channelName(v), m);
                JsonObject o = new JsonObject();
                o.addProperty("Status", "success");
                o.add("Data", m);
                return o;
            }
        });
        s.route("POST", BASE + "conversations/{id}/create", new Handler() {
            public JsonElement handle(Call c) {
                newConversation(visitor(c), c.var("id"));
                return new JsonObject();
            }
        });
        s.route("POST", BASE + "conversations/{id}/download-transcript", new Handler() {
            public JsonElement handle(Call c) {
                String id = conversation(visitor(c), c.var("id")).get("id").getAsString();
                StringBuilder text = new StringBuilder();
                for (JsonObject m : messages) {
                    if (id.equals(str(m, "conversation_id", ""))) {
                        text.append(str(m, "contact_name", "")).append(": ").append(str(m, "message_summary", "")).append('\n');
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("Status", "success");
                o.addProperty("Data", Base64.getEncoder().encodeToString(text.toString().getBytes(StandardCharsets.UTF_8)));
                return o;
            }
        });
        s.route("POST", BASE + "conversations/{id}/rating", new Handler() {
            public JsonElement handle(Call c) {
                conversation(visitor(c), c.var("id")).addProperty("rating", str(c.json(), "rating", ""));
                return record("rating", c);
            }
        });
        s.route("POST", BASE + "conversations/{id}/remark", new Handler() {
            public JsonElement handle(Call c) {
                conversation(visitor(c), c.var("id")).addProperty("remark", str(c.json(), "remark", ""));
                return record("remark", c);
            }
        });
        s.route("POST", BASE + "contact", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject v = visitor(c);
                JsonObject b = c.json();
                if (!str(b, "user_id", "").isEmpty()) {
                    v.addProperty("verifiedId", str(b, "user_id", ""));
                }
                if (!str(b, "email", "").isEmpty()) {
                    v.addProperty("email", str(b, "email", ""));
                }
                return record("contact", c);
            }
        });
        s.route("POST", BASE + "upload-file", new Handler() {
            public JsonElement handle(Call c) {
                visitor(c);
                byte[] bytes = Multipart.firstFile(c.contentType, c.body);
                if (bytes == null) {
                    throw new ApiError(400, "No file");
                }
                String name = "upload-" + nextId.incrementAndGet();
                uploads.put(name, bytes);
                JsonObject d = new JsonObject();
                d.addProperty("path", "uploads/" + name);
                d.addProperty("fileName", name);
                d.addProperty("contentType", "application/octet-stream");
                d.addProperty("url", "https://apis.chatservice.example/messenger/uploads/" + name);
                JsonObject o = new JsonObject();
                o.addProperty("Status", "success");
                o.add("Data", d);
                return o;
            }
        });
        // An uploaded file is public: it is served at the URL that upload-file answers, with no token.
        server.createContext("/messenger/uploads/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).split(":")[0];
                byte[] file = host.endsWith("chatservice.example")
                        ? uploads.get(ex.getRequestURI().getPath().substring("/messenger/uploads/".length())) : null;
                if (file == null) {
                    ex.sendResponseHeaders(404, -1);
                } else {
                    ex.sendResponseHeaders(200, file.length);
                    ex.getResponseBody().write(file);
                }
                ex.close();
            }
        });
        s.route("POST", "messenger/visitors/update-device-token", new Handler() {
            public JsonElement handle(Call c) {
                return record("deviceToken", c);
            }
        });
        s.route("POST", "messenger//visitors/update-device-token", new Handler() {
            public JsonElement handle(Call c) {
                return record("deviceToken", c);
            }
        });
    }

    // ------------------------------------------------------------------ helpers

    static boolean isChatHost(Call c) {
        return c.host.split(":")[0].endsWith("chatservice.example");
    }

    /** Registers routes that answer only calls to a chat host. */
    static final class Routes {
        final CrmServer crm;

        Routes(CrmServer crm) {
            this.crm = crm;
        }

        void route(String method, String pattern, Handler handler) {
            crm.route(method, pattern, new Handler() {
                public JsonElement handle(Call c) throws Exception {
                    return isChatHost(c) ? handler.handle(c) : CoreRoutes.NEXT;
                }
            });
        }
    }

    /** The visitor of the call's token; 401 without a known token. */
    JsonObject visitor(Call c) {
        JsonObject v = visitors.get(c.token);
        if (v == null) {
            throw new ApiError(401, "Invalid or expired token");
        }
        return v;
    }

    List<JsonObject> conversationsOf(JsonObject visitor) {
        String verified = str(visitor, "verifiedId", "");
        String pseudo = str(visitor, "pseudoName", "");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : conversations) {
            if (verified.isEmpty() ? pseudo.equals(str(c, "unique_id", "")) : verified.equals(str(c, "verified_id", ""))) {
                out.add(c);
            }
        }
        // Latest first.
        Collections.sort(out, (a, b) -> str(b, "last_message_date", "").compareTo(str(a, "last_message_date", "")));
        return out;
    }

    JsonObject findConversation(String id) {
        for (JsonObject c : conversations) {
            if (id.equals(str(c, "id", ""))) {
                return c;
            }
        }
        return null;
    }

    JsonObject conversation(JsonObject visitor, String id) {
        for (JsonObject c : conversationsOf(visitor)) {
            if (id.equals(str(c, "id", ""))) {
                return c;
            }
        }
        throw new ApiError(404, "Conversation not found");
    }

    JsonObject newConversation(JsonObject visitor, String id) {
        JsonObject existing = findConversation(id);
        if (existing != null) {
            return existing;
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("unique_id", str(visitor, "pseudoName", ""));
        c.addProperty("verified_id", str(visitor, "verifiedId", ""));
        c.addProperty("name", str(visitor, "pseudoName", ""));
        c.addProperty("email", str(visitor, "email", ""));
        c.addProperty("status", "open");
        c.addProperty("created_date", now());
        c.addProperty("last_message_date", now());
        c.addProperty("contact_has_read", true);
        conversations.add(c);
        return c;
    }

    JsonObject channel(JsonObject visitor) {
        JsonObject channels = new JsonObject();
        channels.addProperty("tenantSpecificChannelNameForWidget", "widget-" + str(workspace, "id", ""));
        channels.addProperty("contactUnVerifiedChannelName", channelName(visitor));
        // A visitor not logged in has no verified channel: its name is empty.
        String verified = str(visitor, "verifiedId", "");
        channels.addProperty("contactVerifiedChannelName", verified.isEmpty() ? "" : "verified-" + verified);
        JsonObject events = new JsonObject();
        events.addProperty("visitorIsTyping", "VISITOR_IS_TYPING");
        events.addProperty("widgetUserPreference", "WIDGET_USER_PREFERENCE");
        JsonObject o = new JsonObject();
        o.add("channels", channels);
        o.add("events", events);
        return o;
    }

    static String channelName(JsonObject visitor) {
        return "visitor-" + str(visitor, "pseudoName", "").replace(' ', '-');
    }

    JsonObject record(String kind, Call c) {
        JsonObject r = c.json().deepCopy();
        r.addProperty("_kind", kind);
        r.addProperty("_path", c.path);
        received.add(r);
        return new JsonObject();
    }

    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    /** The CRM test key store with the chat hosts' key added; the key manager picks by SNI. */
    static SSLContext sslContext() throws IOException {
        try {
            char[] pw = CrmServer.KEYSTORE_PASSWORD.toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(CrmServer.findFile("test-cert.p12"))) {
                ks.load(in, pw);
            }
            KeyStore chat = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(CrmServer.findFile("chat-cert.p12"))) {
                chat.load(in, pw);
            }
            for (String alias : Collections.list(chat.aliases())) {
                ks.setEntry(alias, chat.getEntry(alias, new KeyStore.PasswordProtection(pw)), new KeyStore.PasswordProtection(pw));
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("PKIX");
            kmf.init(ks, pw);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
