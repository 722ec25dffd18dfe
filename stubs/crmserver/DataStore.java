/*
 * Part of the replacement server that stands in for the CRM's web API: the in-memory data store.
 * Collections of JSON records (contacts, companies, deals, tasks, products, notes, files, email
 * threads, text messages, ...) seeded from seed.json, with the query rules the app sends
 * ({"group":{"operator","rules":[{"condition","field":{"fieldName"},"data"}]}}), sort and paging.
 */
package crmserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps named lists of JSON records, parsed from seed.json and changed in place by the routes,
 * along with login codes and session tokens that map to user objects. The seed is parsed twice:
 * the first parse only supplies a store, so that the user's time zone can turn now into the day
 * that replaces "{{today}}". New ids come from one counter, set past the largest numeric id in the
 * seed. query drops records flagged isDeleted unless the query's text names isDeleted, then
 * applies nested rule groups. Groups combine their rules with AND, or with OR when the operator
 * says so, and compare field values as lower-cased text; a condition the switch does not know
 * matches every record. The synchronized methods share the store's lock; sort, page and the rule
 * helpers are static and take no lock.
 */
public class DataStore {

    final JsonObject seed;
    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    private final Map<String, JsonObject> sessions = new LinkedHashMap<>();
    private final Map<String, JsonObject> loginCodes = new LinkedHashMap<>();
    private final AtomicLong nextId = new AtomicLong(5000);
    private volatile boolean subscriptionActive;

    /** The record modules: path word (plural, singular, module name) -> collection. */
    static final Map<String, String> MODULES = new LinkedHashMap<>();

    static {
        String[][] m = {
            {"contacts", "contacts"}, {"contact", "contacts"}, {"Contact", "contacts"},
            {"companies", "companies"}, {"company", "companies"}, {"Company", "companies"},
            {"deals", "deals"}, {"deal", "deals"}, {"Deal", "deals"},
            {"tasks", "tasks"}, {"task", "tasks"}, {"Task", "tasks"},
            {"activities", "tasks"}, {"activity", "tasks"}, {"Activity", "tasks"},
            {"products", "products"}, {"product", "products"}, {"Product", "products"}};
        for (String[] p : m) {
            MODULES.put(p[0], p[1]);
        }
    }

    DataStore(JsonObject seed) {
        this.seed = seed;
        JsonObject cols = seed.getAsJsonObject("collections");
        for (Map.Entry<String, JsonElement> e : cols.entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement r : e.getValue().getAsJsonArray()) {
                list.add(r.getAsJsonObject());
                if (r.getAsJsonObject().has("id")) {
                    try {
                        long id = r.getAsJsonObject().get("id").getAsLong();
                        if (id >= nextId.get()) {
                            nextId.set(id + 1);
                        }
                    } catch (Exception ignored) {
                        // non-numeric ids keep the counter
                    }
                }
            }
            collections.put(e.getKey(), list);
        }
    }

    static DataStore load() throws IOException {
        File f = CrmServer.findFile("seed.json");
        String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        // "{{today}}" in the seed is the day the server starts on, in the user's time zone
        String today = CoreRoutes.userTime(new DataStore(JsonParser.parseString(text).getAsJsonObject()), now()).substring(0, 10);
        return new DataStore(JsonParser.parseString(text.replace("{{today}}", today)).getAsJsonObject());
    }

    // ------------------------------------------------------------------ subscription gate

    boolean isSubscriptionActive() {
        return subscriptionActive;
    }

    void setSubscriptionActive(boolean active) {
        subscriptionActive = active;
    }

    // ------------------------------------------------------------------ users and sessions

    JsonArray users() {
        return seed.getAsJsonArray("users");
    }

    JsonObject userByEmail(String email) {
        for (JsonElement u : users()) {
            if (u.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(String.valueOf(email).trim())) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject userById(String id) {
        for (JsonElement u : users()) {
            if (u.getAsJsonObject().get("id").getAsString().equals(id)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    synchronized String issueCode(JsonObject user) {
        String code = UUID.randomUUID().toString();
        loginCodes.put(code, user);
        return code;
    }

    synchronized void keepCode(String code, JsonObject user) {
        loginCodes.put(code, user);
    }

    synchronized JsonObject takeCode(String code) {
        return loginCodes.remove(code);
    }

    synchronized String newSession(JsonObject user) {
        String token = "sess-" + UUID.randomUUID();
        sessions.put(token, user);
        return token;
    }

    synchronized JsonObject sessionUser(String token) {
        return sessions.get(token);
    }

    // ------------------------------------------------------------------ collections

    public synchronized List<JsonObject> list(String name) {
        List<JsonObject> l = collections.get(name);
        if (l == null) {
            l = new ArrayList<>();
            collections.put(name, l);
        }
        return l;
    }

    long newId() {
        return nextId.getAndIncrement();
    }

    public synchronized JsonObject find(String collection, String id) {
        for (JsonObject r : list(collection)) {
            if (r.has("id") && r.get("id").getAsString().equals(id)) {
                return r;
            }
        }
        return null;
    }

    synchronized JsonObject insert(String collection, JsonObject record) {
        if (!record.has("id")) {
            record.addProperty("id", newId());
        }
        String now = now();
        if (!record.has("createdAt")) {
            record.addProperty("createdAt", now);
        }
        record.addProperty("lastModifiedAt", now);
        list(collection).add(record);
        return record;
    }

    synchronized boolean remove(String collection, String id) {
        JsonObject r = find(collection, id);
        return r != null && list(collection).remove(r);
    }

    static boolean isDeleted(JsonObject r) {
        if (!r.has("isDeleted") || r.get("isDeleted").isJsonNull()) {
            return false;
        }
        JsonPrimitive p = r.getAsJsonPrimitive("isDeleted");
        return p.isBoolean() ? p.getAsBoolean() : p.getAsInt() == 1;
    }

    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    // ------------------------------------------------------------------ query, sort, page

    /** Records of the collection matching the query (null = all), deleted ones only if asked. */
    synchronized List<JsonObject> query(String collection, JsonElement query) {
        boolean wantsDeleted = query != null && query.toString().contains("\"isDeleted\"");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : list(collection)) {
            if (!wantsDeleted && isDeleted(r)) {
                continue;
            }
            if (query == null || matches(r, query)) {
                out.add(r);
            }
        }
        return out;
    }

    /** Evaluates a rule or group ({"group":{...}}, {"operator","rules"}, or one condition). */
    static boolean matches(JsonObject r, JsonElement rule) {
        if (rule == null || !rule.isJsonObject()) {
            return true;
        }
        JsonObject o = rule.getAsJsonObject();
        if (o.has("group") && o.get("group").isJsonObject()) {
            return matches(r, o.get("group"));
        }
        if (o.has("rules") && o.get("rules").isJsonArray()) {
            boolean or = o.has("operator") && o.get("operator").getAsString().equalsIgnoreCase("OR");
            boolean any = false;
            boolean all = true;
            int n = 0;
            for (JsonElement sub : o.getAsJsonArray("rules")) {
                n++;
                boolean m = matches(r, sub);
                any |= m;
                all &= m;
            }
            return n == 0 || (or ? any : all);
        }
        if (!o.has("condition") || !o.has("field")) {
            return true;
        }
        String fieldName = o.get("field").isJsonObject()
                ? o.getAsJsonObject("field").get("fieldName").getAsString() : o.get("field").getAsString();
        JsonElement data = o.get("data");
        // a deal board's stage rule: {"group": pipeline, "value": stage}
        if (data != null && data.isJsonObject() && data.getAsJsonObject().has("value")) {
            return condition(fieldValue(r, fieldName), o.get("condition").getAsString(), data.getAsJsonObject().get("group"))
                    && condition(fieldValue(r, "stage"), o.get("condition").getAsString(), data.getAsJsonObject().get("value"));
        }
        return condition(fieldValue(r, fieldName), o.get("condition").getAsString(), data);
    }

    /** Field value as text; "Contact.name" and "name" both read "name"; objects give their id. */
    static String fieldValue(JsonObject r, String fieldName) {
        String f = fieldName;
        if (!r.has(f) && f.contains(".")) {
            String[] p = f.split("\\.");
            JsonElement sub = r.get(Character.toLowerCase(p[0].charAt(0)) + p[0].substring(1));
            if (sub != null && sub.isJsonObject() && p.length == 2) {
                JsonElement v = sub.getAsJsonObject().get(p[1]);
                return v == null || v.isJsonNull() ? "" : v.getAsString();
            }
            f = p[p.length - 1];
        }
        JsonElement v = r.get(f);
        if (v == null || v.isJsonNull()) {
            return "";
        }
        if (v.isJsonObject()) {
            JsonElement id = v.getAsJsonObject().get("id");
            return id == null ? v.toString() : id.getAsString();
        }
        if (v.isJsonArray()) {
            StringBuilder sb = new StringBuilder();
            for (JsonElement e : v.getAsJsonArray()) {
                sb.append(sb.length() > 0 ? "," : "").append(e.isJsonPrimitive() ? e.getAsString() : e.toString());
            }
            return sb.toString();
        }
        return v.getAsString();
    }

    static boolean condition(String value, String cond, JsonElement data) {
        List<String> wanted = new ArrayList<>();
        if (data != null && data.isJsonArray()) {
            for (JsonElement e : data.getAsJsonArray()) {
                wanted.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
            }
        } else if (data != null && !data.isJsonNull()) {
            wanted.add(data.isJsonPrimitive() ? data.getAsString() : data.toString());
        }
        String d = wanted.isEmpty() ? "" : wanted.get(0);
        String v = value.toLowerCase(Locale.ROOT);
        String dl = d.toLowerCase(Locale.ROOT);
        switch (cond) {
            case "CONTAINS":
                return v.contains(dl);
            case "DOES_NOT_CONTAINS":
                return !v.contains(dl);
            case "STARTS_WITH":
                return v.startsWith(dl);
            case "ENDS_WITH":
                return v.endsWith(dl);
            case "IS":
                // a day ("12/16/2026") on a date-time field ("12/16/2026 10:00 AM") is the whole day
                if (d.matches("\\d{2}/\\d{2}/\\d{4}") && value.startsWith(d + " ")) {
                    return true;
                }
                // otherwise as EQUALS
            case "EQUALS":
            case "=":
                for (String w : wanted) {
                    if (sameValue(value, w)) {
                        return true;
                    }
                }
                return false;
            case "NOT_EQUALS":
            case "IS_NOT":
            case "<>":
                for (String w : wanted) {
                    if (sameValue(value, w)) {
                        return false;
                    }
                }
                return true;
            case "EMPTY":
                return value.isEmpty();
            case "NOT_EMPTY":
                return !value.isEmpty();
            case ">":
                return number(value) > number(d);
            case "<":
                return number(value) < number(d);
            case "IS_AFTER":
                return value.compareTo(d) > 0;
            case "IS_BEFORE":
                return !value.isEmpty() && value.compareTo(d) < 0;
            case "BETWEEN":
                return wanted.size() < 2 || (value.compareTo(wanted.get(0)) >= 0 && value.compareTo(wanted.get(1)) <= 0);
            case "TODAY":
                return value.startsWith(day(0));
            case "TOMORROW":
                return value.startsWith(day(1));
            case "YESTERDAY":
                return value.startsWith(day(-1));
            case "CURRENT_MONTH":
                return value.startsWith(day(0).substring(0, 7));
            case "true":
                return value.equals("true") || value.equals("1");
            case "false":
                return !(value.equals("true") || value.equals("1"));
            default:
                // other date ranges and team conditions: not narrowed here
                return true;
        }
    }

    private static boolean sameValue(String a, String b) {
        if (a.equalsIgnoreCase(b)) {
            return true;
        }
        for (String part : a.split(",")) {
            if (part.trim().equalsIgnoreCase(b.trim())) {
                return true;
            }
        }
        try {
            return Double.parseDouble(a) == Double.parseDouble(b);
        } catch (Exception e) {
            return false;
        }
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private static String day(int offset) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return f.format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    /** Sorts in place by the field (numbers as numbers), descending when order is "desc". */
    static void sort(List<JsonObject> list, final String field, String order) {
        if (field == null || field.isEmpty()) {
            return;
        }
        Comparator<JsonObject> c = new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                String x = fieldValue(a, field);
                String y = fieldValue(b, field);
                try {
                    return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
                } catch (NumberFormatException e) {
                    return sortable(x).compareToIgnoreCase(sortable(y));
                }
            }
        };
        Collections.sort(list, "desc".equalsIgnoreCase(order) ? Collections.reverseOrder(c) : c);
    }

    /** A day as the app writes it, "12/16/2026 03:00 PM", as "202612161500", so that days sort as text; others as they are. */
    static String sortable(String s) {
        if (!s.matches("\\d{2}/\\d{2}/\\d{4}( \\d{2}:\\d{2} [AP]M)?")) {
            return s;
        }
        String day = s.substring(6, 10) + s.substring(0, 2) + s.substring(3, 5);
        return s.length() == 10 ? day : day + String.format("%02d", Integer.parseInt(s.substring(11, 13)) % 12 + (s.endsWith("PM") ? 12 : 0)) + s.substring(14, 16);
    }

    /** The page [from, from+rows) of the list. */
    static <T> List<T> page(List<T> list, int from, int rows) {
        if (from < 0) {
            from = 0;
        }
        if (rows <= 0) {
            rows = list.size();
        }
        int end = Math.min(list.size(), from + rows);
        return from >= end ? new ArrayList<T>() : new ArrayList<>(list.subList(from, end));
    }
}
