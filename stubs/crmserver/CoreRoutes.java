/*
 * Part of the replacement server that stands in for the CRM's web API: sign-in, session data,
 * the record modules (contacts, companies, deals, tasks/activities, products) with search, filter,
 * sort, paging, create, update, delete, restore and bulk delete, notes, files, timeline, related
 * records, global search, lookups, dashboards and reports; and plain stand-ins for Google's OAuth
 * token and geocoding calls.
 */
package crmserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import crmserver.CrmServer.ApiError;
import crmserver.CrmServer.Call;
import crmserver.CrmServer.Handler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import static crmserver.CrmServer.ok;

/**
 * Registers handlers for the app's API paths on a CrmServer through register. Each handler reads
 * the path variables, query and JSON body from a Call and answers from the shared DataStore and
 * its seed. It returns a payload wrapped by ok, throws ApiError to give an error status, or
 * returns NEXT so a later route whose pattern also matches gets the request. Records go out
 * through listView, info and createdView, which add linked records and display fields to deep
 * copies. Update and setDeleted change the stored objects in place under a lock on the store.
 */
class CoreRoutes {

    /** Returned by a handler to let the next matching route try the request. */
    static final JsonElement NEXT = new JsonPrimitive("__next__");

    final DataStore store;

    CoreRoutes(DataStore store) {
        this.store = store;
    }

    void register(CrmServer s) {
        // ---------------- sign-in
        // WebApi.login / loginWithGoogle post to a URL the login screen picks: any path ending in login
        s.route("POST", "**", new Handler() {
            public JsonElement handle(Call c) {
                String last = c.segs.length == 0 ? "" : c.segs[c.segs.length - 1].toLowerCase();
                if (!last.contains("login") || c.path.contains("saml")) {
                    return NEXT;
                }
                return last.contains("google") ? googleLinks(c) : accountLinks(c, true);
            }
        });
        s.route("PUT", "**", new Handler() {
            public JsonElement handle(Call c) {
                if (!c.path.toLowerCase().contains("forgot")) {
                    return NEXT;
                }
                String email = c.q("email", "");
                for (String seg : c.segs) {
                    if (seg.contains("@")) {
                        email = seg;
                    }
                }
                if (store.userByEmail(email) == null) {
                    throw new ApiError(404, "No account for this email");
                }
                // the reset link that goes out by e-mail
                JsonObject reset = new JsonObject();
                reset.addProperty("email", email);
                reset.addProperty("token", java.util.UUID.randomUUID().toString());
                store.insert("passwordResets", reset);
                JsonObject d = new JsonObject();
                d.addProperty("message", "Password reset link sent to " + email);
                return ok(d);
            }
        });
        s.route("POST", "oauth/token", new Handler() {
            public JsonElement handle(Call c) {
                return oauthToken(c);
            }
        });
        s.route("PUT", "v1/users/refresh", new Handler() {
            public JsonElement handle(Call c) {
                return refresh(c);
            }
        });
        s.route("POST", "auth/get-links", new Handler() {
            public JsonElement handle(Call c) {
                return accountLinks(c, false);
            }
        });
        s.route("GET", "auth/saml/status", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject d = new JsonObject();
                d.addProperty("isEnabled", ssoOrganization(c.q("linkname", "")) != null);
                d.addProperty("linkName", c.q("linkname", ""));
                return ok(d);
            }
        });
        // The identity provider's page stands in as signed in: it redirects with a sign-in code
        // for the organization's SSO user, as the SSO screen waits for.
        s.route("GET", "auth/saml/login", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject org = ssoOrganization(c.q("linkname", ""));
                if (org == null) {
                    throw new ApiError(400, "SSO is not enabled for this domain");
                }
                JsonObject u = store.userByEmail(str(org, "ssoUser", ""));
                c.status = 302;
                c.location = "https://" + c.host + "/auth/saml/done?code=" + store.issueCode(u)
                        + "&email=" + u.get("email").getAsString();
                return ok();
            }
        });
        s.route("POST", "v1/users/{userId}/deviceToken", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject r = c.json();
                r.addProperty("userId", c.var("userId"));
                store.insert("deviceTokens", r);
                return ok(r);
            }
        });
        s.route("DELETE", "v1/users/{userId}/deviceToken/{deviceId}", new Handler() {
            public JsonElement handle(Call c) {
                for (JsonObject t : new ArrayList<>(store.list("deviceTokens"))) {
                    if (t.toString().contains(c.var("deviceId"))) {
                        store.list("deviceTokens").remove(t);
                    }
                }
                return ok();
            }
        });
        s.route("PUT", "v1/users/{userId}/changePassword", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject u = store.userById(c.var("userId"));
                JsonObject b = c.json();
                if (u == null) {
                    throw new ApiError(404, "User not found");
                }
                String old = str(b, "oldPassword", str(b, "currentPassword", ""));
                if (!old.isEmpty() && !old.equals(u.get("password").getAsString())) {
                    // the app tells a wrong current password by its code 4001
                    c.status = 400;
                    return CrmServer.error(4001, "Current password is wrong");
                }
                String np = str(b, "newPassword", str(b, "password", ""));
                if (!np.isEmpty()) {
                    u.addProperty("password", np);
                }
                return ok();
            }
        });
        s.route("PUT", "v3/users/calendarViewPreference", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject u = currentUser(c);
                u.add("calendarViewPreference", c.json());
                return ok(c.json());
            }
        });
        s.route("PUT", "v1/users/{id}", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject u = store.userById(c.var("id"));
                if (u == null) {
                    throw new ApiError(404, "User not found");
                }
                for (Map.Entry<String, JsonElement> e : c.json().entrySet()) {
                    if (!e.getKey().equals("password") && !e.getKey().equals("id")) {
                        u.add(e.getKey(), e.getValue());
                    }
                }
                return ok(publicUser(u));
            }
        });
        // Google's token and geocoding calls (absolute URLs in WebApi/ServerApi)
        s.route("POST", "oauth2/v4/token", new Handler() {
            // Google's token endpoint checks the posted code or refresh token and answers an
            // invalid one with an error. This stub ignores the request and always answers with a
            // new access token, fixed id and refresh token strings, and an expiry of 3600 seconds.
            public JsonElement handle(Call c) {
                JsonObject o = new JsonObject();
                o.addProperty("access_token", "google-access-" + store.newId());
                o.addProperty("expires_in", 3600);
                o.addProperty("id_token", "google-id-token");
                o.addProperty("refresh_token", "google-refresh");
                o.addProperty("token_type", "Bearer");
                return o;
            }
        });
        s.route("GET", "maps/api/geocode/json", new Handler() {
            // Google's geocoding service looks up the addresses at the given coordinates and
            // answers a request with no location with an error status. This stub always gives
            // status OK and one result whose formatted_address is "Near " followed by the latlng
            // text, or "Near 0,0" when latlng is missing.
            public JsonElement handle(Call c) {
                JsonObject o = new JsonObject();
                JsonArray results = new JsonArray();
                JsonObject r = new JsonObject();
                r.addProperty("formatted_address", "Near " + c.q("latlng", "0,0"));
                results.add(r);
                o.add("results", results);
                o.addProperty("status", "OK");
                return o;
            }
        });

        // ---------------- session data
        s.route("GET", "v3/fields/getAllVisibleFields", constant("fields"));
        s.route("GET", "v1/lookups/active/currency", constant("currencies"));
        s.route("GET", "core/v1/teams", constant("teams"));
        s.route("GET", "v1/activityTypes", constant("activityTypes"));
        s.route("GET", "v3/apps/dealPipeline", constant("pipelines"));
        s.route("GET", "core/v1/organization", constant("organization"));
        s.route("GET", "v1/timeZones", constant("timeZones"));
        s.route("GET", "v3/apps/clearbit", constant("clearbit"));
        s.route("GET", "v1/apps/clearbit/companyLookup", constant("clearbit"));
        s.route("GET", "v1/users/active", new Handler() {
            public JsonElement handle(Call c) {
                JsonArray a = new JsonArray();
                for (JsonElement u : store.users()) {
                    a.add(publicUser(u.getAsJsonObject()));
                }
                return ok(a);
            }
        });
        s.route("GET", "v3/subscriptions/details", new Handler() {
            public JsonElement handle(Call c) {
                return subscription();
            }
        });
        s.route("GET", "core/v1/modules/{moduleId}/custom-views", new Handler() {
            public JsonElement handle(Call c) {
                JsonArray a = new JsonArray();
                for (JsonObject v : store.list("views")) {
                    if (v.get("module_id").getAsString().equals(c.var("moduleId"))) {
                        a.add(v);
                    }
                }
                return ok(a);
            }
        });
        s.route("PATCH", "core/v1/custom-views/{filterId}/{action}", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject v = require(store.find("views", c.var("filterId")), "View");
                v.addProperty("is_favourite", c.var("action").equals("favourite"));
                return ok(v);
            }
        });
        s.route("GET", "core/v1/modules/{moduleId}/detail-screen-widgets", new Handler() {
            public JsonElement handle(Call c) {
                // the seeded widgets of the module's detail screen (its multi-lookup fields)
                JsonArray a = new JsonArray();
                for (JsonObject w : store.list("detailScreenWidgets")) {
                    if (str(w, "moduleId", "").equals(c.var("moduleId"))) {
                        a.add(w);
                    }
                }
                return ok(a);
            }
        });

        // ---------------- global search and lookups
        s.route("GET", "v1/lookups/globalSearch/advance", new Handler() {
            public JsonElement handle(Call c) {
                return globalSearch(c);
            }
        });
        s.route("GET", "v1/lookups/tags", new Handler() {
            public JsonElement handle(Call c) {
                JsonArray a = new JsonArray();
                String q = c.q("q", "").toLowerCase();
                // TagResDs reads Tag objects, TagDs their text from "tag"
                for (JsonElement t : store.seed.getAsJsonArray("tags")) {
                    if (t.getAsString().toLowerCase().contains(q)) {
                        JsonObject tag = new JsonObject();
                        tag.add("tag", t);
                        a.add(tag);
                    }
                }
                return ok(a);
            }
        });
        s.route("GET", "v1/lookups/recent-searches", new Handler() {
            public JsonElement handle(Call c) {
                JsonArray a = new JsonArray();
                List<JsonObject> terms = store.list("recentSearches");
                for (int i = terms.size() - 1; i >= 0 && a.size() < 5; i--) {
                    a.add(terms.get(i).get("term"));
                }
                return ok(a);
            }
        });
        s.route("GET", "v1/lookups/recently-viewed-records", new Handler() {
            public JsonElement handle(Call c) {
                JsonArray a = new JsonArray();
                for (JsonObject r : DataStore.page(store.query("contacts", null), 0, 5)) {
                    JsonObject data = listView("contacts", r);
                    data.addProperty("recordType", "contact");
                    a.add(data);
                }
                return ok(a);
            }
        });
        s.route("GET", "v1/lookups/users", new Handler() {
            public JsonElement handle(Call c) {
                // the users whose name or e-mail holds the typed text
                JsonArray a = new JsonArray();
                String q = c.q("q", "").toLowerCase();
                for (JsonElement u : store.users()) {
                    JsonObject p = publicUser(u.getAsJsonObject());
                    if ((str(p, "fullName", "") + " " + str(p, "email", "")).toLowerCase().contains(q)) {
                        p.addProperty("name", str(p, "fullName", ""));
                        a.add(p);
                    }
                }
                return ok(a);
            }
        });
        s.route("GET", "v1/lookups/{module}", new Handler() {
            public JsonElement handle(Call c) {
                // a module's name, or its id as the task's related lookup appends it ("lookups/4")
                String col = colOfModuleId(c.var("module"));
                if (col == null) {
                    return ok(new JsonArray());
                }
                return ok(lookup(col, c.q("q", "")));
            }
        });
        s.route("GET", "{moduleName}/v1/by-ids", new Handler() {
            public JsonElement handle(Call c) {
                String col = collectionOrNull(c.var("moduleName"));
                if (col == null) {
                    return NEXT;
                }
                JsonArray a = new JsonArray();
                for (String id : c.q("ids", "").split(",")) {
                    JsonObject r = store.find(col, id.trim());
                    if (r != null) {
                        a.add(listView(col, r));
                    }
                }
                return ok(a);
            }
        });
        s.route("GET", "{moduleName}/v1/{objectId}/lookup-fields/{fieldName}/associated-records", new Handler() {
            public JsonElement handle(Call c) {
                return associated(c);
            }
        });
        s.route("GET", "{moduleName}/v1/{objectId}/lookup-fields/get-associated-records-count-by-id", new Handler() {
            public JsonElement handle(Call c) {
                String col = col(c.var("moduleName"));
                JsonObject d = new JsonObject();
                for (String other : new String[]{"contacts", "companies", "deals", "tasks"}) {
                    d.addProperty(other, related(col, c.var("objectId"), other).size());
                }
                // the detail screen's widgets are counted under their internal names
                for (JsonObject w : store.list("detailScreenWidgets")) {
                    if (col.equals(colOfModuleId(str(w, "moduleId", "")))) {
                        String other = colOfModuleId(str(w.getAsJsonObject("metaData"), "moduleId", ""));
                        d.addProperty(str(w, "internalName", ""), related(col, c.var("objectId"), other).size());
                    }
                }
                return ok(d);
            }
        });
        s.route("GET", "v1/associatedObjectCounts/{moduleId}/{objectId}", new Handler() {
            public JsonElement handle(Call c) {
                return counts(c);
            }
        });

        // ---------------- notes and files of a record
        s.route("GET", "v1/modules/{moduleId}/object/{objectId}/notes", new Handler() {
            public JsonElement handle(Call c) {
                JsonArray a = new JsonArray();
                List<JsonObject> notes = ofObject("notes", c);
                DataStore.sort(notes, "createdAt", "desc");
                int rows = c.qi("rows", 50);
                for (JsonObject n : DataStore.page(notes, (c.qi("pageNo", 1) - 1) * rows, rows)) {
                    // The notes list reads createdAt in the user's date and time format.
                    JsonObject shown = n.deepCopy();
                    shown.addProperty("createdAt", userTime(str(n, "createdAt", "")));
                    a.add(shown);
                }
                return ok(a);
            }
        });
        s.route("POST", "v1/modules/{moduleId}/object/{objectId}/notes", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject b = c.json();
                JsonObject n = new JsonObject();
                n.addProperty("moduleId", c.var("moduleId"));
                n.addProperty("objectId", c.var("objectId"));
                n.addProperty("note", str(b, "note", ""));
                n.addProperty("type", "note");
                n.addProperty("isPinned", false);
                n.add("createdBy", publicUser(currentUser(c)));
                n.getAsJsonObject("createdBy").addProperty("name", str(n.getAsJsonObject("createdBy"), "fullName", ""));
                n.add("attachments", recordFiles(c));
                store.insert("notes", n);
                JsonObject t = timeline(c.var("moduleId"), c.var("objectId"), "NoteAdded", str(b, "note", ""));
                t.add("object", n);
                t.add("createdBy", n.get("createdBy"));
                return ok(n);
            }
        });
        s.route("PUT", "v1/modules/{moduleId}/object/{objectId}/notes/{noteId}", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject n = require(store.find("notes", c.var("noteId")), "Note");
                n.addProperty("note", str(c.json(), "note", n.get("note").getAsString()));
                n.addProperty("lastModifiedAt", DataStore.now());
                return ok(n);
            }
        });
        s.route("PUT", "v1/modules/{moduleId}/object/{objectId}/notes/{noteId}/{pin}", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject n = require(store.find("notes", c.var("noteId")), "Note");
                n.addProperty("isPinned", c.var("pin").equals("pinIt"));
                return ok(n);
            }
        });
        s.route("DELETE", "v1/modules/{moduleId}/object/{objectId}/notes/{noteId}", removeHandler("notes", "noteId"));
        s.route("GET", "v1/modules/{moduleId}/object/{objectId}/files", new Handler() {
            public JsonElement handle(Call c) {
                JsonArray a = new JsonArray();
                List<JsonObject> files = ofObject("files", c);
                int rows = c.qi("rows", 50);
                for (JsonObject f : DataStore.page(files, (c.qi("pageNo", 1) - 1) * rows, rows)) {
                    a.add(f);
                }
                JsonObject d = new JsonObject();
                d.add("files", a);
                d.addProperty("totalRows", files.size());
                return ok(d);
            }
        });
        s.route("POST", "v1/modules/{moduleId}/object/{objectId}/files", new Handler() {
            public JsonElement handle(Call c) {
                JsonArray added = new JsonArray();
                for (JsonElement a : recordFiles(c)) {
                    JsonObject f = a.getAsJsonObject();
                    f.addProperty("moduleId", c.var("moduleId"));
                    f.addProperty("objectId", c.var("objectId"));
                    f.add("createdBy", publicUser(currentUser(c)));
                    // the file list names the author by createdBy.name
                    f.getAsJsonObject("createdBy").addProperty("name", str(f.getAsJsonObject("createdBy"), "fullName", ""));
                    store.insert("files", f);
                    added.add(f);
                }
                JsonObject d = new JsonObject();
                d.add("files", added);
                return ok(d);
            }
        });
        s.route("DELETE", "v1/modules/{moduleId}/object/{objectId}/files/{fileId}", removeHandler("files", "fileId"));
        // a file's download link: the app asks for the file's path with forceDownload=true
        s.route("GET", "v1/files/{name}", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject d = new JsonObject();
                d.addProperty("url", "https://files.crm.example/" + c.var("name"));
                return ok(d);
            }
        });

        // ---------------- dashboards and reports
        s.route("GET", "dashboard-and-report/v1/users/{userId}/dashboards", constant("dashboards"));
        s.route("GET", "dashboard-and-report/v1/dashboards/{dashboardId}/widgets", constant("widgets"));
        s.route("GET", "dashboard-and-report/v1/users/{userId}/dashboards/{dashboardId}/can-view", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject d = new JsonObject();
                d.addProperty("canView", true);
                return ok(d);
            }
        });
        s.route("PATCH", "dashboard-and-report/v1/users/{userId}/dashboards/{dashboardId}/preferences", new Handler() {
            public JsonElement handle(Call c) {
                // the dashboard keeps the applied filters: its list answers them from now on
                for (JsonElement d : store.seed.getAsJsonArray("dashboards")) {
                    if (str(d.getAsJsonObject(), "id", "").equals(c.var("dashboardId"))) {
                        for (Map.Entry<String, JsonElement> e : c.json().entrySet()) {
                            d.getAsJsonObject().add(e.getKey(), e.getValue());
                        }
                    }
                }
                return ok(c.json());
            }
        });
        s.route("GET", "dashboard-and-report/v1/users/{userId}/dashboards/{dashboardId}/widgets/{widgetId}/data", new Handler() {
            public JsonElement handle(Call c) {
                return widgetData(c);
            }
        });
        s.route("GET", "dashboard-and-report/v1/folders", constant("reportFolders"));
        s.route("GET", "dashboard-and-report/v1/users/{userId}/reports/{folderName}", new Handler() {
            public JsonElement handle(Call c) {
                return reports(c.var("folderName"), c);
            }
        });
        s.route("GET", "dashboard-and-report/v1/users/{userId}/reports/{reportId}/data", new Handler() {
            public JsonElement handle(Call c) {
                return reportData(c.var("reportId"), c);
            }
        });
        s.route("GET", "dashboard-and-report/v1/reports/{idOrFolder}", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject r = store.find("reports", c.var("idOrFolder"));
                return r != null ? ok(r) : reports(c.var("idOrFolder"), c);
            }
        });
        s.route("POST", "v3/deals/salesPipeline/widget", new Handler() {
            public JsonElement handle(Call c) {
                return salesSummary(c);
            }
        });
        s.route("POST", "v3/deals/stageWiseSummary", new Handler() {
            public JsonElement handle(Call c) {
                return stageSummary(c);
            }
        });

        // ---------------- products
        s.route("POST", "v1/products/search", new Handler() {
            public JsonElement handle(Call c) {
                return search(c, "products");
            }
        });
        s.route("GET", "v1/products/{productId}/price", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject p = require(store.find("products", c.var("productId")), "Product");
                return ok(p.has("prices") ? p.get("prices") : new JsonArray());
            }
        });
        s.route("GET", "v1/products/{productId}/variations", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject p = require(store.find("products", c.var("productId")), "Product");
                return ok(p.has("variations") ? p.get("variations") : new JsonArray());
            }
        });
        s.route("GET", "v1/deals/{id}/products", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject deal = require(store.find("deals", c.var("id")), "Deal");
                // each row as ProductDs reads it: its id, the product's details, currency as {code, ..}
                JsonArray rows = new JsonArray();
                JsonArray stored = deal.has("associatedProducts") ? deal.getAsJsonArray("associatedProducts") : new JsonArray();
                for (JsonElement e : stored) {
                    JsonObject row = e.getAsJsonObject().deepCopy();
                    JsonObject product = store.find("products", str(row, "id", ""));
                    for (String k : new String[]{"sku", "description", "imagePath", "isActive", "prices", "variations"}) {
                        if (product != null && product.has(k) && !row.has(k)) {
                            row.add(k, product.get(k));
                        }
                    }
                    row.add("currency", currencyObject(row.get("currency")));
                    rows.add(row);
                }
                JsonObject d = new JsonObject();
                d.add("data", rows);
                return ok(d);
            }
        });

        // ---------------- record specials
        s.route("GET", "v3/tasks/forDashboard", new Handler() {
            public JsonElement handle(Call c) {
                List<JsonObject> open = new ArrayList<>();
                // condition=TODAY: the open tasks due today in the user's time zone
                String today = c.q("condition", "").equals("TODAY") ? userTime(DataStore.now()).substring(0, 10) + " " : "";
                for (JsonObject t : store.query("tasks", null)) {
                    if (!DataStore.fieldValue(t, "isCompleted").equals("true") && DataStore.fieldValue(t, "dueDate").startsWith(today)) {
                        open.add(t);
                    }
                }
                DataStore.sort(open, "dueDate", "asc");
                return ok(pageResult("tasks", open, c.qi("from", 0), c.qi("rows", 25), null));
            }
        });
        s.route("PUT", "v1/tasks/{id}/{action}", new Handler() {
            public JsonElement handle(Call c) {
                if (!c.var("action").endsWith("Recurrence")) {
                    return NEXT;
                }
                // removeRecurrence names the recurrence (the task's recurrenceId), setRecurrence the task
                JsonObject t = c.var("action").equals("removeRecurrence") ? withRecurrence(c.var("id")) : null;
                t = require(t != null ? t : store.find("tasks", c.var("id")), "Task");
                if (c.var("action").equals("setRecurrence")) {
                    t.add("recurrence", c.json());
                    t.addProperty("recurrenceId", store.newId());
                } else {
                    t.remove("recurrence");
                    t.remove("recurrenceId");
                }
                return ok(t);
            }
        });
        s.route("GET", "v1/deals/{contactId}/searchParticipantDeal", new Handler() {
            public JsonElement handle(Call c) {
                // DealSearchResDs reads Data as {data:[deals]}; the app pages by the rows from..to
                JsonArray a = new JsonArray();
                List<JsonObject> deals = related("contacts", c.var("contactId"), "deals");
                int from = c.qi("from", 0);
                for (JsonObject d : DataStore.page(deals, from, c.qi("to", deals.size()) - from)) {
                    a.add(listView("deals", d));
                }
                JsonObject d = new JsonObject();
                d.add("data", a);
                d.addProperty("totalRows", deals.size());
                return ok(d);
            }
        });
        s.route("GET", "v1/companies/nearByContacts", new Handler() {
            public JsonElement handle(Call c) {
                JsonArray a = new JsonArray();
                for (String col : new String[]{"contacts", "companies"}) {
                    for (JsonObject r : store.query(col, null)) {
                        if (r.has("latitude") && r.has("longitude")) {
                            JsonObject v = listView(col, r);
                            v.addProperty("recordType", col.equals("contacts") ? "contact" : "company");
                            a.add(v);
                        }
                    }
                }
                return ok(a);
            }
        });
        s.route("POST", "v1/contacts/addSuggestion", new Handler() {
            public JsonElement handle(Call c) {
                return ok(store.insert("contactSuggestions", c.json()));
            }
        });
        s.route("GET", "v1/{plural}/{id}/getIndividuals", new Handler() {
            public JsonElement handle(Call c) {
                JsonArray a = new JsonArray();
                // AssociatedContactResDs reads every value of a row as text: the rows are flat records.
                for (JsonObject r : related(col(c.var("plural")), c.var("id"), "contacts")) {
                    JsonObject row = r.deepCopy();
                    if (!row.has("imagePath") || row.get("imagePath").isJsonNull()) {
                        row.addProperty("imagePath", "");
                    }
                    a.add(row);
                }
                return ok(a);
            }
        });
        // DealService/TaskWebService.fetchFollowers (@Url ".../{deals|tasks}/{id}/followers"): FollowerResDs
        // reads Data as an array of Follower (userId or contactId, followerName, followerEmailAddress, isOwner).
        s.route("GET", "v1/{plural}/{id}/followers", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject r = store.find(col(c.var("plural")), c.var("id"));
                if (r == null) {
                    throw new ApiError(404, "Record not found");
                }
                JsonArray a = new JsonArray();
                JsonObject owner = store.userById(DataStore.fieldValue(r, "owner"));
                if (owner != null) {
                    JsonObject f = new JsonObject();
                    f.addProperty("followerType", "USER");
                    f.addProperty("userId", owner.get("id").getAsString());
                    f.addProperty("followerName", str(owner, "firstName", "") + " " + str(owner, "lastName", ""));
                    f.addProperty("followerEmailAddress", str(owner, "email", ""));
                    f.addProperty("canView", true);
                    f.addProperty("isOwner", true);
                    a.add(f);
                }
                return ok(a);
            }
        });
        // ---------------- sequences: the seeded sequences, and the enrolments (automation instances) made
        s.route("GET", "v3/{plural}/{objectId}/sequences", new Handler() {
            public JsonElement handle(Call c) {
                String col = collectionOrNull(c.var("plural"));
                return col == null ? NEXT : ok(enrolments(singular(col) + "Id", c.var("objectId")));
            }
        });
        s.route("GET", "deal/v1/{objectId}/sequences", new Handler() {
            public JsonElement handle(Call c) {
                return ok(enrolments("dealId", c.var("objectId")));
            }
        });
        s.route("GET", "v3/sequences/list", new Handler() {
            public JsonElement handle(Call c) {
                // SequenceInfoResDs reads Data as the array of sequences
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject q : store.list("sequences")) {
                    if (c.q("status", "").isEmpty() || c.q("status", "").equalsIgnoreCase(str(q, "status", ""))) {
                        out.add(q);
                    }
                }
                DataStore.sort(out, c.q("sortBy", "title"), c.q("sortOrder", "asc"));
                JsonArray a = new JsonArray();
                for (JsonObject q : DataStore.page(out, c.qi("from", 0), c.qi("rows", 25))) {
                    a.add(q);
                }
                return ok(a);
            }
        });
        s.route("GET", "v3/sequences/{sequenceId}", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject q = require(store.find("sequences", c.var("sequenceId")), "Sequence");
                JsonObject d = new JsonObject();
                d.add("sequenceId", q.get("id"));
                d.add("stages", q.get("stages"));
                for (String k : new String[]{"hasEmailStage", "hasTextStage", "hasTaskStage"}) {
                    d.add(k, q.get(k));
                }
                return ok(d);
            }
        });
        s.route("POST", "v3/sequences/{sequenceId}/enroll", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject q = require(store.find("sequences", c.var("sequenceId")), "Sequence");
                JsonObject b = c.json();
                int n = 0;
                if (b.has("contacts") && b.get("contacts").isJsonArray()) {
                    for (JsonElement e : b.getAsJsonArray("contacts")) {
                        JsonObject ct = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                        JsonObject contact = store.find("contacts", e.isJsonObject() ? str(ct, "id", "") : e.getAsString());
                        if (contact == null) {
                            continue;
                        }
                        JsonObject in = new JsonObject();
                        in.add("sequenceId", q.get("id"));
                        in.add("contactId", contact.get("id"));
                        if (!str(ct, "dealId", "").isEmpty()) {
                            in.addProperty("dealId", str(ct, "dealId", ""));
                        }
                        in.addProperty("status", "published");
                        in.addProperty("isAutomationInstancePaused", false);
                        in.addProperty("startFromStage", str(b, "startFromStage", ""));
                        store.insert("sequenceInstances", in);
                        n++;
                    }
                }
                if (n == 0) {
                    throw new ApiError(400, "No contact to enroll");
                }
                JsonObject d = new JsonObject();
                d.addProperty("count", n);
                return ok(d);
            }
        });
        s.route("PUT", "v3/sequences/{sequenceId}/automationInstances/{instanceId}/**", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject in = require(store.find("sequenceInstances", c.var("instanceId")), "Enrolment");
                String action = c.segs[5];
                if (action.equals("pause") || action.equals("resume")) {
                    in.addProperty("isAutomationInstancePaused", action.equals("pause"));
                } else if (action.equals("unenroll")) {
                    in.addProperty("status", "unenrolled");
                } else if (action.equals("reEnroll")) {
                    in.addProperty("status", "published");
                    in.addProperty("isAutomationInstancePaused", false);
                } else if (action.startsWith("finished")) {
                    in.addProperty("status", action.equals("finishedWithReply") ? "finishedWithReply" : "finishedWithNoReply");
                } else if (action.equals("moveStage") && c.segs.length > 7) {
                    // moveStage/{fromStageId}/{toStageId}
                    in.addProperty("startFromStage", c.segs[7]);
                } else {
                    throw new ApiError(404, "Unknown sequence action");
                }
                return ok(in);
            }
        });
        // Contact import: the sheet goes to the tenant host (https://<tenant host>/fe/uploadfile/files),
        // then import-file names it with the column mapping and the rule for duplicates.
        s.route("POST", "fe/uploadfile/files", new Handler() {
            public JsonElement handle(Call c) {
                byte[] bytes = Multipart.firstFile(c.contentType, c.body);
                JsonArray files = attachments(c);
                if (bytes == null || files.size() == 0) {
                    throw new ApiError(400, "No file");
                }
                JsonObject f = files.get(0).getAsJsonObject();
                JsonObject up = new JsonObject();
                up.addProperty("path", "uploads/" + f.get("id").getAsString() + "/" + str(f, "fileName", ""));
                up.add("fileName", f.get("fileName"));
                up.addProperty("contentType", str(f, "fileName", "").endsWith(".xls") ? "application/vnd.ms-excel" : "application/octet-stream");
                up.addProperty("content", java.util.Base64.getEncoder().encodeToString(bytes));
                store.insert("uploads", up);
                // ImportFileUploadResDs reads the bare array of stored files
                JsonObject shown = up.deepCopy();
                shown.remove("content");
                JsonArray a = new JsonArray();
                a.add(shown);
                return a;
            }
        });
        s.route("POST", "import-data/v1/import-file", new Handler() {
            public JsonElement handle(Call c) {
                return importContacts(c.json());
            }
        });

        // ---------------- timeline of a record (v3/{modulePlural}/{objectId}/{entryType})
        s.route("GET", "v3/{plural}/{objectId}/{entryType}", new Handler() {
            public JsonElement handle(Call c) {
                String col = collectionOrNull(c.var("plural"));
                if (col == null) {
                    return NEXT;
                }
                List<JsonObject> items = new ArrayList<>();
                // a filtered tab names the entry types it shows
                List<String> only = Arrays.asList(c.q("activitiesToQuery", "").split(","));
                for (JsonObject t : store.list("timeline")) {
                    if (t.get("objectId").getAsString().equals(c.var("objectId"))
                            && col.equals(colOfModuleId(t.get("module").getAsString()))
                            && (c.q("activitiesToQuery", "").isEmpty() || only.contains(t.get("type").getAsString()))) {
                        String type = c.var("entryType");
                        if (type.equals("timeline") || type.equals("all") || type.equals("pastTimelineEntries") || type.equalsIgnoreCase(t.get("type").getAsString())) {
                            items.add(t);
                        }
                    }
                }
                DataStore.sort(items, "createdAt", "desc");
                JsonArray a = new JsonArray();
                for (JsonObject t : DataStore.page(items, c.qi("from", 0), c.qi("rows", 50))) {
                    a.add(t);
                }
                // ActivitiesResDs reads Data as the array of entries.
                return ok(a);
            }
        });

        // ---------------- generic record routes
        s.route("POST", "v3/{module}/search", new Handler() {
            public JsonElement handle(Call c) {
                String col = collectionOrNull(c.var("module"));
                return col == null ? NEXT : search(c, col);
            }
        });
        s.route("POST", "v3/{module}", new Handler() {
            public JsonElement handle(Call c) {
                String col = collectionOrNull(c.var("module"));
                return col == null ? NEXT : create(c, col);
            }
        });
        s.route("GET", "v3/{module}/{id}", new Handler() {
            public JsonElement handle(Call c) {
                String col = collectionOrNull(c.var("module"));
                return col == null ? NEXT : info(col, c.var("id"));
            }
        });
        Handler update = new Handler() {
            public JsonElement handle(Call c) {
                String col = collectionOrNull(c.var("module"));
                return col == null ? NEXT : update(c, col, c.var("id"));
            }
        };
        s.route("PUT", "v3/{module}/{id}", update);
        s.route("POST", "v1/{module}/bulkDelete", new Handler() {
            public JsonElement handle(Call c) {
                String col = collectionOrNull(c.var("module"));
                return col == null ? NEXT : setDeleted(c, col, ids(c), true);
            }
        });
        s.route("PUT", "v1/{module}/bulkRestore", new Handler() {
            public JsonElement handle(Call c) {
                String col = collectionOrNull(c.var("module"));
                return col == null ? NEXT : setDeleted(c, col, ids(c), false);
            }
        });
        s.route("PUT", "v1/{module}/{id}/uploadProfilePic", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject r = require(store.find(col(c.var("module")), c.var("id")), "Record");
                String file = "";
                for (String v : c.form.values()) {
                    if (v.startsWith("file:")) {
                        file = v.split(":")[1];
                    }
                }
                r.addProperty("imagePath", "https://files.crm.example/profile/" + r.get("id").getAsString() + "/" + file);
                JsonObject d = new JsonObject();
                d.addProperty("imagePath", r.get("imagePath").getAsString());
                return ok(d);
            }
        });
        s.route("PUT", "v1/{module}/{id}", update);
        s.route("DELETE", "v1/{module}/{id}", new Handler() {
            public JsonElement handle(Call c) {
                String col = collectionOrNull(c.var("module"));
                if (col == null) {
                    return NEXT;
                }
                List<String> one = new ArrayList<>();
                one.add(c.var("id"));
                return setDeleted(c, col, one, true);
            }
        });
    }

    // ------------------------------------------------------------------ sign-in

    /** The login call of the app (account links): checks email and password, returns a code. */
    JsonElement accountLinks(Call c, boolean needPassword) {
        JsonObject b = c.json();
        String email = str(b, "email", str(b, "username", ""));
        JsonObject u = store.userByEmail(email);
        String pw = str(b, "password", null);
        if (u == null || ((needPassword || pw != null) && !u.get("password").getAsString().equals(pw))) {
            throw new ApiError(401, "Invalid email or password");
        }
        JsonObject d = new JsonObject();
        d.addProperty("code", store.issueCode(u));
        d.addProperty("email", u.get("email").getAsString());
        JsonArray links = new JsonArray();
        // a user with accounts in more organizations has a link to each; else the seeded organization
        JsonArray orgs = new JsonArray();
        if (u.has("links")) {
            orgs = u.getAsJsonArray("links");
        } else {
            orgs.add(store.seed.getAsJsonObject("organization"));
        }
        for (JsonElement e : orgs) {
            JsonObject org = e.getAsJsonObject();
            JsonObject l = new JsonObject();
            l.addProperty("organizationName", org.get("name").getAsString());
            l.addProperty("linkname", org.get("linkname").getAsString());
            l.addProperty("email", u.get("email").getAsString());
            l.addProperty("is2FAEnabled", u.has("twoFactorCode"));
            links.add(l);
        }
        d.add("links", links);
        return ok(d);
    }

    /** Google sign-in: the id token stands for the first seeded user. */
    JsonElement googleLinks(Call c) {
        JsonObject u = store.userByEmail(str(c.json(), "email", ""));
        if (u == null) {
            u = store.users().get(0).getAsJsonObject();
        }
        JsonObject b = new JsonObject();
        b.addProperty("email", u.get("email").getAsString());
        Call inner = new Call();
        inner.body = b.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        return accountLinks(inner, false);
    }

    JsonElement oauthToken(Call c) {
        JsonObject b = c.json();
        JsonObject u = null;
        String code = str(b, "code", null);
        if (code != null) {
            u = store.takeCode(code);
            // two-factor sign-in: the session needs the user's verification code or recovery key
            if (u != null && u.has("twoFactorCode") && !str(u, "twoFactorCode", "").equals(str(b, "verificationCode", null))
                    && !str(u, "recoveryKey", "").equals(str(b, "recoveryKey", null))) {
                store.keepCode(code, u);
                throw new ApiError(401, "Invalid verification code");
            }
        } else {
            JsonObject byMail = store.userByEmail(str(b, "email", str(b, "username", "")));
            if (byMail != null && byMail.get("password").getAsString().equals(str(b, "password", null))) {
                u = byMail;
            }
        }
        if (u == null) {
            throw new ApiError(401, "Invalid credentials");
        }
        JsonObject d = session(u, store.newSession(u));
        // the chosen account's tenant host
        if (u.has("links")) {
            for (JsonElement e : u.getAsJsonArray("links")) {
                if (str(e.getAsJsonObject(), "linkname", "").equals(str(b, "linkname", ""))) {
                    d.add("hostname", e.getAsJsonObject().get("hostname"));
                }
            }
        }
        return ok(d);
    }

    JsonElement refresh(Call c) {
        JsonObject u = store.sessionUser(c.token);
        if (u == null) {
            u = store.userByEmail(str(c.json(), "email", ""));
        }
        if (u == null) {
            throw new ApiError(401, "Session expired");
        }
        return ok(session(u, store.newSession(u)));
    }

    /** The seeded organization when SSO is on for it and the domain names it (linkname or host). */
    JsonObject ssoOrganization(String domain) {
        JsonObject org = store.seed.getAsJsonObject("organization");
        boolean named = domain.equals(str(org, "linkname", "")) || domain.equals(str(org, "hostname", ""));
        return named && org.has("ssoUser") ? org : null;
    }

    /** The session payload read by LoginResDs. */
    JsonObject session(JsonObject u, String token) {
        JsonObject d = publicUser(u);
        d.addProperty("SessionToken", token);
        d.addProperty("access_token", token);
        d.addProperty("hostname", store.seed.getAsJsonObject("organization").get("hostname").getAsString());
        d.addProperty("role", u.has("role") ? u.get("role").getAsString() : "Admin");
        d.addProperty("profileId", 1);
        // the lowest app version the account accepts: 0 unless the user record names one
        d.addProperty("requiredAndroidAppVersion", u.has("requiredAndroidAppVersion") ? u.get("requiredAndroidAppVersion").getAsInt() : 0);
        d.addProperty("unreadEmailCount", unreadCount("emailThreads", u));
        d.addProperty("unreadNotificationCount", unreadCount("notifications", u));
        d.add("availableModules", store.seed.get("modules"));
        d.add("availableTokens", store.seed.get("availableTokens"));
        JsonObject settings = store.seed.getAsJsonObject("settings");
        for (Map.Entry<String, JsonElement> e : settings.entrySet()) {
            d.add(e.getKey(), e.getValue());
        }
        return d;
    }

    /** A stored UTC time in the user's settings: "2024-05-04T10:00:00.000Z" gives "05/04/2024 06:00 AM". */
    String userTime(String utc) {
        return userTime(store, utc);
    }

    static String userTime(DataStore store, String utc) {
        JsonObject settings = store.seed.getAsJsonObject("settings");
        String pattern = str(settings, "dateFormat", "") + " " + str(settings, "timeFormat", "");
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            in.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat out = new SimpleDateFormat(pattern.replace('Y', 'y').replace('D', 'd').replace('A', 'a'), Locale.US);
            out.setTimeZone(TimeZone.getTimeZone(str(settings, "timezone", "UTC")));
            return out.format(in.parse(utc));
        } catch (ParseException e) {
            return utc;
        }
    }

    int unreadCount(String col, JsonObject u) {
        int n = 0;
        for (JsonObject r : store.list(col)) {
            if (r.has("isRead") && !r.get("isRead").getAsBoolean()
                    && (!r.has("userId") || r.get("userId").getAsString().equals(u.get("id").getAsString()))) {
                n++;
            }
        }
        return n;
    }

    JsonElement subscription() {
        boolean active = store.isSubscriptionActive();
        JsonObject sub = new JsonObject();
        sub.addProperty("plan", active ? "Business" : "Trial");
        sub.addProperty("isTrial", !active);
        sub.addProperty("isExpired", !active);
        sub.addProperty("trialEndDate", "2024-01-01T00:00:00.000Z");
        JsonArray modules = new JsonArray();
        String[] keys = {"TOKEN_ANDROID_APP", "TOKEN_EMAIL_SCHEDULING", "TOKEN_CONTACTS_MAP_VIEW", "TOKEN_TEAMS",
            "TOKEN_EMAIL_TEMPLATES", "TOKEN_RECURRING_TASKS", "TOKEN_MESSENGER", "TOKEN_VOICEMAIL_DROP"};
        for (String k : keys) {
            JsonObject m = new JsonObject();
            m.addProperty("key", k);
            m.addProperty("value", true);
            modules.add(m);
        }
        JsonObject seqs = new JsonObject();
        seqs.addProperty("key", "TOKEN_NUMBER_OF_SEQUENCE_PER_USER");
        seqs.addProperty("value", 5);
        modules.add(seqs);
        sub.add("modules", modules);
        JsonObject d = new JsonObject();
        d.add("subscription", sub);
        return ok(d);
    }

    JsonObject currentUser(Call c) {
        JsonObject u = store.sessionUser(c.token);
        return u != null ? u : store.users().get(0).getAsJsonObject();
    }

    static JsonObject publicUser(JsonObject u) {
        JsonObject p = u.deepCopy();
        p.remove("password");
        p.remove("twoFactorCode");
        p.remove("recoveryKey");
        p.remove("links");
        if (!p.has("fullName")) {
            p.addProperty("fullName", str(u, "firstName", "") + " " + str(u, "lastName", ""));
        }
        return p;
    }

    // ------------------------------------------------------------------ records

    static String collectionOrNull(String word) {
        return word == null ? null : DataStore.MODULES.get(word);
    }

    static String col(String word) {
        String c = collectionOrNull(word);
        if (c == null) {
            throw new ApiError(404, "Unknown module " + word);
        }
        return c;
    }

    /** A module id of the seed's module list ("1") or a module name to its collection. */
    String colOfModuleId(String moduleId) {
        for (JsonElement m : store.seed.getAsJsonArray("modules")) {
            JsonObject o = m.getAsJsonObject();
            if (o.get("id").getAsString().equals(moduleId)) {
                return collectionOrNull(o.get("name").getAsString());
            }
        }
        return collectionOrNull(moduleId);
    }

    JsonElement search(Call c, String col) {
        JsonObject body = c.json();
        JsonElement query = body.has("query") ? body.get("query") : null;
        String viewId = c.q("selectedCustomViewId", null);
        List<JsonObject> rows = store.query(col, query);
        if (viewId != null && !viewId.isEmpty()) {
            JsonObject view = store.find("views", viewId);
            if (view != null && view.has("query") && !view.get("query").isJsonNull()) {
                List<JsonObject> filtered = new ArrayList<>();
                for (JsonObject r : rows) {
                    if (DataStore.matches(r, view.get("query"))) {
                        filtered.add(r);
                    }
                }
                rows = filtered;
            }
        }
        String sortBy = c.q("sortBy", str(body, "sortBy", ""));
        DataStore.sort(rows, sortBy.isEmpty() ? "id" : sortBy, c.q("sortOrder", str(body, "sortOrder", "asc")));
        // the lists page by from, the product list by pageNo
        JsonObject d = pageResult(col, rows, MessagingRoutes.from(c), c.qi("rows", 25), body.get("fields"));
        if (viewId != null) {
            d.addProperty("selectedView", viewId);
        }
        return ok(d);
    }

    JsonObject pageResult(String col, List<JsonObject> rows, int from, int size, JsonElement fields) {
        JsonArray data = new JsonArray();
        for (JsonObject r : DataStore.page(rows, from, size)) {
            data.add(listView(col, r));
        }
        JsonObject d = new JsonObject();
        d.addProperty("totalRows", rows.size());
        d.addProperty("totalPages", size <= 0 ? 1 : (rows.size() + size - 1) / size);
        d.add("fields", searchFields(col, fields));
        d.add("data", data);
        return d;
    }

    JsonArray searchFields(String col, JsonElement asked) {
        JsonArray out = new JsonArray();
        String key = singular(col);
        JsonObject all = store.seed.getAsJsonObject("fields");
        if (!all.has(key) || asked == null || !asked.isJsonArray()) {
            return out;
        }
        for (JsonElement f : all.getAsJsonArray(key)) {
            for (JsonElement a : asked.getAsJsonArray()) {
                if (a.getAsString().equals(f.getAsJsonObject().get("fieldName").getAsString())) {
                    out.add(f);
                }
            }
        }
        return out;
    }

    static String singular(String col) {
        switch (col) {
            case "contacts":
                return "contact";
            case "companies":
                return "company";
            case "deals":
                return "deal";
            case "tasks":
                return "task";
            default:
                return "product";
        }
    }

    /** A list row: the record plus Owner, Company, PrimaryContact, PrimaryCompany, Deal objects. */
    JsonObject listView(String col, JsonObject r) {
        JsonObject v = r.deepCopy();
        JsonObject owner = r.has("owner") ? store.userById(DataStore.fieldValue(r, "owner")) : null;
        if (owner != null) {
            v.add("Owner", ref(owner));
        }
        addRef(v, r, "company", "companies", "Company");
        addRef(v, r, "primaryCompany", "companies", "PrimaryCompany");
        addRef(v, r, "primaryContact", "contacts", "PrimaryContact");
        addRef(v, r, "deal", "deals", "Deal");
        if (col.equals("contacts") && v.has("Company")) {
            v.addProperty("companyName", v.getAsJsonObject("Company").get("name").getAsString());
        }
        // A contact row reads designation and Company.name as text (empty when the contact has none).
        if (col.equals("contacts")) {
            if (!v.has("designation") || v.get("designation").isJsonNull()) {
                v.addProperty("designation", "");
            }
            if (!v.has("Company")) {
                JsonObject none = new JsonObject();
                none.addProperty("name", "");
                v.add("Company", none);
            }
        }
        // Contact and company rows always carry imagePath ("" without a picture): the list rows read it.
        if ((col.equals("contacts") || col.equals("companies")) && !v.has("imagePath")) {
            v.addProperty("imagePath", "");
        }
        return v;
    }

    private void addRef(JsonObject v, JsonObject r, String key, String col, String as) {
        if (r.has(key) && r.get(key).isJsonPrimitive()) {
            JsonObject o = store.find(col, r.get(key).getAsString());
            if (o != null) {
                v.add(as, ref(o));
            }
        }
    }

    static JsonObject ref(JsonObject o) {
        JsonObject s = new JsonObject();
        for (String k : new String[]{"id", "name", "title", "firstName", "lastName", "email", "imagePath", "website", "owner"}) {
            if (o.has(k)) {
                s.add(k, o.get(k));
            }
        }
        return s;
    }

    /** The detail call: Data is a one-element array with the record, its links as objects. */
    JsonObject withRecurrence(String recurrenceId) {
        for (JsonObject t : store.list("tasks")) {
            if (str(t, "recurrenceId", "").equals(recurrenceId)) {
                return t;
            }
        }
        return null;
    }

    JsonElement info(String col, String id) {
        JsonObject r = store.find(col, id);
        if (r == null) {
            throw new ApiError(404, "Record not found");
        }
        JsonObject v = r.deepCopy();
        expand(v, "company", "companies");
        expand(v, "primaryCompany", "companies");
        expand(v, "primaryContact", "contacts");
        expand(v, "deal", "deals");
        for (JsonElement currency : store.seed.getAsJsonArray("currencies")) {
            // the currency lookup reads {code, name}
            if (v.has("currency") && v.get("currency").isJsonPrimitive()
                    && currency.getAsJsonObject().get("code").getAsString().equals(v.get("currency").getAsString())) {
                v.add("currency", currency.deepCopy());
            }
        }
        if (!v.has("isDeleted")) {
            v.addProperty("isDeleted", 0);
        }
        // The recover dialog reads deletedAt in the account's date and time format.
        if (v.has("deletedAt") && v.get("deletedAt").isJsonPrimitive()) {
            v.addProperty("deletedAt", userTime(v.get("deletedAt").getAsString()));
        }
        // A task's deal (relatedTo) comes as the deal object that the task detail reads.
        if (col.equals("tasks") && v.has("relatedTo") && v.get("relatedTo").isJsonPrimitive()) {
            JsonObject deal = store.find("deals", v.get("relatedTo").getAsString());
            if (deal == null) {
                v.remove("relatedTo");
            } else {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "currency", "dealValue", "pipeline", "stage"}) {
                    if (deal.has(k)) {
                        o.add(k, deal.get(k));
                    }
                }
                o.add("name", deal.get("title"));
                v.add("relatedTo", o);
            }
        }
        if (col.equals("contacts") || col.equals("companies")) {
            int open = 0;
            List<JsonObject> tasks = related(col, id, "tasks");
            for (JsonObject t : tasks) {
                if (!DataStore.fieldValue(t, "isCompleted").equals("true")) {
                    open++;
                }
            }
            v.addProperty("openActivities", open);
            v.addProperty("totalActivities", tasks.size());
        }
        if (col.equals("contacts") || col.equals("companies") || col.equals("tasks")) {
            // Every field of the module comes back, the empty ones as null.
            for (JsonElement f : store.seed.getAsJsonObject("fields").getAsJsonArray(singular(col))) {
                String name = f.getAsJsonObject().get("fieldName").getAsString();
                if (!v.has(name)) {
                    v.add(name, JsonNull.INSTANCE);
                }
            }
        }
        // the owner lookup reads {id, name}; the task detail names the owner from firstName and lastName
        JsonObject recordOwner = store.userById(DataStore.fieldValue(r, "owner"));
        if (recordOwner != null) {
            v.add("owner", ownerObject(recordOwner));
        }
        if (col.equals("deals") && !v.has("followers")) {
            JsonArray followers = new JsonArray();
            JsonObject owner = store.userById(DataStore.fieldValue(r, "owner"));
            if (owner != null) {
                JsonObject f = new JsonObject();
                f.add("id", owner.get("id"));
                f.addProperty("name", str(owner, "firstName", "") + " " + str(owner, "lastName", ""));
                f.add("email", owner.get("email"));
                f.addProperty("type", "user");
                f.addProperty("isOwner", true);
                followers.add(f);
            }
            v.add("followers", followers);
        }
        JsonArray a = new JsonArray();
        a.add(v);
        return ok(a);
    }

    /** A user as the record screens read an owner: {id, name, firstName, lastName, email}. */
    static JsonObject ownerObject(JsonObject owner) {
        JsonObject o = new JsonObject();
        o.add("id", owner.get("id"));
        o.addProperty("name", str(owner, "firstName", "") + " " + str(owner, "lastName", ""));
        o.add("firstName", owner.get("firstName"));
        o.add("lastName", owner.get("lastName"));
        o.add("email", owner.get("email"));
        return o;
    }

    /** A currency code ("USD") as the seeded currency object {code, name, symbol}; objects stay. */
    JsonElement currencyObject(JsonElement code) {
        if (code == null || !code.isJsonPrimitive()) {
            return code;
        }
        for (JsonElement currency : store.seed.getAsJsonArray("currencies")) {
            if (currency.getAsJsonObject().get("code").getAsString().equals(code.getAsString())) {
                return currency.deepCopy();
            }
        }
        JsonObject o = new JsonObject();
        o.add("code", code);
        return o;
    }

    private void expand(JsonObject v, String key, String col) {
        if (v.has(key) && v.get(key).isJsonPrimitive()) {
            JsonObject o = store.find(col, v.get(key).getAsString());
            if (o != null) {
                v.add(key, ref(o));
            } else {
                v.add(key, JsonNull.INSTANCE);
            }
        }
    }

    JsonElement create(Call c, String col) {
        JsonObject r = cleanBody(c.json());
        emptyDealValue(col, r);
        lookupIds(col, r);
        fillName(col, r);
        String required = col.equals("deals") || col.equals("tasks") ? "title" : "name";
        if (str(r, required, "").trim().isEmpty()) {
            throw new ApiError(400, required + " is required");
        }
        if (!r.has("owner")) {
            r.add("owner", currentUser(c).get("id"));
        }
        r.addProperty("isDeleted", 0);
        if (col.equals("tasks") && !r.has("isCompleted")) {
            r.addProperty("isCompleted", false);
        }
        if (col.equals("deals") && str(r, "status", "").isEmpty()) {
            r.addProperty("status", "Open");
        }
        store.insert(col, r);
        timeline(col, r.get("id").getAsString(), "RecordCreated", str(r, required, ""));
        return ok(createdView(col, r));
    }

    JsonObject createdView(String col, JsonObject r) {
        JsonObject d = listView(col, r);
        expand(d, "company", "companies");
        expand(d, "primaryCompany", "companies");
        expand(d, "primaryContact", "contacts");
        return d;
    }

    JsonElement update(Call c, String col, String id) {
        JsonObject r = store.find(col, id);
        if (r == null || DataStore.isDeleted(r)) {
            throw new ApiError(404, "Record not found");
        }
        JsonObject b = cleanBody(c.json());
        emptyDealValue(col, b);
        lookupIds(col, b);
        synchronized (store) {
            for (Map.Entry<String, JsonElement> e : b.entrySet()) {
                if (!e.getKey().equals("id")) {
                    r.add(e.getKey(), e.getValue());
                }
            }
            if (b.has("firstName") || b.has("lastName") || b.has("title")) {
                r.remove("name");
            }
            fillName(col, r);
            r.addProperty("lastModifiedAt", DataStore.now());
        }
        timeline(col, id, "FieldUpdated", b.keySet().toString());
        return ok(createdView(col, r));
    }

    /** Lookup fields keep the id of the record they name: the forms send {"id":..,"name":..}, or {} when empty. */
    void lookupIds(String col, JsonObject b) {
        JsonObject all = store.seed.getAsJsonObject("fields");
        if (!all.has(singular(col))) {
            return;
        }
        for (JsonElement f : all.getAsJsonArray(singular(col))) {
            String name = f.getAsJsonObject().get("fieldName").getAsString();
            if (f.getAsJsonObject().get("type").getAsString().endsWith("Lookup") && b.has(name) && b.get(name).isJsonObject()) {
                JsonElement id = b.getAsJsonObject(name).get("id");
                b.add(name, id == null ? JsonNull.INSTANCE : id);
            }
        }
    }

    /** Bodies come flat or wrapped ({"data":{...}} / {"fields":{...}}); values of objects are kept. */
    static JsonObject cleanBody(JsonObject b) {
        for (String wrap : new String[]{"data", "fields", "record"}) {
            if (b.has(wrap) && b.get(wrap).isJsonObject() && b.size() <= 2) {
                return b.getAsJsonObject(wrap).deepCopy();
            }
        }
        return b.deepCopy();
    }

    /** A deal form sends no value as "" (the deal is worth 0) and no lookup as {} (null). */
    static void emptyDealValue(String col, JsonObject r) {
        if (col.equals("deals") && r.has("dealValue") && str(r, "dealValue", "-").isEmpty()) {
            r.addProperty("dealValue", 0);
        }
        for (String k : new String[]{"primaryContact", "primaryCompany"}) {
            if (col.equals("deals") && r.has(k) && r.get(k).isJsonObject() && r.getAsJsonObject(k).size() == 0) {
                r.add(k, JsonNull.INSTANCE);
            }
        }
    }

    static void fillName(String col, JsonObject r) {
        if (col.equals("contacts") && !r.has("name")) {
            String n = (str(r, "firstName", "") + " " + str(r, "lastName", "")).trim();
            if (!n.isEmpty()) {
                r.addProperty("name", n);
            }
        }
        if ((col.equals("deals") || col.equals("tasks")) && r.has("title") && !r.has("name")) {
            r.add("name", r.get("title"));
        }
    }

    JsonElement setDeleted(Call c, String col, List<String> ids, boolean deleted) {
        int n = 0;
        synchronized (store) {
            for (String id : ids) {
                JsonObject r = store.find(col, id);
                if (r == null || DataStore.isDeleted(r) == deleted) {
                    continue;
                }
                r.addProperty("isDeleted", deleted ? 1 : 0);
                if (deleted) {
                    r.addProperty("deletedAt", DataStore.now());
                } else {
                    r.remove("deletedAt");
                }
                n++;
            }
        }
        if (n == 0 && ids.size() == 1 && deleted) {
            throw new ApiError(404, "Record not found");
        }
        JsonObject d = new JsonObject();
        d.addProperty("count", n);
        d.addProperty("message", n + (deleted ? " record(s) deleted" : " record(s) restored"));
        return ok(d);
    }

    /** Ids of a bulk call: a JSON array, or "ids"/"objectIds"/"recordIds", or ?ids=1,2. */
    static List<String> ids(Call c) {
        List<String> out = new ArrayList<>();
        JsonElement e = c.jsonElement();
        JsonElement arr = null;
        if (e != null && e.isJsonArray()) {
            arr = e;
        } else if (e != null && e.isJsonObject()) {
            // the app names the ids by what they are: contactIds, threadIds, conversationIds, or the
            // module's plural for a restore ({"contacts":[..]})
            for (String k : new String[]{"ids", "objectIds", "recordIds", "id", "contactIds", "companyIds", "dealIds",
                "taskIds", "threadIds", "conversationIds", "contacts", "companies", "deals", "tasks"}) {
                if (e.getAsJsonObject().has(k)) {
                    arr = e.getAsJsonObject().get(k);
                    break;
                }
            }
        }
        if (arr != null && arr.isJsonArray()) {
            for (JsonElement x : arr.getAsJsonArray()) {
                out.add(x.getAsString());
            }
        } else if (arr != null && arr.isJsonPrimitive()) {
            for (String s : arr.getAsString().split(",")) {
                out.add(s.trim());
            }
        } else if (c.query.containsKey("ids")) {
            for (String s : c.query.get("ids").split(",")) {
                out.add(s.trim());
            }
        }
        return out;
    }

    /** Records of collection other linked to the record (col, id) by their reference fields. */
    List<JsonObject> related(String col, String id, String other) {
        List<JsonObject> out = new ArrayList<>();
        String[] keys;
        switch (col) {
            case "contacts":
                keys = new String[]{"primaryContact", "contact", "contacts"};
                break;
            case "companies":
                keys = new String[]{"company", "primaryCompany", "companies"};
                break;
            case "deals":
                keys = new String[]{"deal", "deals", "relatedTo"};
                break;
            default:
                keys = new String[]{"task"};
                break;
        }
        for (JsonObject r : store.query(other, null)) {
            for (String k : keys) {
                if (DataStore.condition(DataStore.fieldValue(r, k), "EQUALS", new JsonPrimitive(id))) {
                    out.add(r);
                    break;
                }
            }
        }
        if (col.equals("deals") && other.equals("contacts")) {
            JsonObject deal = store.find("deals", id);
            JsonObject pc = deal == null ? null : store.find("contacts", DataStore.fieldValue(deal, "primaryContact"));
            if (pc != null && !out.contains(pc)) {
                out.add(pc);
            }
        }
        return out;
    }

    JsonElement associated(Call c) {
        String col = col(c.var("moduleName"));
        String field = c.var("fieldName");
        String other = collectionOrNull(field);
        if (other == null) {
            other = field.toLowerCase().contains("compan") ? "companies"
                    : field.toLowerCase().contains("deal") ? "deals"
                    : field.toLowerCase().contains("task") || field.toLowerCase().contains("activit") ? "tasks" : "contacts";
        }
        List<JsonObject> rows = related(col, c.var("objectId"), other);
        JsonArray a = new JsonArray();
        for (JsonObject r : DataStore.page(rows, c.qi("from", 0), c.qi("rows", 50))) {
            // the multi-lookup rows read owner as the user object
            JsonObject row = listView(other, r);
            JsonObject owner = store.userById(DataStore.fieldValue(r, "owner"));
            if (owner != null) {
                row.add("owner", ownerObject(owner));
            }
            a.add(row);
        }
        JsonObject d = new JsonObject();
        d.add("records", a);
        d.addProperty("totalRows", rows.size());
        return ok(d);
    }

    /**
     * Imports the rows of an uploaded sheet (row 0 the column names) as contacts: each mapped column
     * ("Contact.x" or "Company.name") fills its field; a contact with the same e-mail (else name)
     * is skipped (SKIP), updated (OVERWRITE) or added again (CLONE).
     */
    JsonElement importContacts(JsonObject b) {
        JsonObject up = null;
        for (JsonObject u : store.list("uploads")) {
            if (str(u, "path", "").equals(str(b, "filePath", ""))) {
                up = u;
            }
        }
        if (up == null) {
            throw new ApiError(404, "Uploaded file not found");
        }
        JsonObject in = b.getAsJsonObject("data").getAsJsonObject("inputObject");
        String action = str(in, "conflictAction", "SKIP");
        Map<String, String> mapping = new java.util.LinkedHashMap<>();
        for (JsonElement m : in.getAsJsonArray("mappingFields")) {
            mapping.put(str(m.getAsJsonObject(), "column", ""), str(m.getAsJsonObject(), "fieldName", ""));
        }
        int added = 0;
        int updated = 0;
        int skipped = 0;
        try {
            jxl.Sheet sheet = jxl.Workbook.getWorkbook(new java.io.ByteArrayInputStream(
                    java.util.Base64.getDecoder().decode(str(up, "content", "")))).getSheet(0);
            for (int row = 1; row < sheet.getRows(); row++) {
                JsonObject r = new JsonObject();
                String company = "";
                for (int col = 0; col < sheet.getColumns(); col++) {
                    String field = mapping.get(sheet.getCell(col, 0).getContents());
                    String value = sheet.getCell(col, row).getContents().trim();
                    if (field == null || value.isEmpty()) {
                        continue;
                    }
                    if (field.equals("Company.name")) {
                        company = value;
                    } else {
                        r.addProperty(field.substring(field.indexOf('.') + 1), value);
                    }
                }
                fillName("contacts", r);
                if (!r.has("name")) {
                    continue;
                }
                if (!company.isEmpty()) {
                    JsonObject co = null;
                    for (JsonObject x : store.query("companies", null)) {
                        co = str(x, "name", "").equalsIgnoreCase(company) ? x : co;
                    }
                    if (co == null) {
                        co = new JsonObject();
                        co.addProperty("name", company);
                        co.addProperty("owner", str(in, "defaultOwner", "1"));
                        co.addProperty("isDeleted", 0);
                        store.insert("companies", co);
                    }
                    r.add("company", co.get("id"));
                }
                JsonObject same = null;
                for (JsonObject x : store.query("contacts", null)) {
                    boolean match = r.has("email") ? str(x, "email", "").equalsIgnoreCase(str(r, "email", ""))
                            : str(x, "name", "").equalsIgnoreCase(str(r, "name", ""));
                    same = match ? x : same;
                }
                if (same != null && action.equals("SKIP")) {
                    skipped++;
                } else if (same != null && action.equals("OVERWRITE")) {
                    for (Map.Entry<String, JsonElement> e : r.entrySet()) {
                        same.add(e.getKey(), e.getValue());
                    }
                    same.addProperty("lastModifiedAt", DataStore.now());
                    updated++;
                } else {
                    r.addProperty("owner", str(in, "defaultOwner", "1"));
                    r.addProperty("isDeleted", 0);
                    store.insert("contacts", r);
                    added++;
                }
            }
        } catch (java.io.IOException | jxl.read.biff.BiffException e) {
            throw new ApiError(400, "The file is not a sheet: " + e.getMessage());
        }
        JsonObject d = new JsonObject();
        d.addProperty("added", added);
        d.addProperty("updated", updated);
        d.addProperty("skipped", skipped);
        return ok(d);
    }

    /** The enrolments of a contact or deal as SequenceDs reads them: the sequence with its stages. */
    JsonArray enrolments(String key, String objectId) {
        JsonArray a = new JsonArray();
        for (JsonObject in : store.list("sequenceInstances")) {
            if (!str(in, key, "").equals(objectId)) {
                continue;
            }
            JsonObject q = store.find("sequences", in.get("sequenceId").getAsString());
            JsonObject contact = store.find("contacts", str(in, "contactId", ""));
            JsonObject deal = store.find("deals", str(in, "dealId", ""));
            JsonObject v = new JsonObject();
            v.add("id", q.get("id"));
            v.add("name", q.get("title"));
            v.add("automationInstanceId", in.get("id"));
            v.add("status", in.get("status"));
            v.add("isAutomationInstancePaused", in.get("isAutomationInstancePaused"));
            v.addProperty("isAutomationInstanceFailed", false);
            if (contact != null) {
                v.add("contactId", contact.get("id"));
                v.add("contactName", contact.get("name"));
            }
            if (deal != null) {
                v.add("dealId", deal.get("id"));
                v.add("dealTitle", deal.get("title"));
            }
            // the stage the contact starts from (the first by default) is the active one, those before it
            // have run, and those after it have no state yet (the ones it can be moved to)
            JsonArray stages = q.getAsJsonArray("stages").deepCopy();
            String from = str(in, "startFromStage", "");
            boolean before = true;
            for (int i = 0; i < stages.size(); i++) {
                JsonObject st = stages.get(i).getAsJsonObject();
                boolean active = from.isEmpty() ? i == 0 : from.equals(str(st, "stageId", ""));
                if (active) {
                    st.addProperty("isActive", true);
                    before = false;
                } else if (before) {
                    st.addProperty("isExecuted", true);
                }
            }
            v.add("stages", stages);
            a.add(v);
        }
        return a;
    }

    JsonElement counts(Call c) {
        String col = colOfModuleId(c.var("moduleId"));
        String id = c.var("objectId");
        if (col == null) {
            throw new ApiError(404, "Unknown module");
        }
        JsonObject d = new JsonObject();
        d.addProperty("contactCount", related(col, id, "contacts").size());
        d.addProperty("dealCount", related(col, id, "deals").size());
        d.addProperty("associatedDealCount", related(col, id, "deals").size());
        d.addProperty("taskCount", related(col, id, "tasks").size());
        d.addProperty("noteCount", countOf("notes", c.var("moduleId"), id));
        d.addProperty("fileCount", countOf("files", c.var("moduleId"), id));
        int emails = 0;
        for (JsonObject t : store.list("emailThreads")) {
            if (t.toString().contains("\"" + singular(col) + "Id\":" + id)) {
                emails++;
            }
        }
        d.addProperty("emailCount", emails);
        d.addProperty("sequenceCount", col.equals("contacts") || col.equals("deals")
                ? enrolments(singular(col) + "Id", id).size() : 0);
        d.addProperty("teamMateCount", 1);
        d.addProperty("loopInOtherCount", 0);
        return ok(d);
    }

    private int countOf(String collection, String moduleId, String objectId) {
        int n = 0;
        for (JsonObject r : store.list(collection)) {
            if (r.get("moduleId").getAsString().equals(moduleId) && r.get("objectId").getAsString().equals(objectId)) {
                n++;
            }
        }
        return n;
    }

    List<JsonObject> ofObject(String collection, Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : store.list(collection)) {
            if (r.get("moduleId").getAsString().equals(c.var("moduleId"))
                    && r.get("objectId").getAsString().equals(c.var("objectId"))) {
                out.add(r);
            }
        }
        return out;
    }

    /** File parts of a multipart body as attachment objects. */
    JsonArray attachments(Call c) {
        JsonArray a = new JsonArray();
        for (Map.Entry<String, String> e : c.form.entrySet()) {
            if (e.getValue().startsWith("file:")) {
                String[] p = e.getValue().split(":");
                JsonObject f = new JsonObject();
                f.addProperty("id", store.newId());
                f.addProperty("fileName", p[1]);
                f.addProperty("name", p[1]);
                f.addProperty("size", Long.parseLong(p[p.length - 1]));
                f.addProperty("path", "https://files.crm.example/" + f.get("id").getAsString() + "/" + p[1]);
                a.add(f);
            }
        }
        return a;
    }

    /** A record's uploaded files (notes, files): their path is the API's "/fe/files/..." key, as the app downloads it. */
    JsonArray recordFiles(Call c) {
        JsonArray a = attachments(c);
        for (JsonElement e : a) {
            JsonObject f = e.getAsJsonObject();
            f.addProperty("path", "/fe/files/" + f.get("id").getAsString() + "-" + f.get("fileName").getAsString());
        }
        return a;
    }

    JsonObject timeline(String module, String objectId, String type, String text) {
        JsonObject t = new JsonObject();
        t.addProperty("module", module);
        t.addProperty("objectId", objectId);
        t.addProperty("type", type);
        t.addProperty("text", text);
        return store.insert("timeline", t);
    }

    JsonElement globalSearch(Call c) {
        String q = c.q("q", "").toLowerCase();
        if (c.qi("from", 0) == 0 && !q.isEmpty()) {
            for (JsonObject t : new ArrayList<>(store.list("recentSearches"))) {
                if (t.get("term").getAsString().equals(c.q("q", ""))) {
                    store.list("recentSearches").remove(t);
                }
            }
            JsonObject term = new JsonObject();
            term.addProperty("term", c.q("q", ""));
            store.insert("recentSearches", term);
        }
        String modules = c.q("modules", "");
        JsonArray out = new JsonArray();
        String[][] kinds = {{"contacts", "contact", "name"}, {"companies", "company", "name"},
            {"deals", "deal", "title"}, {"tasks", "activity", "title"}};
        List<JsonObject> hits = new ArrayList<>();
        for (String[] k : kinds) {
            if (!modules.isEmpty() && !moduleAsked(modules, k[0])) {
                continue;
            }
            for (JsonObject r : store.query(k[0], null)) {
                // a record is found by its name, e-mail, or phone number (the calls look up the caller's)
                String text = (DataStore.fieldValue(r, k[2]) + " " + DataStore.fieldValue(r, "email") + " "
                        + DataStore.fieldValue(r, "mobile") + " " + DataStore.fieldValue(r, "phone")).toLowerCase();
                if (!text.contains(q)) {
                    continue;
                }
                if (c.q("myRecords", "false").equals("true")
                        && !DataStore.fieldValue(r, "owner").equals(currentUser(c).get("id").getAsString())) {
                    continue;
                }
                JsonObject data = listView(k[0], r);
                data.addProperty("recordType", k[1]);
                JsonObject hit = new JsonObject();
                hit.add("data", data);
                hit.addProperty("moduleName", k[1]);
                hits.add(hit);
            }
        }
        for (JsonObject h : DataStore.page(hits, c.qi("from", 0), c.qi("rows", 25))) {
            out.add(h);
        }
        return ok(out);
    }

    private boolean moduleAsked(String modules, String col) {
        for (String m : modules.split(",")) {
            String mc = colOfModuleId(m.trim());
            if (col.equals(mc)) {
                return true;
            }
        }
        return false;
    }

    JsonArray lookup(String col, String q) {
        JsonArray a = new JsonArray();
        for (JsonObject r : store.query(col, null)) {
            String name = DataStore.fieldValue(r, col.equals("deals") || col.equals("tasks") ? "title" : "name");
            if (name.toLowerCase().contains(q.toLowerCase())) {
                a.add(listView(col, r));
            }
        }
        return a;
    }

    // ------------------------------------------------------------------ dashboards and reports

    JsonElement widgetData(Call c) {
        String widgetId = c.var("widgetId");
        JsonObject widget = null;
        for (JsonElement w : store.seed.getAsJsonArray("widgets")) {
            if (w.getAsJsonObject().get("id").getAsString().equals(widgetId)) {
                widget = w.getAsJsonObject();
            }
        }
        String kind = widget == null ? "" : str(widget, "type", "");
        if (kind.equals("MY_AGENDA")) {
            JsonArray a = new JsonArray();
            for (JsonObject t : store.query("tasks", null)) {
                if (!DataStore.fieldValue(t, "isCompleted").equals("true")) {
                    a.add(listView("tasks", t));
                }
            }
            JsonObject d = new JsonObject();
            d.add("data", a);
            d.addProperty("totalRows", a.size());
            return ok(d);
        }
        // a summary or chart widget lists its groups as {category} rows with one series of counts
        JsonObject counted = reportData(widget == null ? widgetId : str(widget, "reportId", widgetId), c).getAsJsonObject("Data");
        if (widget != null && Arrays.asList("summary", "chart").contains(str(widget, "renderAs", ""))) {
            JsonArray categories = new JsonArray();
            for (JsonElement k : counted.getAsJsonArray("categories")) {
                JsonObject cat = new JsonObject();
                cat.add("category", k);
                categories.add(cat);
            }
            JsonObject series = new JsonObject();
            series.addProperty("name", str(widget, "name", ""));
            series.add("data", counted.get("data"));
            JsonArray data = new JsonArray();
            data.add(series);
            counted.add("categories", categories);
            counted.add("data", data);
        }
        return ok(counted);
    }

    JsonElement reports(String folder, Call c) {
        List<JsonObject> in = new ArrayList<>();
        for (JsonObject r : store.list("reports")) {
            if (folder.equals("all") || str(r, "folder", "").equals(folder)) {
                in.add(r);
            }
        }
        JsonArray a = new JsonArray();
        for (JsonObject r : DataStore.page(in, c.qi("from", 0), c.qi("rows", 50))) {
            a.add(r);
        }
        return ok(a);
    }

    /**
     * Report data counted from the records: deals per stage, or records per owner; only those created in the date
     * range (dateDimensionValue) and, for deals, in the pipelines (pipelineDimensionValue) that the dashboard asks for.
     */
    JsonObject reportData(String reportId, Call c) {
        JsonObject report = store.find("reports", reportId);
        String col = report == null ? "deals" : col(str(report, "module", "deals"));
        String groupBy = report == null ? "stage" : str(report, "groupBy", "stage");
        // the app sends the date range as URL-encoded JSON text
        String dates = CrmServer.decode(c.q("dateDimensionValue", ""));
        java.time.LocalDate[] range = dayRange(dates.isEmpty() ? new JsonObject() : com.google.gson.JsonParser.parseString(dates).getAsJsonObject());
        List<String> pipelines = Arrays.asList(c.q("pipelineDimensionValue", "").split(","));
        java.time.ZoneId zone = java.time.ZoneId.of(str(store.seed.getAsJsonObject("settings"), "timezone", "UTC"));
        Map<String, Integer> groups = new java.util.LinkedHashMap<>();
        for (JsonObject r : store.query(col, null)) {
            java.time.LocalDate day = java.time.Instant.parse(DataStore.fieldValue(r, "createdAt")).atZone(zone).toLocalDate();
            if ((range[0] != null && day.isBefore(range[0])) || (range[1] != null && day.isAfter(range[1]))
                    || (col.equals("deals") && !c.q("pipelineDimensionValue", "").isEmpty() && !pipelines.contains(DataStore.fieldValue(r, "pipeline")))) {
                continue;
            }
            String key = DataStore.fieldValue(r, groupBy);
            Integer n = groups.get(key);
            groups.put(key, n == null ? 1 : n + 1);
        }
        JsonArray categories = new JsonArray();
        JsonArray data = new JsonArray();
        for (Map.Entry<String, Integer> e : groups.entrySet()) {
            categories.add(e.getKey());
            data.add(e.getValue());
        }
        JsonObject d = new JsonObject();
        d.add("categories", categories);
        d.add("data", data);
        d.addProperty("frequency", "monthly");
        d.addProperty("fromDate", range[0] == null ? "2024-01-01" : range[0].toString());
        d.addProperty("toDate", range[1] == null ? DataStore.now().substring(0, 10) : range[1].toString());
        return ok(d);
    }

    /**
     * The first and last day (null: open) of a dashboard's date range, in the user's time zone: a fixed range by its
     * name (weeks from Monday), x days before or after today, or CUSTOM from its from and to; no range is all time.
     */
    java.time.LocalDate[] dayRange(JsonObject v) {
        java.time.ZoneId zone = java.time.ZoneId.of(str(store.seed.getAsJsonObject("settings"), "timezone", "UTC"));
        java.time.LocalDate today = java.time.LocalDate.now(zone);
        java.time.LocalDate week = today.with(java.time.DayOfWeek.MONDAY);
        java.time.LocalDate month = today.withDayOfMonth(1);
        java.time.LocalDate quarter = month.withMonth((today.getMonthValue() - 1) / 3 * 3 + 1);
        java.time.LocalDate year = today.withDayOfYear(1);
        int x = str(v, "days", "").isEmpty() ? 0 : Integer.parseInt(str(v, "days", ""));
        switch (str(v, "range", "")) {
            case "LAST_7_DAYS":
                return new java.time.LocalDate[] {today.minusDays(6), today};
            case "LAST_14_DAYS":
                return new java.time.LocalDate[] {today.minusDays(13), today};
            case "LAST_30_DAYS":
                return new java.time.LocalDate[] {today.minusDays(29), today};
            case "TODAY":
                return new java.time.LocalDate[] {today, today};
            case "YESTERDAY":
                return new java.time.LocalDate[] {today.minusDays(1), today.minusDays(1)};
            case "THIS_WEEK":
                return new java.time.LocalDate[] {week, week.plusDays(6)};
            case "LAST_WEEK":
                return new java.time.LocalDate[] {week.minusWeeks(1), week.minusDays(1)};
            case "NEXT_WEEK":
                return new java.time.LocalDate[] {week.plusWeeks(1), week.plusDays(13)};
            case "THIS_MONTH":
                return new java.time.LocalDate[] {month, month.plusMonths(1).minusDays(1)};
            case "LAST_MONTH":
                return new java.time.LocalDate[] {month.minusMonths(1), month.minusDays(1)};
            case "NEXT_MONTH":
                return new java.time.LocalDate[] {month.plusMonths(1), month.plusMonths(2).minusDays(1)};
            case "THIS_QUARTER":
                return new java.time.LocalDate[] {quarter, quarter.plusMonths(3).minusDays(1)};
            case "LAST_QUARTER":
                return new java.time.LocalDate[] {quarter.minusMonths(3), quarter.minusDays(1)};
            case "NEXT_QUARTER":
                return new java.time.LocalDate[] {quarter.plusMonths(3), quarter.plusMonths(6).minusDays(1)};
            case "THIS_YEAR":
                return new java.time.LocalDate[] {year, year.plusYears(1).minusDays(1)};
            case "LAST_YEAR":
                return new java.time.LocalDate[] {year.minusYears(1), year.minusDays(1)};
            case "NEXT_YEAR":
                return new java.time.LocalDate[] {year.plusYears(1), year.plusYears(2).minusDays(1)};
            case "MORE_THAN_X_DAYS_AGO":
                return new java.time.LocalDate[] {null, today.minusDays(x + 1)};
            case "LESS_THAN_X_DAYS_AGO":
                return new java.time.LocalDate[] {today.minusDays(x - 1), today};
            case "MORE_THAN_X_UPCOMING_DAYS":
                return new java.time.LocalDate[] {today.plusDays(x + 1), null};
            case "LESS_THAN_X_UPCOMING_DAYS":
                return new java.time.LocalDate[] {today, today.plusDays(x - 1)};
            case "CUSTOM":
                return new java.time.LocalDate[] {java.time.Instant.parse(str(v, "from", "")).atZone(zone).toLocalDate(),
                        java.time.Instant.parse(str(v, "to", "")).atZone(zone).toLocalDate()};
            default:
                return new java.time.LocalDate[] {null, null};
        }
    }

    JsonElement salesSummary(Call c) {
        JsonObject req = c.json();
        String pipeline = str(req, "pipeline", "");
        List<String> users = new ArrayList<>();
        if (req.has("users") && req.get("users").isJsonArray()) {
            for (JsonElement u : req.getAsJsonArray("users")) {
                users.add(u.getAsString());
            }
        }
        // open deals count as they stand; a won or lost one counts in the range it was closed in
        String from = isoDay(str(req, "startDate", ""));
        String to = isoDay(str(req, "endDate", ""));
        JsonObject o = new JsonObject();
        String[] buckets = {"openDeals", "wonDeals", "lostDeals"};
        for (String b : buckets) {
            JsonObject bucket = new JsonObject();
            bucket.addProperty("totalDeals", 0);
            bucket.addProperty("totalDealValue", 0.0);
            o.add(b, bucket);
        }
        for (JsonObject d : store.query("deals", null)) {
            if ((!pipeline.isEmpty() && !DataStore.fieldValue(d, "pipeline").equals(pipeline))
                    || (!users.isEmpty() && !users.contains(DataStore.fieldValue(d, "owner")))) {
                continue;
            }
            String st = DataStore.fieldValue(d, "status");
            String closed = isoDay(DataStore.fieldValue(d, "closedDate").isEmpty()
                    ? DataStore.fieldValue(d, "lastModifiedAt") : DataStore.fieldValue(d, "closedDate"));
            if ((st.equalsIgnoreCase("Won") || st.equalsIgnoreCase("Lost"))
                    && (closed.compareTo(from) < 0 || (!to.isEmpty() && closed.compareTo(to) > 0))) {
                continue;
            }
            JsonObject bucket = o.getAsJsonObject(st.equalsIgnoreCase("Won") ? "wonDeals"
                    : st.equalsIgnoreCase("Lost") ? "lostDeals" : "openDeals");
            bucket.addProperty("totalDeals", bucket.get("totalDeals").getAsInt() + 1);
            try {
                double value = Double.parseDouble(DataStore.fieldValue(d, "dealValue"));
                bucket.addProperty("totalDealValue", bucket.get("totalDealValue").getAsDouble() + value);
            } catch (NumberFormatException ignored) {
                // no value
            }
        }
        return ok(o);
    }

    /** A day as yyyy-MM-dd, from the app's MM/dd/yyyy or a stored ISO time, so that days compare as text. */
    static String isoDay(String s) {
        return s.matches("\\d{2}/\\d{2}/\\d{4}.*") ? s.substring(6, 10) + "-" + s.substring(0, 2) + "-" + s.substring(3, 5)
                : s.length() > 10 ? s.substring(0, 10) : s;
    }

    /** DealStageSummaryResDs reads Data as an object keyed by stage name, each with its totals. */
    JsonElement stageSummary(Call c) {
        String pipeline = c.q("pipeline", str(c.json(), "pipeline", ""));
        JsonObject o = new JsonObject();
        // every stage of the pipeline has a summary, with no deals at first
        for (JsonElement p : store.seed.getAsJsonArray("pipelines")) {
            if (str(p.getAsJsonObject(), "pipeline", "").equals(pipeline)) {
                for (JsonElement st : p.getAsJsonObject().getAsJsonArray("stages")) {
                    JsonObject s = new JsonObject();
                    s.addProperty("totalDeals", 0);
                    s.addProperty("dealValueTotal", 0);
                    s.addProperty("forecastTotal", 0);
                    o.add(str(st.getAsJsonObject(), "stage", ""), s);
                }
            }
        }
        for (JsonObject d : store.query("deals", c.json().get("query"))) {
            if (!pipeline.isEmpty() && !DataStore.fieldValue(d, "pipeline").equals(pipeline)) {
                continue;
            }
            double v = 0;
            try {
                v = Double.parseDouble(DataStore.fieldValue(d, "dealValue"));
            } catch (NumberFormatException ignored) {
                // no value
            }
            String st = DataStore.fieldValue(d, "stage");
            JsonObject s = o.has(st) ? o.getAsJsonObject(st) : new JsonObject();
            s.addProperty("totalDeals", (s.has("totalDeals") ? s.get("totalDeals").getAsInt() : 0) + 1);
            s.addProperty("dealValueTotal", (s.has("dealValueTotal") ? s.get("dealValueTotal").getAsDouble() : 0) + v);
            s.addProperty("forecastTotal", s.get("dealValueTotal").getAsDouble() / 2);
            o.add(st, s);
        }
        return ok(o);
    }

    // ------------------------------------------------------------------ helpers

    Handler constant(final String seedKey) {
        return new Handler() {
            public JsonElement handle(Call c) {
                return ok(store.seed.get(seedKey).deepCopy());
            }
        };
    }

    Handler removeHandler(final String collection, final String idVar) {
        return new Handler() {
            public JsonElement handle(Call c) {
                if (!store.remove(collection, c.var(idVar))) {
                    throw new ApiError(404, "Not found");
                }
                return ok();
            }
        };
    }

    static JsonObject require(JsonObject o, String what) {
        if (o == null) {
            throw new ApiError(404, what + " not found");
        }
        return o;
    }

    static String str(JsonObject o, String key, String def) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? def : e.getAsString();
    }
}
