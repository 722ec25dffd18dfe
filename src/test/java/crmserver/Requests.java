package crmserver;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** Test side: the requests that reach the replacement server, each as "METHOD path" and the body if any, from the call of {@link #log}. */
public final class Requests {
    private Requests() {
    }

    /** Starts a log of the server's requests: a first route that notes each one and hands it on to the others. */
    @SuppressWarnings("unchecked")
    public static List<String> log(CrmServer server) {
        final List<String> log = Collections.synchronizedList(new ArrayList<String>());
        try {
            Field routes = CrmServer.class.getDeclaredField("routes");
            routes.setAccessible(true);
            ((List<CrmServer.Route>) routes.get(server)).add(0, new CrmServer.Route("*", "**", new CrmServer.Handler() {
                public com.google.gson.JsonElement handle(CrmServer.Call c) {
                    log.add(c.method + " " + c.path + (c.body.length > 0 ? " " + c.bodyText() : ""));
                    return CoreRoutes.NEXT;
                }
            }));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return log;
    }

    /** Starts a log of the requests to this path, each as its query parameters and the body. */
    @SuppressWarnings("unchecked")
    public static List<String> logQueries(CrmServer server, final String path) {
        final List<String> log = Collections.synchronizedList(new ArrayList<String>());
        try {
            Field routes = CrmServer.class.getDeclaredField("routes");
            routes.setAccessible(true);
            ((List<CrmServer.Route>) routes.get(server)).add(0, new CrmServer.Route("*", path, new CrmServer.Handler() {
                public com.google.gson.JsonElement handle(CrmServer.Call c) {
                    log.add(c.query + " " + c.bodyText());
                    return CoreRoutes.NEXT;
                }
            }));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return log;
    }

    /** From now on answers GETs of this route with a failed result of this code, as the server does in a 200 response. */
    @SuppressWarnings("unchecked")
    public static void answerFailure(CrmServer server, String pattern, final int code) {
        try {
            Field routes = CrmServer.class.getDeclaredField("routes");
            routes.setAccessible(true);
            ((List<CrmServer.Route>) routes.get(server)).add(0, new CrmServer.Route("GET", pattern, new CrmServer.Handler() {
                public com.google.gson.JsonElement handle(CrmServer.Call c) {
                    return com.google.gson.JsonParser.parseString("{\"Status\":\"failure\",\"Error\":{\"Code\":" + code + ",\"Message\":\"Error " + code + "\"}}");
                }
            }));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * From now on holds each request to this path whose body has this text for this long, then answers it as usual.
     * The latch counts down once when such a request arrives and once when it is let go.
     */
    @SuppressWarnings("unchecked")
    public static CountDownLatch delay(CrmServer server, String pattern, final String text, final long millis) {
        final CountDownLatch held = new CountDownLatch(2);
        try {
            Field routes = CrmServer.class.getDeclaredField("routes");
            routes.setAccessible(true);
            ((List<CrmServer.Route>) routes.get(server)).add(0, new CrmServer.Route("*", pattern, new CrmServer.Handler() {
                public com.google.gson.JsonElement handle(CrmServer.Call c) throws InterruptedException {
                    if (c.bodyText().contains(text)) {
                        held.countDown();
                        Thread.sleep(millis);
                        held.countDown();
                    }
                    return CoreRoutes.NEXT;
                }
            }));
            return held;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first logged request that starts with this text, or null. */
    public static String first(List<String> log, String start) {
        int i = indexOf(log, start);
        return i < 0 ? null : log.get(i);
    }

    /** The place of the first logged request that starts with this text, or -1. */
    public static int indexOf(List<String> log, String start) {
        synchronized (log) {
            for (int i = 0; i < log.size(); i++) {
                if (log.get(i).startsWith(start)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** How many logged requests start with this text. */
    public static int count(List<String> log, String start) {
        int n = 0;
        synchronized (log) {
            for (String request : log) {
                n += request.startsWith(start) ? 1 : 0;
            }
        }
        return n;
    }

    /** Runs the app's main looper until its requests stop for a second (at most 15 s). */
    public static void quiet(List<String> log) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        int size = -1;
        while (size != log.size() && System.currentTimeMillis() < end) {
            size = log.size();
            com.zalbezo.salesmate.Screens.settle(() -> false, 1000);
        }
    }

    /** The seeded user with this email (the record the server's sign-in answers from). */
    public static com.google.gson.JsonObject user(CrmServer server, String email) {
        return server.store().userByEmail(email);
    }
}
