package crmserver;

import com.google.gson.JsonObject;

/** Test side: looks up records in the replacement server's data by a field's value. */
public final class Records {
    private Records() {
    }

    /** A copy of the collection's records, taken under the store's lock: the server thread may be adding one meanwhile. */
    public static java.util.List<JsonObject> all(CrmServer server, String collection) {
        synchronized (server.store()) {
            return new java.util.ArrayList<>(server.store().list(collection));
        }
    }

    /** The first record of the collection whose field has this value (as text), or null. */
    public static JsonObject withField(CrmServer server, String collection, String field, String value) {
        for (JsonObject record : all(server, collection)) {
            if (record.has(field) && !record.get(field).isJsonNull() && value.equals(record.get(field).getAsString())) {
                return record;
            }
        }
        return null;
    }
}
