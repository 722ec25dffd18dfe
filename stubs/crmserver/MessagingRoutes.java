/*
 * Part of the replacement server that stands in for the CRM's web API: email (folders, threads,
 * send and reply, templates, tracking, SMTP and accounts), text messages (conversations, send,
 * templates, block numbers), team inbox (inboxes, conversations, assign, tags, archive, unread
 * counts), notifications, messenger (access token, conversations, messages, send) and calling
 * (access token, numbers, call logs, notes, recordings, call via bridge; no call is placed).
 */
package crmserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import crmserver.CrmServer.ApiError;
import crmserver.CrmServer.Call;
import crmserver.CrmServer.Handler;

import java.util.ArrayList;
import java.util.List;

import static crmserver.CoreRoutes.str;
import static crmserver.CrmServer.ok;

/**
 * Registers the email, text message, team inbox, notification, messenger and calling handlers on
 * CrmServer; each handler reads and edits the records of the one DataStore it is given. Many
 * handlers change the store's own record objects and return them. Some first take a deepCopy so
 * that fields added only for display, such as unread counts, folder details or formatted dates,
 * stay out of the store. Lists are paged through from/rows or pageNo, with 25 rows by default, and
 * come back either as a bare array or as {data, totalRows, totalPages}. A messenger message is
 * stored and then published to ChatSocketServer under "conversation." plus the conversation id.
 * The calling handlers only write call log records and return fixed token and message values. A
 * handler that returns CoreRoutes.NEXT hands the request on to another route.
 */
class MessagingRoutes {

    final DataStore store;

    MessagingRoutes(DataStore store) {
        this.store = store;
    }

    void register(CrmServer s) {
        registerEmail(s);
        registerText(s);
        registerTeamInbox(s);
        registerNotifications(s);
        registerMessenger(s);
        registerCalling(s);
    }

    // ------------------------------------------------------------------ email

    private void registerEmail(CrmServer s) {
        s.route("GET", "v3/emails/folders", new Handler() {
            public JsonElement handle(Call c) {
                JsonArray a = new JsonArray();
                for (JsonObject f : store.list("emailFolders")) {
                    JsonObject v = f.deepCopy();
                    int unread = 0;
                    for (JsonObject t : threadsIn(f.get("id").getAsString())) {
                        if (!t.get("isRead").getAsBoolean()) {
                            unread++;
                        }
                    }
                    v.addProperty("unreadEmailCount", unread);
                    a.add(v);
                }
                return ok(a);
            }
        });
        s.route("GET", "v3/emails/folders/{folderId}/thread/list", new Handler() {
            public JsonElement handle(Call c) {
                // the Unread tab asks isRead=false
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject t : threadsIn(c.var("folderId"))) {
                    if (!c.query.containsKey("isRead") || c.q("isRead", "").equals(String.valueOf(t.get("isRead").getAsBoolean()))) {
                        out.add(t);
                    }
                }
                return ok(pageArray(out, c));
            }
        });
        s.route("GET", "v3/emails/thread/search", new Handler() {
            public JsonElement handle(Call c) {
                String q = c.q("q", c.q("searchText", "")).toLowerCase();
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject t : store.list("emailThreads")) {
                    if (!t.get("isDeleted").getAsBoolean() && t.toString().toLowerCase().contains(q)) {
                        // a search row reads emailDate in the account's date and time format
                        JsonObject shown = t.deepCopy();
                        if (shown.has("emailDate")) {
                            shown.addProperty("emailDate", CoreRoutes.userTime(store, str(shown, "emailDate", "")));
                        }
                        out.add(shown);
                    }
                }
                return ok(pageArray(out, c));
            }
        });
        s.route("GET", "v3/emails/thread/{threadId}/emails", new Handler() {
            public JsonElement handle(Call c) {
                JsonArray a = new JsonArray();
                for (JsonObject e : where("emails", "threadId", c.var("threadId"))) {
                    a.add(withFolders(e));
                }
                return ok(a);
            }
        });
        s.route("GET", "v3/emails/thread/{threadId}/associatedDeal", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject t = thread(c.var("threadId"));
                JsonObject deal = t.has("dealId") ? store.find("deals", t.get("dealId").getAsString()) : null;
                return ok(deal == null ? new JsonObject() : attachedDeal(deal));
            }
        });
        s.route("GET", "v3/emails/{emailId}", new Handler() {
            public JsonElement handle(Call c) {
                return ok(withFolders(CoreRoutes.require(store.find("emails", c.var("emailId")), "Email")));
            }
        });
        Handler send = new Handler() {
            public JsonElement handle(Call c) {
                return sendEmail(c);
            }
        };
        s.route("POST", "v3/emails/sendEmail/withRawAttachments", send);
        s.route("POST", "v1/contacts/sendBulkEmail/withRawAttachments", send);
        s.route("PUT", "v1/emails/thread/{action}", new Handler() {
            public JsonElement handle(Call c) {
                String a = c.var("action");
                int n = 0;
                for (String id : CoreRoutes.ids(c)) {
                    JsonObject t = store.find("emailThreads", id);
                    if (t == null) {
                        continue;
                    }
                    n++;
                    if (a.equals("bulkRead") || a.equals("bulkUnRead")) {
                        t.addProperty("isRead", a.equals("bulkRead"));
                    } else if (a.equals("bulkArchive")) {
                        t.addProperty("folderId", "archive");
                    } else if (a.equals("bulkDelete")) {
                        t.addProperty("isDeleted", true);
                    }
                }
                return count(n);
            }
        });
        s.route("PUT", "v1/emails/thread/bulkMoveToFolder/{folderId}", new Handler() {
            public JsonElement handle(Call c) {
                int n = 0;
                for (String id : CoreRoutes.ids(c)) {
                    JsonObject t = store.find("emailThreads", id);
                    if (t != null) {
                        t.addProperty("folderId", c.var("folderId"));
                        n++;
                    }
                }
                return count(n);
            }
        });
        s.route("PUT", "v1/emails/thread/{threadId}/moveToFolder/{folderId}", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject t = thread(c.var("threadId"));
                t.addProperty("folderId", c.var("folderId"));
                return ok(t);
            }
        });
        s.route("PUT", "v1/emails/thread/{threadId}/{action}", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject t = thread(c.var("threadId"));
                switch (c.var("action")) {
                    case "archive":
                        t.addProperty("folderId", "archive");
                        break;
                    case "delete":
                        t.addProperty("isDeleted", true);
                        break;
                    case "associatedDeal":
                        t.add("dealId", c.json().get("dealId"));
                        break;
                    case "disassociateDeal":
                        t.remove("dealId");
                        break;
                    default:
                        throw new ApiError(404, "Unknown thread action");
                }
                return ok(t);
            }
        });
        s.route("DELETE", "v1/emails/{emailId}", new Handler() {
            public JsonElement handle(Call c) {
                if (!store.remove("emails", c.var("emailId"))) {
                    throw new ApiError(404, "Email not found");
                }
                return ok();
            }
        });
        s.route("GET", "v1/emails/searchRecepients", new Handler() {
            public JsonElement handle(Call c) {
                String q = c.q("q", "").toLowerCase();
                JsonArray a = new JsonArray();
                for (JsonObject r : store.query("contacts", null)) {
                    if ((str(r, "name", "") + str(r, "email", "")).toLowerCase().contains(q) && r.has("email")) {
                        JsonObject e = new JsonObject();
                        e.add("id", r.get("id"));
                        e.add("name", r.get("name"));
                        e.add("email", r.get("email"));
                        a.add(e);
                    }
                }
                return ok(a);
            }
        });
        // the organization's sending domains with their verification state (DomainResDs reads an array)
        s.route("GET", "v1/emails/domain", listOf("emailDomains"));
        s.route("GET", "v3/users/unreadEmailCount", new Handler() {
            public JsonElement handle(Call c) {
                int n = 0;
                for (JsonObject t : store.list("emailThreads")) {
                    if (!t.get("isRead").getAsBoolean() && !t.get("isDeleted").getAsBoolean()) {
                        n++;
                    }
                }
                JsonObject d = new JsonObject();
                d.addProperty("count", n);
                d.addProperty("unreadEmailCount", n);
                return ok(d);
            }
        });
        s.route("GET", "v1/{plural}/{objectId}/emails", new Handler() {
            public JsonElement handle(Call c) {
                String col = CoreRoutes.collectionOrNull(c.var("plural"));
                if (col == null) {
                    return CoreRoutes.NEXT;
                }
                // SearchEmailResDs reads {emails:[..]}: the emails of the threads linked to the record
                String key = CoreRoutes.singular(col) + "Id";
                List<JsonObject> emails = new ArrayList<>();
                for (JsonObject t : where("emailThreads", key, c.var("objectId"))) {
                    for (JsonObject e : where("emails", "threadId", t.get("id").getAsString())) {
                        emails.add(withFolders(e));
                    }
                }
                JsonObject d = new JsonObject();
                d.add("emails", pageArray(emails, c));
                d.addProperty("totalRows", emails.size());
                return ok(d);
            }
        });
        s.route("GET", "v1/emailTemplates/folder", listOf("emailTemplateFolders"));
        s.route("GET", "v1/emailTemplates/folder/{folderId}/emailTemplates", new Handler() {
            public JsonElement handle(Call c) {
                return ok(toArray(where("emailTemplates", "folderId", c.var("folderId"))));
            }
        });
        s.route("GET", "v1/emailTemplates/{templateId}", new Handler() {
            public JsonElement handle(Call c) {
                return ok(CoreRoutes.require(store.find("emailTemplates", c.var("templateId")), "Template"));
            }
        });
        s.route("GET", "email/v1/{emailId}/tracking/logs", new Handler() {
            public JsonElement handle(Call c) {
                // TrackLogResDs reads {tracking:[opens, clicks], delivered:[..]}, each log naming its event
                JsonArray tracking = new JsonArray();
                JsonArray delivered = new JsonArray();
                for (JsonObject l : where("trackingLogs", "emailId", c.var("emailId"))) {
                    JsonObject v = l.deepCopy();
                    if (!v.has("event")) {
                        v.add("event", l.get("type"));
                    }
                    // the log rows read the place as text, "" where it is not known
                    for (String k : new String[]{"city", "country"}) {
                        if (!v.has(k)) {
                            v.addProperty(k, "");
                        }
                    }
                    ("delivered".equals(str(v, "event", "")) ? delivered : tracking).add(v);
                }
                JsonObject d = new JsonObject();
                d.add("tracking", tracking);
                d.add("delivered", delivered);
                return ok(d);
            }
        });
        s.route("DELETE", "v1/contacts/{contactId}/trackingLogs", new Handler() {
            public JsonElement handle(Call c) {
                // the tracking of the e-mails that the contact sent or received
                for (JsonObject e : store.list("emails")) {
                    String from = e.has("from") && e.get("from").isJsonObject() ? str(e.getAsJsonObject("from"), "id", "") : "";
                    if (from.equals(c.var("contactId")) || str(e, "contactId", "").equals(c.var("contactId"))) {
                        store.list("trackingLogs").removeAll(where("trackingLogs", "emailId", e.get("id").getAsString()));
                    }
                }
                return ok();
            }
        });
        s.route("GET", "v1/teamInboxes/smtps", listOf("smtps"));
        s.route("GET", "v3/users/{userId}/smtps", listOf("smtps"));
        s.route("GET", "v1/users/{userId}/accounts", listOf("emailAccounts"));
        s.route("GET", "v1/users/{id}/syncEmails", constantObj("message", "Sync started"));

        // media manager: folders, the files of a folder (search, sort, page), upload, unarchive, preferences
        s.route("GET", "v1/mediaManager/folders", listOf("mediaFolders"));
        s.route("POST", "v1/mediaManager/files/search", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject b = c.json();
                String folder = str(b, "folderId", "");
                String name = str(b, "fileName", "").toLowerCase();
                String user = str(b, "userId", "");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject f : store.list("mediaFiles")) {
                    if ((folder.isEmpty() || folder.equals(str(f, "folderId", ""))) && str(f, "name", "").toLowerCase().contains(name)
                            && (user.isEmpty() || user.equals("all") || user.equals(str(f, "owner", "")))
                            && !(f.has("isArchived") && f.get("isArchived").getAsBoolean())) {
                        out.add(f);
                    }
                }
                String sortBy = str(b, "sortBy", "newest");
                boolean byName = sortBy.equals("ascending") || sortBy.equals("descending");
                boolean bySize = sortBy.equals("smallest") || sortBy.equals("largest");
                DataStore.sort(out, byName ? "name" : bySize ? "size" : "createdAt",
                        sortBy.equals("newest") || sortBy.equals("largest") || sortBy.equals("descending") ? "desc" : "asc");
                int rows = b.has("noOfRecords") ? b.get("noOfRecords").getAsInt() : 25;
                JsonObject d = new JsonObject();
                d.add("files", toArray(DataStore.page(out, b.has("startFrom") ? b.get("startFrom").getAsInt() : 0, rows)));
                d.addProperty("totalRows", out.size());
                return ok(d);
            }
        });
        s.route("POST", "v1/mediaManager/files/archive/false", new Handler() {
            public JsonElement handle(Call c) {
                int n = 0;
                JsonElement ids = c.json().get("filesToMark");
                for (JsonElement id : ids == null ? new JsonArray() : ids.getAsJsonArray()) {
                    JsonObject f = store.find("mediaFiles", id.getAsString());
                    if (f != null) {
                        f.addProperty("isArchived", false);
                        n++;
                    }
                }
                return count(n);
            }
        });
        s.route("POST", "v1/mediaManager/folders/{folderId}/files", new Handler() {
            public JsonElement handle(Call c) {
                CoreRoutes.require(store.find("mediaFolders", c.var("folderId")), "Folder");
                JsonArray added = new JsonArray();
                for (JsonElement a : new CoreRoutes(store).attachments(c)) {
                    JsonObject f = a.getAsJsonObject();
                    f.addProperty("folderId", c.var("folderId"));
                    f.addProperty("type", "file");
                    f.add("publicPath", f.get("path"));
                    f.add("owner", new CoreRoutes(store).currentUser(c).get("id"));
                    added.add(store.insert("mediaFiles", f));
                }
                JsonObject d = new JsonObject();
                d.add("files", added);
                return ok(d);
            }
        });
        s.route("POST", "v1/mediaManager/preferences", new Handler() {
            public JsonElement handle(Call c) {
                // kept on the user: the next sign-in data carries them (userPreferences.mediaPreferences)
                JsonObject u = new CoreRoutes(store).currentUser(c);
                if (!u.has("userPreferences")) {
                    u.add("userPreferences", new JsonObject());
                }
                u.getAsJsonObject("userPreferences").add("mediaPreferences", c.json());
                return ok(c.json());
            }
        });
    }

    JsonElement sendEmail(Call c) {
        JsonObject b = c.json();
        // The app sends the email as the JSON part "emailContent" of a multipart body.
        if (b.has("emailContent")) {
            b = com.google.gson.JsonParser.parseString(b.get("emailContent").getAsString()).getAsJsonObject();
        }
        // a reschedule names the scheduled email: it keeps its place with the new date
        JsonObject rescheduled = store.find("emails", str(b, "emailId", ""));
        if (rescheduled != null && !str(b, "scheduledDate", "").isEmpty()) {
            rescheduled.addProperty("scheduledDate", str(b, "scheduledDate", ""));
            rescheduled.addProperty("lastModifiedAt", DataStore.now());
            return ok(rescheduled);
        }
        String scheduled = str(b, "scheduledDate", "");
        String threadId = str(b, "threadId", null);
        // A reply names the email it answers by that email's message id.
        for (JsonObject answered : where("emails", "messageId", str(b, "inReplyTo", ""))) {
            threadId = answered.get("threadId").getAsString();
        }
        String to = b.has("to") && b.get("to").isJsonArray() ? b.get("to").toString() : str(b, "to", "");
        JsonObject t = threadId == null ? null : store.find("emailThreads", threadId);
        if (t == null) {
            t = new JsonObject();
            t.addProperty("subject", str(b, "subject", "(no subject)"));
            t.addProperty("folderId", str(b, "isDraft", "false").equals("true") ? "drafts" : !scheduled.isEmpty() ? "scheduled" : "sent");
            t.addProperty("isRead", true);
            t.addProperty("isDeleted", false);
            t.add("from", address("demo@crm.example"));
            t.add("to", addresses(to));
            t.addProperty("emailMode", "send");
            t.addProperty("emailCount", 1);
            store.insert("emailThreads", t);
            t.add("threadId", t.get("id"));
        }
        JsonObject e = new JsonObject();
        e.add("threadId", t.get("id"));
        e.addProperty("subject", str(b, "subject", t.get("subject").getAsString()));
        e.addProperty("body", str(b, "body", str(b, "content", "")));
        e.add("from", address("demo@crm.example"));
        e.add("to", b.has("to") ? addresses(to) : t.get("to"));
        e.addProperty("direction", "outgoing");
        e.addProperty("owner", 1);
        e.addProperty("emailMode", scheduled.isEmpty() ? "send" : "scheduled");
        if (!scheduled.isEmpty()) {
            e.addProperty("scheduledDate", scheduled);
        }
        store.insert("emails", e);
        e.add("emailDate", e.get("createdAt"));
        e.add("htmlBody", e.get("body"));
        t.addProperty("lastEmailAt", e.get("createdAt").getAsString());
        t.add("emailDate", e.get("createdAt"));
        t.add("latestEmailId", e.get("id"));
        t.addProperty("snippet", org.jsoup.Jsoup.parse(e.get("body").getAsString()).text());
        e.add("snippet", t.get("snippet"));
        return ok(e);
    }

    /** An email with the folder its thread is in, as EmailDs reads it ([{FolderDetails: folder}]). */
    JsonObject withFolders(JsonObject email) {
        JsonObject v = email.deepCopy();
        JsonArray a = new JsonArray();
        JsonObject t = store.find("emailThreads", str(email, "threadId", ""));
        JsonObject f = t == null ? null : store.find("emailFolders", str(t, "folderId", ""));
        if (f != null) {
            JsonObject o = new JsonObject();
            o.add("FolderDetails", f);
            a.add(o);
        }
        v.add("emailFolders", a);
        return v;
    }

    /** A linked deal as AttachedDealResDs reads it: its fields, PrimaryContact and PrimaryCompany as objects. */
    JsonObject attachedDeal(JsonObject deal) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"id", "title", "dealValue", "status", "stage", "currency", "pipeline"}) {
            if (deal.has(k)) {
                d.add(k, deal.get(k));
            }
        }
        JsonObject contact = deal.has("primaryContact") ? store.find("contacts", deal.get("primaryContact").getAsString()) : null;
        if (contact != null) {
            d.add("PrimaryContact", CoreRoutes.ref(contact));
        }
        JsonObject company = deal.has("primaryCompany") ? store.find("companies", deal.get("primaryCompany").getAsString()) : null;
        if (company != null) {
            d.add("PrimaryCompany", CoreRoutes.ref(company));
        }
        return d;
    }

    /** An address entry as EmailAddressContactDs reads it, with the name the server knows for it. */
    JsonObject address(String email) {
        JsonObject a = new JsonObject();
        a.addProperty("address", email);
        a.addProperty("name", nameOf(email));
        return a;
    }

    /** The name of the user or contact with this address; "" for an address the server doesn't know. */
    String nameOf(String email) {
        JsonObject u = store.userByEmail(email);
        if (u != null) {
            return (str(u, "firstName", "") + " " + str(u, "lastName", "")).trim();
        }
        for (JsonObject p : where("contacts", "email", email)) {
            return str(p, "name", "");
        }
        return "";
    }

    /** Recipients sent as a JSON array (a typed address comes without a name), or as comma-separated addresses. */
    JsonArray addresses(String to) {
        if (to.trim().startsWith("[")) {
            JsonArray a = com.google.gson.JsonParser.parseString(to).getAsJsonArray();
            for (JsonElement e : a) {
                if (str(e.getAsJsonObject(), "name", "").isEmpty()) {
                    e.getAsJsonObject().addProperty("name", nameOf(str(e.getAsJsonObject(), "address", "")));
                }
            }
            return a;
        }
        JsonArray a = new JsonArray();
        for (String s : to.split(",")) {
            if (!s.trim().isEmpty()) {
                a.add(address(s.trim()));
            }
        }
        return a;
    }

    /** The contact with this number as its mobile or phone, or null. */
    JsonObject contactWithNumber(String number) {
        for (JsonObject ct : store.list("contacts")) {
            if (number.equals(str(ct, "mobile", "")) || number.equals(str(ct, "phone", ""))) {
                return ct;
            }
        }
        return null;
    }

    /** Links a text to its contact as TextMessageDs reads it: contactId and associatedContact. */
    static void linkContact(JsonObject m, JsonObject ct) {
        m.add("contactId", ct.get("id"));
        m.add("associatedContact", CoreRoutes.ref(ct));
    }

    private JsonObject thread(String id) {
        return CoreRoutes.require(store.find("emailThreads", id), "Thread");
    }

    private List<JsonObject> threadsIn(String folderId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : store.list("emailThreads")) {
            if (t.get("folderId").getAsString().equals(folderId) && !t.get("isDeleted").getAsBoolean()) {
                out.add(t);
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ text messages

    private void registerText(CrmServer s) {
        Handler list = new Handler() {
            public JsonElement handle(Call c) {
                String q = c.q("q", c.q("searchText", "")).toLowerCase();
                String type = c.q("type", "");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject m : store.list("textMessages")) {
                    if (m.toString().toLowerCase().contains(q)
                            && (type.isEmpty() || type.matches("(?i)all|inbox") || type.equalsIgnoreCase(str(m, "direction", ""))
                            || type.equalsIgnoreCase(str(m, "result", ""))
                            || (type.equalsIgnoreCase("unread") && !m.get("isRead").getAsBoolean()))) {
                        out.add(m);
                    }
                }
                DataStore.sort(out, "createdAt", "desc");
                // the inbox and the unread list: one row per conversation (its contact, else the other party's number), its newest text
                java.util.Set<String> seen = new java.util.HashSet<>();
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject m : out) {
                    String party = str(m, "received".equalsIgnoreCase(str(m, "result", "")) ? "from" : "to", "");
                    if (!type.matches("(?i)inbox|unread") || seen.add(str(m, "contactId", party))) {
                        rows.add(m);
                    }
                }
                return ok(pageArray(rows, c));
            }
        };
        s.route("GET", "v3/messages/list", list);
        s.route("GET", "v1/messages", list);
        s.route("GET", "v3/messages/unreadCount", new Handler() {
            public JsonElement handle(Call c) {
                int n = 0;
                for (JsonObject m : store.list("textMessages")) {
                    if (!m.get("isRead").getAsBoolean()) {
                        n++;
                    }
                }
                return ok(new JsonPrimitive(n));
            }
        });
        Handler send = new Handler() {
            public JsonElement handle(Call c) {
                JsonObject b = c.json();
                String to = str(b, "to", str(b, "toNumber", ""));
                if (to.isEmpty() && b.has("contactId")) {
                    JsonObject ct = store.find("contacts", b.get("contactId").getAsString());
                    to = ct == null ? "" : str(ct, "mobile", "");
                }
                if (to.isEmpty()) {
                    throw new ApiError(400, "Recipient number is required");
                }
                for (JsonObject bl : store.list("blockedNumbers")) {
                    if (bl.get("blockedNumber").getAsString().equals(to)) {
                        throw new ApiError(400, "Number is blocked");
                    }
                }
                JsonObject m = new JsonObject();
                m.addProperty("to", to);
                m.addProperty("from", str(b, "from", "+15550009999"));
                m.addProperty("body", str(b, "body", str(b, "message", "")));
                m.add("message", m.get("body"));
                m.addProperty("contactNumber", to);
                m.addProperty("direction", "outgoing");
                m.addProperty("status", "sent");
                m.addProperty("result", "sent");
                m.addProperty("isRead", true);
                // the sender, the signed-in user, as TextMessageDs reads it
                m.add("User", CoreRoutes.publicUser(new CoreRoutes(store).currentUser(c)));
                m.add("createdBy", m.getAsJsonObject("User").get("id"));
                // the contact the text goes to, named or found by its number, as a received text's
                JsonObject ct = b.has("contactId") ? store.find("contacts", b.get("contactId").getAsString()) : contactWithNumber(to);
                if (ct != null) {
                    linkContact(m, ct);
                }
                if (b.has("templateId")) {
                    m.add("templateId", b.get("templateId"));
                }
                if (b.has("scheduleDate")) {
                    // a scheduled text waits in the "scheduled" folder until its time
                    m.add("scheduleDate", b.get("scheduleDate"));
                    m.addProperty("status", "scheduled");
                    m.addProperty("result", "scheduled");
                }
                return ok(store.insert("textMessages", m));
            }
        };
        s.route("POST", "v1/messages", send);
        s.route("POST", "v3/messages", new Handler() {
            public JsonElement handle(Call c) {
                String number = str(c.json(), "contactNumber", "");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject m : store.list("textMessages")) {
                    if (number.equals(str(m, "from", "")) || number.equals(str(m, "to", ""))) {
                        out.add(m);
                    }
                }
                DataStore.sort(out, "createdAt", "desc");
                return ok(pageArray(out, c));
            }
        });
        s.route("POST", "v1/messages/bulk/contact", new Handler() {
            public JsonElement handle(Call c) {
                // one text to each chosen contact ("ids[0]", "ids[1]"... parts), sent to the field named by toField
                String field = c.form.containsKey("toField") ? c.form.get("toField") : "mobile";
                JsonObject first = null;
                for (java.util.Map.Entry<String, String> p : c.form.entrySet()) {
                    JsonObject ct = p.getKey().startsWith("ids[") ? store.find("contacts", p.getValue()) : null;
                    String to = ct == null ? "" : str(ct, field, "");
                    if (to.isEmpty()) {
                        continue;
                    }
                    JsonObject m = new JsonObject();
                    m.addProperty("to", to);
                    m.addProperty("from", c.form.containsKey("from") ? c.form.get("from") : "+15550009999");
                    m.addProperty("body", c.form.containsKey("body") ? c.form.get("body") : "");
                    m.add("message", m.get("body"));
                    m.addProperty("contactNumber", to);
                    linkContact(m, ct);
                    m.add("User", CoreRoutes.publicUser(new CoreRoutes(store).currentUser(c)));
                    m.add("createdBy", m.getAsJsonObject("User").get("id"));
                    m.addProperty("direction", "outgoing");
                    m.addProperty("status", "sent");
                    m.addProperty("result", "sent");
                    m.addProperty("isRead", true);
                    if (c.form.containsKey("scheduleDate")) {
                        m.addProperty("scheduleDate", c.form.get("scheduleDate"));
                    }
                    store.insert("textMessages", m);
                    first = first == null ? m : first;
                }
                if (first == null) {
                    throw new ApiError(400, "None of the contacts has a number in " + field);
                }
                return ok(first);
            }
        });
        s.route("GET", "v1/messages/template/folder", listOf("textTemplateFolders"));
        s.route("GET", "v1/messages/template/folder/{folderId}/messageTemplates", new Handler() {
            public JsonElement handle(Call c) {
                return ok(toArray(where("textTemplates", "folderId", c.var("folderId"))));
            }
        });
        s.route("POST", "v1/messages/template/{templateId}", new Handler() {
            public JsonElement handle(Call c) {
                // the template merged for the record it is used on: {{firstName}} etc. from the contact
                JsonObject tpl = CoreRoutes.require(store.find("textTemplates", c.var("templateId")), "Template");
                JsonObject d = tpl.deepCopy();
                JsonObject rec = "1".equals(str(c.json(), "associatedModuleId", ""))
                        ? store.find("contacts", str(c.json(), "associatedObjectId", "")) : null;
                String body = str(tpl, "body", "");
                if (rec != null) {
                    for (String k : rec.keySet()) {
                        if (rec.get(k).isJsonPrimitive()) {
                            body = body.replace("{{" + k + "}}", rec.get(k).getAsString());
                        }
                    }
                }
                d.addProperty("body", body);
                return ok(d);
            }
        });
        Handler delete = new Handler() {
            public JsonElement handle(Call c) {
                int n = 0;
                JsonObject b = c.json();
                // messages by id ("messageIds"), or whole conversations by number ("contactNumbers")
                List<String> ids = CoreRoutes.ids(c);
                if (b.has("messageIds")) {
                    for (JsonElement id : b.getAsJsonArray("messageIds")) {
                        ids.add(id.getAsString());
                    }
                }
                for (String id : ids) {
                    n += store.remove("textMessages", id) ? 1 : 0;
                }
                if (b.has("contactNumbers")) {
                    for (JsonElement number : b.getAsJsonArray("contactNumbers")) {
                        for (JsonObject m : new ArrayList<>(store.list("textMessages"))) {
                            if (number.getAsString().equals(str(m, "from", "")) || number.getAsString().equals(str(m, "to", ""))) {
                                n += store.remove("textMessages", m.get("id").getAsString()) ? 1 : 0;
                            }
                        }
                    }
                }
                return count(n);
            }
        };
        s.route("POST", "v1/messages/delete", delete);
        s.route("DELETE", "v3/messages", delete);
        s.route("POST", "v1/messages/resend", new Handler() {
            public JsonElement handle(Call c) {
                // the failed texts go out again
                int n = 0;
                JsonElement ids = c.json().get("messageIds");
                for (JsonElement id : ids == null ? new JsonArray() : ids.getAsJsonArray()) {
                    JsonObject m = store.find("textMessages", id.getAsString());
                    if (m != null && "failed".equalsIgnoreCase(str(m, "status", ""))) {
                        m.addProperty("status", "sent");
                        m.addProperty("result", "sent");
                        m.remove("error");
                        n++;
                    }
                }
                return count(n);
            }
        });
        s.route("GET", "v1/messages/{id}", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject m = CoreRoutes.require(store.find("textMessages", c.var("id")), "Message");
                m.addProperty("isRead", true);
                return ok(m);
            }
        });
        s.route("PUT", "v1/messages/{id}", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject m = CoreRoutes.require(store.find("textMessages", c.var("id")), "Message");
                for (String k : c.json().keySet()) {
                    m.add(k, c.json().get(k));
                }
                // the edited body is the text the app shows
                if (c.json().has("body")) {
                    m.add("message", c.json().get("body"));
                }
                return ok(m);
            }
        });
        s.route("POST", "v1/messages/{id}", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject m = CoreRoutes.require(store.find("textMessages", c.var("id")), "Message");
                m.addProperty("status", "sent");
                return ok(m);
            }
        });
        s.route("DELETE", "v1/messages/{id}", new Handler() {
            public JsonElement handle(Call c) {
                if (!store.remove("textMessages", c.var("id"))) {
                    throw new ApiError(404, "Message not found");
                }
                return ok();
            }
        });
        s.route("GET", "text-and-calling/v1/block-numbers", new Handler() {
            public JsonElement handle(Call c) {
                return ok(toArray(store.list("blockedNumbers")));
            }
        });
        s.route("POST", "text-and-calling/v1/block-numbers/block", new Handler() {
            public JsonElement handle(Call c) {
                JsonArray added = new JsonArray();
                JsonElement nums = c.json().has("phoneNumbers") ? c.json().get("phoneNumbers") : c.json().get("numbers");
                List<String> list = new ArrayList<>();
                if (nums != null && nums.isJsonArray()) {
                    for (JsonElement n : nums.getAsJsonArray()) {
                        list.add(n.getAsString());
                    }
                } else {
                    list.add(str(c.json(), "number", str(c.json(), "blockedNumber", "")));
                }
                for (String n : list) {
                    JsonObject b = new JsonObject();
                    b.addProperty("blockedNumber", n);
                    added.add(store.insert("blockedNumbers", b));
                }
                return ok(added);
            }
        });
        s.route("DELETE", "text-and-calling/v1/block-numbers/unblock/{id}", new Handler() {
            public JsonElement handle(Call c) {
                if (!store.remove("blockedNumbers", c.var("id"))) {
                    throw new ApiError(404, "Not blocked");
                }
                return ok();
            }
        });
    }

    // ------------------------------------------------------------------ team inbox

    private void registerTeamInbox(CrmServer s) {
        s.route("GET", "v3/users/teamInboxes", listOf("teamInboxes"));
        Handler conversations = new Handler() {
            public JsonElement handle(Call c) {
                String inbox = c.var("teamInboxId");
                String folder = c.var("folderName");
                String status = c.q("status", "");
                String assigned = c.q("isAssigned", "");
                // a search posts its rules (recipients EQUALS / subject CONTAINS the text)
                JsonElement query = c.method.equals("POST") ? c.json().get("query") : null;
                if (query == null && c.method.equals("POST") && c.json().has("group")) {
                    query = c.json();
                }
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject cv : store.list("teamInboxConversations")) {
                    if (inbox != null && !cv.get("teamInboxId").getAsString().equals(inbox)) {
                        continue;
                    }
                    if (!status.isEmpty() && !status.equalsIgnoreCase(str(cv, "status", ""))) {
                        continue;
                    }
                    if (!assigned.isEmpty() && Boolean.parseBoolean(assigned) != cv.has("owner")) {
                        continue;
                    }
                    if (folder != null && !folderHas(folder, cv)) {
                        continue;
                    }
                    if (folder == null && (cv.get("isTrashed").getAsBoolean() || cv.get("isArchived").getAsBoolean())) {
                        continue;
                    }
                    if (query != null && !DataStore.matches(withRecipients(cv), query)) {
                        continue;
                    }
                    out.add(cv);
                }
                // sortBy names the order: newest or oldest message first
                DataStore.sort(out, "lastMessageAt", c.q("sortBy", "newest").equals("oldest") ? "asc" : "desc");
                return ok(pageArray(out, c));
            }
        };
        s.route("GET", "v3/teamInboxes/conversations", conversations);
        s.route("GET", "v3/teamInboxes/folders/{folderName}", conversations);
        s.route("GET", "v3/teamInboxes/{teamInboxId}/conversations", conversations);
        s.route("POST", "email/v1/team-inboxes/search", conversations);
        s.route("GET", "v3/teamInboxes/tags", listOf("teamInboxTags"));
        s.route("POST", "v1/teamInboxes/tags", new Handler() {
            public JsonElement handle(Call c) {
                // a tag of the user's own, put on the conversation it was made from
                JsonObject b = c.json();
                if (str(b, "tag", "").trim().isEmpty()) {
                    throw new ApiError(400, "Tag name is required");
                }
                JsonObject t = new JsonObject();
                t.addProperty("tag", str(b, "tag", ""));
                t.addProperty("name", str(b, "tag", ""));
                t.addProperty("color", str(b, "color", "#888888"));
                t.addProperty("isCustom", true);
                store.insert("teamInboxTags", t);
                JsonObject cv = store.find("teamInboxConversations", str(b, "conversationId", ""));
                if (cv != null && !cv.getAsJsonArray("tags").contains(t.get("tag"))) {
                    cv.getAsJsonArray("tags").add(t.get("tag"));
                }
                return ok(t);
            }
        });
        s.route("GET", "v3/teamInboxes/unreadCounts", new Handler() {
            public JsonElement handle(Call c) {
                JsonArray a = new JsonArray();
                for (JsonObject ib : store.list("teamInboxes")) {
                    int n = 0;
                    for (JsonObject cv : where("teamInboxConversations", "teamInboxId", ib.get("id").getAsString())) {
                        n += cv.get("isRead").getAsBoolean() ? 0 : 1;
                    }
                    JsonObject o = new JsonObject();
                    o.add("id", ib.get("id"));
                    o.addProperty("unreadConversationCount", n);
                    a.add(o);
                }
                return ok(a);
            }
        });
        s.route("GET", "v3/teamInboxes/following/unreadCount", constantObj("count", "0"));
        s.route("GET", "email/v1/team-inboxes/filters", listOf("teamInboxFilters"));
        s.route("PUT", "v1/teamInboxes/conversations/{action}", new Handler() {
            public JsonElement handle(Call c) {
                String a = c.var("action");
                if (!a.equals("moveToTrash") && !a.equals("readStatus") && !a.equals("archiveStatus")) {
                    return CoreRoutes.NEXT;
                }
                JsonObject b = c.json();
                int n = 0;
                // the app names the flags "read" and "archived"
                String readKey = b.has("read") ? "read" : "isRead";
                String archivedKey = b.has("archived") ? "archived" : "isArchived";
                for (String id : CoreRoutes.ids(c)) {
                    JsonObject cv = store.find("teamInboxConversations", id);
                    if (cv == null) {
                        continue;
                    }
                    n++;
                    if (a.equals("moveToTrash")) {
                        cv.addProperty("isTrashed", true);
                    } else if (a.equals("readStatus")) {
                        cv.addProperty("isRead", !b.has(readKey) || b.get(readKey).getAsBoolean());
                    } else {
                        cv.addProperty("isArchived", !b.has(archivedKey) || b.get(archivedKey).getAsBoolean());
                    }
                }
                return count(n);
            }
        });
        s.route("GET", "v3/teamInboxes/conversations/{id}", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject cv = conv(c.var("id"));
                cv.addProperty("isRead", true);
                JsonObject d = cv.deepCopy();
                d.add("emails", toArray(where("emails", "conversationId", c.var("id"))));
                return ok(d);
            }
        });
        s.route("GET", "v3/teamInboxes/conversations/{id}/timeline", new Handler() {
            public JsonElement handle(Call c) {
                conv(c.var("id"));
                JsonArray a = new JsonArray();
                for (JsonObject e : where("emails", "conversationId", c.var("id"))) {
                    JsonObject t = new JsonObject();
                    t.addProperty("type", "outgoing".equals(str(e, "direction", "")) ? "TeamInboxConversationEmailSent"
                            : "TeamInboxConversationEmailReceived");
                    t.add("id", e.get("id"));
                    t.addProperty("conversationId", c.var("id"));
                    t.add("data", e);
                    t.add("createdAt", e.get("createdAt"));
                    a.add(t);
                }
                // its notes are the Team Inbox module's notes of the conversation (v1/modules/{moduleId}/object/{objectId}/notes)
                String module = "";
                for (JsonElement m : store.seed.getAsJsonArray("modules")) {
                    module = str(m.getAsJsonObject(), "name", "").equals("Team Inbox") ? str(m.getAsJsonObject(), "id", "") : module;
                }
                for (JsonObject n : where("notes", "objectId", c.var("id"))) {
                    if (!str(n, "moduleId", "").equals(module)) {
                        continue;
                    }
                    JsonObject t = new JsonObject();
                    t.addProperty("type", "TeamInboxConversationNoteAdded");
                    t.add("id", n.get("id"));
                    t.addProperty("conversationId", c.var("id"));
                    // the timeline names the note's author by user id
                    t.add("createdBy", n.getAsJsonObject("createdBy").get("id"));
                    JsonObject data = n.deepCopy();
                    data.add("userId", t.get("createdBy"));
                    t.add("data", data);
                    t.add("createdAt", n.get("createdAt"));
                    a.add(t);
                }
                // newest first, one page by from/rows
                List<JsonObject> items = new ArrayList<>();
                for (JsonElement e : a) {
                    items.add(e.getAsJsonObject());
                }
                DataStore.sort(items, "createdAt", "desc");
                return ok(pageArray(items, c));
            }
        });
        s.route("GET", "v3/teamInboxes/conversations/{id}/associatedDeal", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject cv = conv(c.var("id"));
                JsonObject deal = cv.has("dealId") ? store.find("deals", cv.get("dealId").getAsString()) : null;
                return ok(deal == null ? new JsonObject() : attachedDeal(deal));
            }
        });
        s.route("GET", "v3/teamInboxes/conversations/{id}/emails/{emailId}", new Handler() {
            public JsonElement handle(Call c) {
                return ok(CoreRoutes.require(store.find("emails", c.var("emailId")), "Email"));
            }
        });
        s.route("PUT", "v1/teamInboxes/conversations/{id}/emails/{emailId}/moveToTrash", new Handler() {
            public JsonElement handle(Call c) {
                store.remove("emails", c.var("emailId"));
                return ok();
            }
        });
        s.route("POST", "v3/teamInboxes/{teamInboxId}/conversations/{id}/sendEmail/withRawAttachments", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject cv = conv(c.var("id"));
                JsonObject b = c.json().has("emailContent")
                        ? com.google.gson.JsonParser.parseString(str(c.json(), "emailContent", "{}")).getAsJsonObject() : c.json();
                JsonObject ib = store.find("teamInboxes", c.var("teamInboxId"));
                // a scheduled email named by emailId keeps its place: rescheduled with the new date, or sent now
                JsonObject scheduled = store.find("emails", str(b, "emailId", ""));
                String date = str(b, "scheduledDate", "");
                JsonObject e = scheduled != null ? scheduled : new JsonObject();
                e.addProperty("conversationId", c.var("id"));
                e.addProperty("subject", str(b, "subject", str(cv, "subject", "")));
                e.addProperty("body", str(b, "body", ""));
                e.addProperty("direction", "outgoing");
                JsonObject from = address(ib == null ? "" : str(ib, "email", ""));
                from.addProperty("name", ib == null ? "" : str(ib, "name", ""));
                e.add("from", from);
                e.add("to", b.has("to") ? addresses(b.get("to").toString()) : toList(cv.get("from")));
                e.add("cc", b.has("cc") ? addresses(b.get("cc").toString()) : new JsonArray());
                e.add("bcc", b.has("bcc") ? addresses(b.get("bcc").toString()) : new JsonArray());
                e.addProperty("emailMode", date.isEmpty() ? "send" : "scheduled");
                if (date.isEmpty()) {
                    e.remove("scheduledDate");
                } else {
                    e.addProperty("scheduledDate", date);
                }
                e.addProperty("owner", new CoreRoutes(store).currentUser(c).get("id").getAsString());
                if (scheduled == null) {
                    store.insert("emails", e);
                }
                // the reply as the timeline shows it at once: a thread row and its email
                e.addProperty("messageId", "<" + e.get("id").getAsString() + "@crm.example>");
                e.add("threadId", cv.get("id"));
                e.add("emailDate", e.get("createdAt"));
                e.add("htmlBody", e.get("body"));
                e.addProperty("snippet", org.jsoup.Jsoup.parse(str(e, "body", "")).text());
                e.addProperty("isRead", true);
                cv.addProperty("lastMessageAt", e.get("createdAt").getAsString());
                cv.add("latestEmailId", e.get("id"));
                return ok(e);
            }
        });
        s.route("POST", "v1/teamInboxes/conversations/{id}/tags", new Handler() {
            public JsonElement handle(Call c) {
                return tags(c, false);
            }
        });
        s.route("PUT", "v1/teamInboxes/conversations/{id}/tags", new Handler() {
            public JsonElement handle(Call c) {
                return tags(c, true);
            }
        });
        s.route("DELETE", "v1/teamInboxes/conversations/{id}/tags/{tagName}", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject cv = conv(c.var("id"));
                JsonArray keep = new JsonArray();
                for (JsonElement t : cv.getAsJsonArray("tags")) {
                    if (!t.getAsString().equals(c.var("tagName"))) {
                        keep.add(t);
                    }
                }
                cv.add("tags", keep);
                return ok(cv);
            }
        });
        s.route("POST", "v1/teamInboxes/conversations/{id}/blockEmailSender", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject cv = conv(c.var("id"));
                cv.addProperty("isSpammed", true);
                // the sender's address is kept as blocked
                JsonObject blocked = new JsonObject();
                blocked.add("email", cv.getAsJsonObject("from").get("address"));
                store.insert("blockedEmailSenders", blocked);
                return ok();
            }
        });
        s.route("PUT", "v1/teamInboxes/conversations/{id}/{action}", new Handler() {
            public JsonElement handle(Call c) {
                return conversationAction(c);
            }
        });
    }

    JsonElement conversationAction(Call c) {
        JsonObject cv = conv(c.var("id"));
        JsonObject b = c.json();
        switch (c.var("action")) {
            case "assign":
                cv.add("owner", b.has("userId") ? b.get("userId") : b.get("assignedTo"));
                break;
            case "unassign":
                cv.remove("owner");
                break;
            case "updateStatus":
                cv.addProperty("status", str(b, "status", "open"));
                break;
            case "follow":
            case "unfollow":
                cv.addProperty("following", c.var("action").equals("follow"));
                break;
            case "markSpam":
            case "removeSpam":
                cv.addProperty("isSpammed", c.var("action").equals("markSpam"));
                break;
            case "unread":
                cv.addProperty("isRead", false);
                break;
            case "movetoTrash":
            case "removeFromTrash":
                cv.addProperty("isTrashed", c.var("action").equals("movetoTrash"));
                break;
            case "archiveUnarchive":
                cv.addProperty("isArchived", !cv.get("isArchived").getAsBoolean());
                break;
            case "associateDeal":
                cv.add("dealId", b.get("dealId"));
                break;
            case "disassociateDeal":
                cv.remove("dealId");
                break;
            default:
                throw new ApiError(404, "Unknown conversation action");
        }
        return ok(cv);
    }

    /** POST adds the one tag the app posts ({tag, color}); PUT renames one ({oldTagName, newTagName, color}). */
    private JsonElement tags(Call c, boolean edit) {
        JsonObject cv = conv(c.var("id"));
        JsonObject b = c.json();
        JsonArray tags = cv.getAsJsonArray("tags");
        JsonPrimitive name = new JsonPrimitive(str(b, edit ? "newTagName" : "tag", ""));
        if (name.getAsString().isEmpty()) {
            throw new ApiError(400, "Tag name is required");
        }
        if (edit) {
            JsonArray renamed = new JsonArray();
            for (JsonElement t : tags) {
                renamed.add(t.getAsString().equals(str(b, "oldTagName", "")) ? name : t);
            }
            tags = renamed;
            for (JsonObject t : store.list("teamInboxTags")) {
                if (str(t, "tag", "").equals(str(b, "oldTagName", ""))) {
                    t.add("tag", name);
                    t.add("name", name);
                    t.addProperty("color", str(b, "color", str(t, "color", "")));
                }
            }
        } else if (!tags.contains(name)) {
            tags.add(name);
        }
        cv.add("tags", tags);
        return ok(cv);
    }

    /** The conversation with its addresses (sender and recipients) as one "recipients" value. */
    static JsonObject withRecipients(JsonObject cv) {
        JsonObject v = cv.deepCopy();
        StringBuilder sb = new StringBuilder(str(v.has("from") && v.get("from").isJsonObject() ? v.getAsJsonObject("from") : null, "address", ""));
        if (v.has("to") && v.get("to").isJsonArray()) {
            for (JsonElement t : v.getAsJsonArray("to")) {
                sb.append(",").append(str(t.getAsJsonObject(), "address", ""));
            }
        }
        v.addProperty("recipients", sb.toString());
        return v;
    }

    static JsonArray toList(JsonElement one) {
        JsonArray a = new JsonArray();
        if (one != null) {
            a.add(one);
        }
        return a;
    }

    private boolean folderHas(String folder, JsonObject cv) {
        switch (folder.toLowerCase()) {
            case "trash":
                return cv.get("isTrashed").getAsBoolean();
            case "archived":
            case "archive":
                return cv.get("isArchived").getAsBoolean();
            case "spam":
                return cv.has("isSpammed") && cv.get("isSpammed").getAsBoolean();
            case "following":
                return cv.has("following") && cv.get("following").getAsBoolean();
            case "unassigned":
                return !cv.has("owner");
            case "sent":
                for (JsonObject e : where("emails", "conversationId", cv.get("id").getAsString())) {
                    if (str(e, "emailMode", "").equals("send")) {
                        return true;
                    }
                }
                return false;
            default:
                return !cv.get("isTrashed").getAsBoolean();
        }
    }

    private JsonObject conv(String id) {
        return CoreRoutes.require(store.find("teamInboxConversations", id), "Conversation");
    }

    // ------------------------------------------------------------------ notifications

    private void registerNotifications(CrmServer s) {
        s.route("GET", "v1/users/{userId}/notifications", new Handler() {
            public JsonElement handle(Call c) {
                List<JsonObject> mine = where("notifications", "userId", c.var("userId"));
                DataStore.sort(mine, "createdAt", "desc");
                JsonObject d = page(mine, c);
                d.addProperty("count", mine.size());
                return ok(d);
            }
        });
        s.route("GET", "v1/users/{userId}/notifications/count", new Handler() {
            public JsonElement handle(Call c) {
                int n = 0;
                for (JsonObject x : where("notifications", "userId", c.var("userId"))) {
                    n += x.get("isRead").getAsBoolean() ? 0 : 1;
                }
                return ok(new JsonPrimitive(n));
            }
        });
        s.route("PUT", "v1/users/{userId}/notifications/markAllRead", new Handler() {
            public JsonElement handle(Call c) {
                List<JsonObject> mine = where("notifications", "userId", c.var("userId"));
                for (JsonObject x : mine) {
                    x.addProperty("isRead", true);
                }
                return count(mine.size());
            }
        });
        s.route("PUT", "v1/users/{userId}/notifications/{id}", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject x = CoreRoutes.require(store.find("notifications", c.var("id")), "Notification");
                x.addProperty("isRead", true);
                return ok(x);
            }
        });
        s.route("DELETE", "v1/users/{userId}/notifications/{id}", new Handler() {
            public JsonElement handle(Call c) {
                if (!store.remove("notifications", c.var("id"))) {
                    throw new ApiError(404, "Notification not found");
                }
                return ok();
            }
        });
        s.route("DELETE", "v1/users/{userId}/notifications", new Handler() {
            public JsonElement handle(Call c) {
                List<JsonObject> mine = where("notifications", "userId", c.var("userId"));
                store.list("notifications").removeAll(mine);
                return count(mine.size());
            }
        });
        s.route("GET", "core/v1/users/{userId}/notification-preferences", listOf("notificationPreferences"));
        s.route("PATCH", "core/v1/users/{userId}/notification-preferences", new Handler() {
            public JsonElement handle(Call c) {
                // The app sends a list of changed preferences; a single object is taken as a list of one.
                JsonElement body = c.jsonElement();
                JsonArray changes = new JsonArray();
                if (body != null && body.isJsonArray()) {
                    changes = body.getAsJsonArray();
                } else {
                    changes.add(c.json());
                }
                JsonArray out = new JsonArray();
                for (JsonElement e : changes) {
                    JsonObject b = e.getAsJsonObject();
                    JsonObject found = null;
                    for (JsonObject p : store.list("notificationPreferences")) {
                        if (p.get("preferenceName").getAsString().equals(str(b, "preferenceName", ""))) {
                            found = p;
                        }
                    }
                    if (found == null) {
                        throw new ApiError(404, "Preference not found");
                    }
                    for (String k : b.keySet()) {
                        found.add(k, b.get(k));
                    }
                    out.add(found);
                }
                return ok(out);
            }
        });
    }

    // ------------------------------------------------------------------ messenger

    private void registerMessenger(CrmServer s) {
        s.route("POST", "messenger/v1/inbox/generate-and-validate-sc-auth-token", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject d = new JsonObject();
                d.addProperty("generatedSCAuthToken", "sc-" + store.newId());
                d.addProperty("defaultWorkspaceId", "ws-1");
                JsonObject ws = new JsonObject();
                ws.addProperty("id", "ws-1");
                ws.addProperty("name", "Demo workspace");
                ws.addProperty("defaultWorkspaceId", "ws-1");
                d.add("workspaceDetails", ws);
                return ok(d);
            }
        });
        s.route("GET", "messenger/v1/inboxes/conversations", new Handler() {
            public JsonElement handle(Call c) {
                // the conversations of the status (open/closed), the view and the teammate asked for
                String me = new CoreRoutes(store).currentUser(c).get("id").getAsString();
                String status = c.q("status", "");
                String teammate = c.q("teammate_id", "");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject cv : store.list("chatConversations")) {
                    if ((status.isEmpty() || status.equalsIgnoreCase(str(cv, "status", "")))
                            && inView(cv, c.q("view_name", "all"), me)
                            && (teammate.isEmpty() || teammate.equals("null") || teammate.equals(str(cv, "ownerUser", "")))) {
                        out.add(cv);
                    }
                }
                DataStore.sort(out, "lastModifiedDate", "desc");
                return ok(toArray(DataStore.page(out, c.qi("offset", 0), c.qi("rows", 25))));
            }
        });
        s.route("POST", "messenger/v1/inboxes/conversationsByIds", new Handler() {
            public JsonElement handle(Call c) {
                JsonArray a = new JsonArray();
                JsonElement ids = c.json().get("conversationIds");
                for (JsonObject cv : store.list("chatConversations")) {
                    if (ids == null || ids.toString().contains("\"" + cv.get("id").getAsString() + "\"")) {
                        a.add(cv);
                    }
                }
                return ok(a);
            }
        });
        s.route("GET", "messenger/v1/conversations/{id}/messages", new Handler() {
            public JsonElement handle(Call c) {
                List<JsonObject> msgs = where("chatMessages", "conversationId", c.var("id"));
                // lastMessageDate asks only for the messages after that date.
                String after = c.q("lastMessageDate", "");
                if (!after.isEmpty()) {
                    List<JsonObject> newer = new ArrayList<>();
                    for (JsonObject m : msgs) {
                        if (str(m, "created_date", str(m, "createdAt", "")).compareTo(after) > 0) {
                            newer.add(m);
                        }
                    }
                    msgs = newer;
                }
                DataStore.sort(msgs, "createdAt", c.q("sortBy", "desc"));
                // offset is the 1-based index of the first message asked for (0 = from the first).
                return ok(toArray(DataStore.page(msgs, Math.max(c.qi("offset", 0) - 1, 0), c.qi("rows", 25))));
            }
        });
        s.route("POST", "messenger/v1/conversations/{id}/message", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject b = c.json();
                // the replying agent, the signed-in user: the app draws messages with a user_id on the agent's side
                b.add("user_id", new CoreRoutes(store).currentUser(c).get("id"));
                return ok(postChatMessage(c.var("id"), b, "agent"));
            }
        });
        s.route("DELETE", "messenger/v1/conversations/{id}/delete-message/{messageId}", new Handler() {
            public JsonElement handle(Call c) {
                if (!store.remove("chatMessages", c.var("messageId"))) {
                    throw new ApiError(404, "Message not found");
                }
                return ok();
            }
        });
        s.route("POST", "messenger/v1/conversations/{id}/mark-as-read", new Handler() {
            public JsonElement handle(Call c) {
                chat(c.var("id")).addProperty("unreadCount", 0);
                return ok();
            }
        });
        s.route("PUT", "messenger/v1/conversations/{id}/{action}", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject cv = chat(c.var("id"));
                switch (c.var("action")) {
                    case "assign":
                        // assign_user_id / assign_team_id; a null one leaves the conversation without it
                        for (String[] k : new String[][]{{"assign_user_id", "ownerUser"}, {"assign_team_id", "ownerTeam"}}) {
                            if (str(c.json(), k[0], null) == null) {
                                cv.remove(k[1]);
                            } else {
                                cv.addProperty(k[1], str(c.json(), k[0], ""));
                            }
                        }
                        // the app's socket listener refetches the conversation on CHANGE_ASSIGNEE
                        JsonObject changed = new JsonObject();
                        changed.addProperty("conversationId", c.var("id"));
                        changed.add("userId", new CoreRoutes(store).currentUser(c).get("id"));
                        changed.add("ownerUser", cv.get("ownerUser"));
                        changed.add("ownerTeam", cv.get("ownerTeam"));
                        ChatSocketServer.publish("conversation." + c.var("id"), "CHANGE_ASSIGNEE", changed);
                        break;
                    case "close":
                    case "reopen":
                        cv.addProperty("status", c.var("action").equals("close") ? "closed" : "open");
                        break;
                    case "prioritized":
                        cv.addProperty("isPrioritized", !cv.has("isPrioritized") || !cv.get("isPrioritized").getAsBoolean());
                        break;
                    default:
                        throw new ApiError(404, "Unknown action");
                }
                return ok(cv);
            }
        });
        s.route("POST", "messenger/v1/inbox/associate-contact", new Handler() {
            public JsonElement handle(Call c) {
                // the visitor (unique_id) gets the contact (contact_id); no contact_id unlinks it
                JsonObject cv = null;
                for (JsonObject x : store.list("chatConversations")) {
                    if (str(x, "uniqueId", "-").equals(str(c.json(), "unique_id", ""))) {
                        cv = x;
                    }
                }
                if (cv == null) {
                    throw new ApiError(404, "Visitor not found");
                }
                if (str(c.json(), "contact_id", null) == null) {
                    cv.remove("contactId");
                } else {
                    cv.addProperty("contactId", str(c.json(), "contact_id", ""));
                }
                return ok(cv);
            }
        });
        s.route("GET", "messenger/v1/inbox/count", new Handler() {
            public JsonElement handle(Call c) {
                int n = 0;
                for (JsonObject cv : store.list("chatConversations")) {
                    n += "open".equals(str(cv, "status", "")) ? 1 : 0;
                }
                return ok(new JsonPrimitive(n));
            }
        });
        s.route("GET", "messenger/v1/views", new Handler() {
            public JsonElement handle(Call c) {
                // each view with the number of open conversations in it
                String me = new CoreRoutes(store).currentUser(c).get("id").getAsString();
                JsonArray views = new JsonArray();
                for (JsonObject v : store.list("chatViews")) {
                    int n = 0;
                    for (JsonObject cv : store.list("chatConversations")) {
                        n += "open".equals(str(cv, "status", "")) && inView(cv, str(v, "name", ""), me) ? 1 : 0;
                    }
                    JsonObject shown = v.deepCopy();
                    shown.addProperty("count", n);
                    views.add(shown);
                }
                JsonObject d = new JsonObject();
                d.add("system", views);
                return ok(d);
            }
        });
        s.route("GET", "messenger/v1/canned-responses/folders", new Handler() {
            public JsonElement handle(Call c) {
                // CannedResponsesFolderDs reads each folder as {count, data:{id, name, ..}}
                JsonArray a = new JsonArray();
                for (JsonObject f : store.list("cannedFolders")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("count", where("cannedResponses", "folderId", f.get("id").getAsString()).size());
                    o.add("data", f);
                    a.add(o);
                }
                return ok(a);
            }
        });
        s.route("GET", "messenger/v1/canned-responses/folders/{folderId}/list", new Handler() {
            public JsonElement handle(Call c) {
                return ok(toArray(where("cannedResponses", "folderId", c.var("folderId"))));
            }
        });
        s.route("GET", "messenger/v1/recently-used-canned-responses", listOf("cannedResponses"));
        s.route("GET", "messenger/v1/canned-responses/{id}", new Handler() {
            public JsonElement handle(Call c) {
                return ok(CoreRoutes.require(store.find("cannedResponses", c.var("id")), "Canned response"));
            }
        });
        s.route("POST", "messenger/v1/upload-file", new Handler() {
            public JsonElement handle(Call c) {
                // the stored file as UploadFileResDs reads it
                JsonArray files = new CoreRoutes(store).attachments(c);
                if (files.size() == 0) {
                    throw new ApiError(400, "No file");
                }
                JsonObject f = files.get(0).getAsJsonObject();
                String name = str(f, "fileName", "file");
                String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                        : name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".txt") ? "text/plain" : "application/octet-stream";
                JsonObject d = new JsonObject();
                d.addProperty("path", "chat/" + f.get("id").getAsString() + "/" + name);
                d.addProperty("url", str(f, "path", ""));
                d.addProperty("fileName", name);
                d.addProperty("contentType", type);
                if (type.startsWith("image/")) {
                    d.addProperty("thumbnailPath", "chat/" + f.get("id").getAsString() + "/thumb-" + name);
                    d.addProperty("thumbnailUrl", str(f, "path", ""));
                }
                return ok(d);
            }
        });
    }

    /** Whether a messenger view (all, me, mentioned, unassigned) holds the conversation. */
    static boolean inView(JsonObject cv, String view, String me) {
        switch (view.toLowerCase()) {
            case "me":
                return me.equals(str(cv, "ownerUser", ""));
            case "mentioned":
                return !str(cv, "lastMentionedDate", "").isEmpty();
            case "unassigned":
                return !cv.has("ownerUser") && !cv.has("ownerTeam");
            default:
                return true;
        }
    }

    /** Stores a chat message and hands it to the realtime socket's subscribers. */
    JsonObject postChatMessage(String conversationId, JsonObject body, String senderType) {
        JsonObject cv = chat(conversationId);
        // The app sends its blocks as "blocks" typed by "type"; messages carry them as "blockData"
        // typed by "block_type", the text of the blocks being the message's text.
        if (!body.has("blockData") && body.has("blocks")) {
            JsonArray blockData = new JsonArray();
            StringBuilder text = new StringBuilder();
            for (JsonElement b : body.getAsJsonArray("blocks")) {
                JsonObject block = b.getAsJsonObject().deepCopy();
                block.add("block_type", block.get("type"));
                if (block.has("attachment")) {
                    // a file or image block's upload, as fileAttachmentData with its link (upload-file's
                    // key chat/ID/NAME is at https://files.crm.example/ID/NAME)
                    JsonObject file = block.getAsJsonObject("attachment");
                    file.addProperty("url", "https://files.crm.example/" + str(file, "gcp_file_name", "").replaceFirst("^chat/", ""));
                    block.add("fileAttachmentData", file);
                }
                blockData.add(block);
                text.append(str(block, "text", ""));
            }
            body.add("blockData", blockData);
            body.addProperty("text", text.toString());
        }
        JsonObject m = new JsonObject();
        // The message keeps the id the app gave it, so the app's own copy and the server's match.
        if (body.has("message_id")) {
            m.addProperty("id", str(body, "message_id", ""));
        }
        m.addProperty("conversationId", conversationId);
        m.addProperty("senderType", senderType);
        if (body.has("user_id")) {
            m.add("user_id", body.get("user_id"));
        }
        m.add("blockData", body.has("blockData") ? body.get("blockData") : body.get("messageBody"));
        m.addProperty("text", str(body, "text", str(body, "messageBody", "")));
        m.addProperty("conversation_id", conversationId);
        m.addProperty("message_type", str(body, "messageType", str(body, "message_type", "message")));
        m.addProperty("message_summary", m.get("text").getAsString());
        store.insert("chatMessages", m);
        m.add("created_date", m.get("createdAt"));
        cv.add("lastMessage", m);
        ChatSocketServer.publish("conversation." + conversationId, m);
        return m;
    }

    private JsonObject chat(String id) {
        return CoreRoutes.require(store.find("chatConversations", id), "Conversation");
    }

    // ------------------------------------------------------------------ calling

    private void registerCalling(CrmServer s) {
        s.route("GET", "v1/telephony/twilio/token/{clientId}", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject d = new JsonObject();
                d.addProperty("token", "test-voice-token-" + c.var("clientId"));
                d.addProperty("identity", c.var("clientId"));
                return ok(d);
            }
        });
        s.route("GET", "v1/telephony/twilio/numbers", listOf("twilioNumbers"));
        s.route("GET", "v1/telephony/twilio/numbers/assigned", listOf("twilioNumbers"));
        s.route("GET", "v1/telephony/twilio/users/availableForCall", new Handler() {
            public JsonElement handle(Call c) {
                JsonArray a = new JsonArray();
                for (JsonElement u : store.users()) {
                    a.add(CoreRoutes.publicUser(u.getAsJsonObject()));
                }
                return ok(a);
            }
        });
        s.route("POST", "v1/telephony/twilio/call/viaPhone", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject log = new JsonObject();
                log.addProperty("sid", "CA" + store.newId());
                log.addProperty("to", str(c.json(), "toNumber", str(c.json(), "to", "")));
                log.addProperty("from", str(c.json(), "fromNumber", str(c.json(), "from", "")));
                log.addProperty("status", "initiated");
                log.addProperty("direction", "Outbound");
                log.addProperty("via", "bridge");
                return ok(store.insert("callLogs", log));
            }
        });
        s.route("GET", "v1/telephony/twilio/call/{sid}/**", new Handler() {
            public JsonElement handle(Call c) {
                return ok(constantMessage("done"));
            }
        });
        s.route("POST", "v1/telephony/twilio/modifyQuickSettings", new Handler() {
            public JsonElement handle(Call c) {
                return ok(c.json());
            }
        });
        s.route("PUT", "v1/telephony/twilio/recording", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject d = c.json();
                d.addProperty("recordingStatus", str(d, "status", "paused"));
                return ok(d);
            }
        });
        s.route("PUT", "v1/telephony/callLogs/{callId}", new Handler() {
            public JsonElement handle(Call c) {
                JsonObject log = CoreRoutes.require(store.find("callLogs", c.var("callId")), "Call");
                for (String k : c.json().keySet()) {
                    log.add(k, c.json().get(k));
                }
                return ok(log);
            }
        });
        s.route("DELETE", "v1/telephony/callLogs/{callId}", new Handler() {
            public JsonElement handle(Call c) {
                if (!store.remove("callLogs", c.var("callId"))) {
                    throw new ApiError(404, "Call not found");
                }
                return ok();
            }
        });
        s.route("GET", "text-and-calling/v1/calls/filter/{filter}", new Handler() {
            public JsonElement handle(Call c) {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject l : store.list("callLogs")) {
                    String f = c.var("filter");
                    if (f.equals("all") || f.equals("recent") || f.equalsIgnoreCase(str(l, "direction", "")) || f.equalsIgnoreCase(str(l, "status", ""))
                            || (f.equals("voice-mails") && str(l, "voicemailUrl", null) != null)) {
                        out.add(callView(l));
                    }
                }
                return ok(pageArray(out, c));
            }
        });
        s.route("GET", "text-and-calling/v1/calls/{sid}", new Handler() {
            public JsonElement handle(Call c) {
                for (JsonObject l : store.list("callLogs")) {
                    if (c.var("sid").equals(str(l, "sid", "")) || c.var("sid").equals(l.get("id").getAsString())) {
                        return ok(callView(l));
                    }
                }
                throw new ApiError(404, "Call not found");
            }
        });
        s.route("GET", "text-and-calling/v1/voicemail-drop", listOf("voicemailDrops"));
        s.route("PATCH", "text-and-calling/v1/calls/{sid}/voicemail-drop", new Handler() {
            public JsonElement handle(Call c) {
                return ok(c.json());
            }
        });
    }

    /** A call log with its contact as the contact's record holds it now: name and job title. */
    JsonObject callView(JsonObject l) {
        JsonObject v = l.deepCopy();
        JsonObject ct = v.has("contact") && v.get("contact").isJsonObject()
                ? store.find("contacts", str(v.getAsJsonObject("contact"), "id", "")) : null;
        if (ct != null) {
            v.getAsJsonObject("contact").add("name", ct.get("name"));
            v.getAsJsonObject("contact").addProperty("designation", str(ct, "designation", ""));
        }
        return v;
    }

    // ------------------------------------------------------------------ helpers

    List<JsonObject> where(String collection, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : store.list(collection)) {
            if (r.has(key) && r.get(key).getAsString().equals(value)) {
                out.add(r);
            }
        }
        return out;
    }

    static JsonArray toArray(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }

    /** {"data":[page],"totalRows":n,"totalPages":p} from the from/rows query parameters. */
    static JsonObject page(List<JsonObject> list, Call c) {
        int rows = c.qi("rows", 25);
        JsonObject d = new JsonObject();
        d.add("data", toArray(DataStore.page(list, from(c), rows)));
        d.addProperty("totalRows", list.size());
        d.addProperty("totalPages", rows <= 0 ? 1 : (list.size() + rows - 1) / rows);
        return d;
    }

    /** One page of the list as a bare array (the lists whose deserializers read Data as an array). */
    static JsonArray pageArray(List<JsonObject> list, Call c) {
        return toArray(DataStore.page(list, from(c), c.qi("rows", 25)));
    }

    /** The first row of the page: "from", or for the lists that page by number, (pageNo - 1) * rows. */
    static int from(Call c) {
        return c.qi("from", (c.qi("pageNo", 1) - 1) * c.qi("rows", 25));
    }

    static JsonElement count(int n) {
        JsonObject d = new JsonObject();
        d.addProperty("count", n);
        return ok(d);
    }

    static JsonObject constantMessage(String text) {
        JsonObject d = new JsonObject();
        d.addProperty("message", text);
        return d;
    }

    Handler listOf(final String collection) {
        return new Handler() {
            public JsonElement handle(Call c) {
                return ok(toArray(store.list(collection)));
            }
        };
    }

    static Handler constantObj(final String key, final String value) {
        return new Handler() {
            public JsonElement handle(Call c) {
                JsonObject d = new JsonObject();
                d.addProperty(key, value);
                return ok(d);
            }
        };
    }
}
