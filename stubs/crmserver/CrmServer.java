/*
 * Part of the replacement server that stands in for the CRM's web API (the app's Retrofit API,
 * WebApi and ServerApi calls, plus the Google OAuth and geocoding calls). Plain Java on the JDK's
 * HttpServer/HttpsServer, data in memory, seeded from seed.json beside this file. Runs in-process
 * on 127.0.0.1; paths are routed the same under any host name.
 *
 * The HTTPS variant uses test-cert.p12 beside this file: a self-signed TEST certificate for
 * apis.crm.example, apis.crm-eu.example, the tenant hosts *.crm.example and *.crm-eu.example,
 * www.googleapis.com, maps.googleapis.com, 127.0.0.1 and 127.0.0.2.
 */
package crmserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class CrmServer {

    /** Password of the committed test keystore (test-cert.p12); a test certificate only. */
    public static final String KEYSTORE_PASSWORD = "crmtest123";

    /**
     * Loopback addresses of the API and of the TLS socket; the hosts file maps the API and tenant hosts to
     * them. The test JVMs that run side by side each take their own (system properties crmserver.address and
     * crmserver.socketAddress, set with a hosts file of the same addresses).
     */
    static final String ADDRESS = System.getProperty("crmserver.address", "127.0.0.1");
    static final String SOCKET_ADDRESS = System.getProperty("crmserver.socketAddress", "127.0.0.2");

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final DataStore store;
    private final List<Route> routes = new ArrayList<>();
    private ChatSocketServer socketServer;

    /** Starts plain HTTP on 127.0.0.1; port 0 picks a free port. */
    public static CrmServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(ADDRESS), port), 0);
        return new CrmServer(http);
    }

    /**
     * Starts HTTPS on 127.0.0.1 with the committed test keystore, and the tenant host's listener
     * (its HTTPS routes and the messenger's socket) on 127.0.0.2 at the same port.
     */
    public static CrmServer startHttps(int port) throws IOException {
        CrmServer s = startHttps(port, findFile("test-cert.p12").getPath(), KEYSTORE_PASSWORD);
        s.startSocket(port);
        return s;
    }

    /** Starts HTTPS on 127.0.0.1 with the given PKCS12 keystore. */
    public static CrmServer startHttps(int port, String keystorePath, String password) throws IOException {
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(ADDRESS), port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystorePath, password)));
        return new CrmServer(https);
    }

    /** SSL context over the keystore, also usable by a client that trusts it. */
    public static SSLContext sslContext(String keystorePath, String password) throws IOException {
        try (InputStream in = new FileInputStream(keystorePath)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, password.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private CrmServer(HttpServer http) throws IOException {
        this.server = http;
        this.store = DataStore.load();
        new ChatRoutes(store).register(this, http);
        new CoreRoutes(store).register(this);
        new MessagingRoutes(store).register(this);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public DataStore store() {
        return store;
    }

    /** Test-only: switches the subscription gate (default: expired trial). */
    public void setSubscriptionActive(boolean active) {
        store.setSubscriptionActive(active);
    }

    /**
     * Starts the messenger's realtime socket (WebSocket); port 0 = free port. Beside the HTTPS server
     * it listens with TLS on 127.0.0.2, where the hosts file puts the tenant hosts that the app's
     * wss://HOST/socketcluster/ URL names (so port 443); beside plain HTTP, plain on 127.0.0.1.
     */
    public synchronized int startSocket(int port) throws IOException {
        if (socketServer == null) {
            ServerSocket socket = server instanceof HttpsServer
                    ? ((HttpsServer) server).getHttpsConfigurator().getSSLContext().getServerSocketFactory()
                            .createServerSocket(port, 50, InetAddress.getByName(SOCKET_ADDRESS))
                    : new ServerSocket(port, 50, InetAddress.getByName(ADDRESS));
            socketServer = new ChatSocketServer(store, socket, this);
        }
        return socketServer.port();
    }

    public synchronized void stop() {
        if (socketServer != null) {
            socketServer.stop();
            socketServer = null;
        }
        server.stop(0);
        executor.shutdownNow();
    }

    void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    // ------------------------------------------------------------------ plumbing

    interface Handler {
        JsonElement handle(Call call) throws Exception;
    }

    static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.handler = handler;
        }

        Map<String, String> match(String method, String[] segs) {
            if (!this.method.equals("*") && !this.method.equals(method)) {
                return null;
            }
            boolean rest = parts.length > 0 && parts[parts.length - 1].equals("**");
            int fixed = rest ? parts.length - 1 : parts.length;
            if (rest ? segs.length < fixed : segs.length != fixed) {
                return null;
            }
            Map<String, String> vars = new LinkedHashMap<>();
            for (int i = 0; i < fixed; i++) {
                String p = parts[i];
                if (p.startsWith("{") && p.endsWith("}")) {
                    vars.put(p.substring(1, p.length() - 1), segs[i]);
                } else if (!p.equals(segs[i])) {
                    return null;
                }
            }
            return vars;
        }
    }

    /** One request: method, path, query, body, the route's path variables; and the reply code. */
    public static final class Call {
        public String method;
        public String path;
        public String[] segs;
        public Map<String, String> query = new LinkedHashMap<>();
        public Map<String, String> vars = new LinkedHashMap<>();
        public Map<String, String> form = new LinkedHashMap<>();
        public byte[] body = new byte[0];
        public String contentType = "";
        public String host = "";
        public String token = "";
        public int status = 200;
        /** A redirect's target (sent as Location), or null. */
        public String location;

        public String var(String name) {
            return vars.get(name);
        }

        public String q(String name, String def) {
            String v = query.get(name);
            return v == null ? def : v;
        }

        public int qi(String name, int def) {
            try {
                return Integer.parseInt(query.get(name));
            } catch (Exception e) {
                return def;
            }
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as JSON, or an empty object; form and multipart text parts become members. */
        public JsonObject json() {
            JsonElement e = jsonElement();
            if (e != null && e.isJsonObject()) {
                return e.getAsJsonObject();
            }
            JsonObject o = new JsonObject();
            for (Map.Entry<String, String> f : form.entrySet()) {
                o.addProperty(f.getKey(), f.getValue());
            }
            return o;
        }

        public JsonElement jsonElement() {
            String t = bodyText().trim();
            if (t.startsWith("{") || t.startsWith("[")) {
                try {
                    return JsonParser.parseString(t);
                } catch (Exception ignored) {
                    return null;
                }
            }
            return null;
        }
    }

    private void serve(final HttpExchange ex) throws IOException {
        Call call = new Call();
        JsonElement reply = answer(call, ex.getRequestMethod(), ex.getRequestURI(), new Headers() {
            public String get(String name) {
                return ex.getRequestHeaders().getFirst(name);
            }
        }, ex.getRequestBody());
        byte[] out = GSON.toJson(reply == null ? JsonNull.INSTANCE : reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (call.location != null) {
            ex.getResponseHeaders().set("Location", call.location);
        }
        ex.sendResponseHeaders(call.status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Request headers by name. */
    interface Headers {
        String get(String name);
    }

    /**
     * Answers one request read from a raw connection (the tenant host's HTTPS routes, beside the
     * socket on 127.0.0.2): the whole HTTP/1.1 response, which closes the connection.
     */
    byte[] serveRaw(String method, String uri, final Map<String, String> headers, byte[] body) throws IOException {
        Call call = new Call();
        JsonElement reply = answer(call, method, java.net.URI.create(uri), new Headers() {
            public String get(String name) {
                return headers.get(name.toLowerCase());
            }
        }, new java.io.ByteArrayInputStream(body));
        byte[] out = GSON.toJson(reply == null ? JsonNull.INSTANCE : reply).getBytes(StandardCharsets.UTF_8);
        String head = "HTTP/1.1 " + call.status + " " + (call.status < 400 ? "OK" : "Error") + "\r\n"
                + "Content-Type: application/json; charset=utf-8\r\n"
                + (call.location != null ? "Location: " + call.location + "\r\n" : "")
                + "Content-Length: " + out.length + "\r\nConnection: close\r\n\r\n";
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bos.write(head.getBytes(StandardCharsets.ISO_8859_1));
        bos.write(out);
        return bos.toByteArray();
    }

    private JsonElement answer(Call call, String method, java.net.URI uri, Headers headers, InputStream body) {
        JsonElement reply;
        try {
            call.method = method.toUpperCase();
            String raw = uri.getRawPath();
            call.path = trimSlashes(raw);
            String[] rawSegs = call.path.isEmpty() ? new String[0] : call.path.split("/");
            call.segs = new String[rawSegs.length];
            for (int i = 0; i < rawSegs.length; i++) {
                call.segs[i] = decode(rawSegs[i]);
            }
            parseParams(uri.getRawQuery(), call.query);
            call.host = String.valueOf(headers.get("Host"));
            call.contentType = String.valueOf(headers.get("Content-Type"));
            String auth = headers.get("Authorization");
            if (auth == null) {
                auth = headers.get("sessionToken");
            }
            call.token = auth == null ? "" : auth.replaceFirst("(?i)^bearer\\s+", "");
            call.body = readAll(body);
            if (call.contentType.startsWith("application/x-www-form-urlencoded")) {
                parseParams(call.bodyText(), call.form);
            } else if (call.contentType.startsWith("multipart/")) {
                Multipart.parseTextParts(call.contentType, call.body, call.form);
            }
            reply = dispatch(call);
        } catch (ApiError e) {
            call.status = e.status;
            reply = error(e.status, e.getMessage());
        } catch (Exception e) {
            call.status = 500;
            reply = error(500, String.valueOf(e));
        }
        return reply;
    }

    private JsonElement dispatch(Call call) throws Exception {
        for (Route r : routes) {
            Map<String, String> vars = r.match(call.method, call.segs);
            if (vars != null) {
                call.vars = vars;
                JsonElement reply = r.handler.handle(call);
                if (reply != CoreRoutes.NEXT) {
                    return reply;
                }
            }
        }
        call.status = 404;
        return error(404, "No route for " + call.method + " /" + call.path);
    }

    // ------------------------------------------------------------------ envelope helpers

    /** {"Status":"success","Data":data} */
    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", "success");
        o.add("Data", data == null ? new JsonObject() : data);
        return o;
    }

    static JsonObject ok() {
        return ok(new JsonObject());
    }

    /** {"Status":"failure","Error":{"Code":..,"Message":..}} */
    static JsonObject error(int code, String message) {
        JsonObject err = new JsonObject();
        err.addProperty("Code", code);
        err.addProperty("Name", code == 401 ? "Unauthorized" : code == 404 ? "NotFound" : "Error");
        err.addProperty("Message", message);
        JsonObject o = new JsonObject();
        o.addProperty("Status", "failure");
        o.add("Error", err);
        return o;
    }

    /** Thrown by a handler to answer with an error envelope and HTTP status. */
    static final class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    // ------------------------------------------------------------------ small utilities

    static String trimSlashes(String s) {
        while (s.startsWith("/")) {
            s = s.substring(1);
        }
        while (s.endsWith("/")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static void parseParams(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = decode(i < 0 ? pair : pair.substring(0, i));
            String v = i < 0 ? "" : decode(pair.substring(i + 1));
            into.put(k, v);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /**
     * Finds a file of this folder: the classpath resource crmserver/NAME, else
     * stubs/crmserver/NAME under the working directory (or the crmserver.dir property).
     */
    static File findFile(String name) throws IOException {
        String dir = System.getProperty("crmserver.dir");
        if (dir != null && new File(dir, name).isFile()) {
            return new File(dir, name);
        }
        java.net.URL url = CrmServer.class.getResource(name);
        if (url != null && "file".equals(url.getProtocol())) {
            try {
                return new File(url.toURI());
            } catch (Exception ignored) {
                // fall through to the source folder
            }
        }
        File f = new File("stubs/crmserver/" + name);
        if (f.isFile()) {
            return f;
        }
        throw new IOException("crmserver: cannot find " + name + " (set -Dcrmserver.dir)");
    }

    /** Runs the server from the command line: java crmserver.CrmServer [port] [https] [socket port]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        CrmServer s = args.length > 1 && args[1].equals("https") ? startHttps(port) : start(port);
        System.out.println("crmserver listening on 127.0.0.1:" + s.port());
        if (args.length > 2) {
            System.out.println("chat socket on port " + s.startSocket(Integer.parseInt(args[2])));
        }
    }
}
