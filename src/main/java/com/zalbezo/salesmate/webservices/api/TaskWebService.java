/*
 * Builds the request payloads for the task endpoints, sends them through the inherited web service
 * on the io scheduler, and reports each outcome by posting a response event on the shared event
 * bus. Searches are described as nested JSON groups: each rule has a condition, a moduleName, a
 * field.fieldName and usually a data value, and each group has an operator and a rules array that
 * may itself hold whole groups. The private builders produce those groups, and the public methods
 * wrap them with a list of fields to return plus paging and sort arguments. Each event carries
 * either the RestError or the response, and often the caller's uuid or page number, so that
 * subscribers can match it to their own request. Every public call returns its Subscription, so a
 * caller can unsubscribe before the response arrives.
 */
package com.zalbezo.salesmate.webservices.api;

import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.moduleListSorting.SortOrder;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.utils.FormFieldHelper;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.PartFactory;
import com.zalbezo.salesmate.webservices.RetrofitProvider;
import com.zalbezo.salesmate.webservices.events.ActivityTypesResEvent;
import com.zalbezo.salesmate.webservices.events.AddTaskResEvent;
import com.zalbezo.salesmate.webservices.events.BulkDeleteTaskResEvent;
import com.zalbezo.salesmate.webservices.events.CalendarViewPreferenceResEvent;
import com.zalbezo.salesmate.webservices.events.DeleteTaskResEvent;
import com.zalbezo.salesmate.webservices.events.FilterResEvent;
import com.zalbezo.salesmate.webservices.events.FollowerResEvent;
import com.zalbezo.salesmate.webservices.events.RemoveRecurrenceResEvent;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.events.TaskInfoResEvent;
import com.zalbezo.salesmate.webservices.events.TaskRestoreEvent;
import com.zalbezo.salesmate.webservices.events.TaskSearchByViewResEvent;
import com.zalbezo.salesmate.webservices.events.TaskSearchResEvent;
import com.zalbezo.salesmate.webservices.events.UpdateTaskResEvent;
import com.zalbezo.salesmate.webservices.models.CalendarViewPreference;
import com.zalbezo.salesmate.webservices.models.FieldOptionCondition;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.Geocoder;
import com.zalbezo.salesmate.webservices.models.ParticipantContact;
import com.zalbezo.salesmate.webservices.models.SearchQuery;
import com.zalbezo.salesmate.webservices.models.Teammate;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.zalbezo.salesmate.webservices.models.query.Group;
import com.zalbezo.salesmate.webservices.models.query.Query;
import com.zalbezo.salesmate.webservices.models.query.QueryField;
import com.zalbezo.salesmate.webservices.models.query.QueryRule;
import com.zalbezo.salesmate.webservices.models.query.Rule;
import com.zalbezo.salesmate.webservices.reqres.ActivityTypesRes;
import com.zalbezo.salesmate.webservices.reqres.AddTaskRes;
import com.zalbezo.salesmate.webservices.reqres.BulkDeleteTaskRes;
import com.zalbezo.salesmate.webservices.reqres.BulkTaskDeleteReq;
import com.zalbezo.salesmate.webservices.reqres.CalendarViewPreferenceReq;
import com.zalbezo.salesmate.webservices.reqres.CalendarViewPreferenceRes;
import com.zalbezo.salesmate.webservices.reqres.DeleteTaskRes;
import com.zalbezo.salesmate.webservices.reqres.FilterRes;
import com.zalbezo.salesmate.webservices.reqres.FollowerRes;
import com.zalbezo.salesmate.webservices.reqres.GeocoderRes;
import com.zalbezo.salesmate.webservices.reqres.RemoveRecurrenceRes;
import com.zalbezo.salesmate.webservices.reqres.TaskInfoRes;
import com.zalbezo.salesmate.webservices.reqres.TaskRecurrenceRes;
import com.zalbezo.salesmate.webservices.reqres.TaskRestoreReq;
import com.zalbezo.salesmate.webservices.reqres.TaskRestoreRes;
import com.zalbezo.salesmate.webservices.reqres.TaskSearchByViewRes;
import com.zalbezo.salesmate.webservices.reqres.TaskSearchReq;
import com.zalbezo.salesmate.webservices.reqres.TaskSearchRes;
import com.zalbezo.salesmate.webservices.reqres.UpdateTaskRes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * getWebService() and eventBus are not declared in this class, so they come from BaseAuthService
 * or its ancestors, and every method here depends on both.
 */
public class TaskWebService extends BaseAuthService {

    /**
     * Lazily created the first time getInstance is called, then shared by every later caller.
     */
    private static TaskWebService instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static TaskWebService getInstance() {
        if (instance == null) {
            instance = new TaskWebService();
        }
        return instance;
    }

    /**
     * Private, so instances can only be obtained through getInstance.
     */
    private TaskWebService() {
    }

    /**
     * Runs a search inside a saved view identified by viewId: query is the view's JSON query,
     * types optionally narrows it to some task types, and the result is posted as a
     * TaskSearchByViewResEvent on the main thread.
     */
    public Subscription searchTasksByView(final List<String> types,
                                                  final String viewId,
                                                  final String query,
                                                  final int skip,
                                                  final int limit,
                                                  final int pageNo,
                                                  final String orderBy,
                                                  SortOrder sortOrder) {
        // Only DESCENDING turns the direction into "desc"; every other SortOrder value stays
        // "asc", and a null sortOrder throws NullPointerException at the switch.
        String order = "asc";
        switch (sortOrder) {
            case DESCENDING:
                order = "desc";
                break;
            default:
                break;
        }
        // The body holds the field list and the merged query from buildSearchRequest, while paging
        // and sorting travel as separate call arguments.
        RequestBody body = PartFactory.createJsonBody(buildSearchRequest(types, query, orderBy).toString());
        return getWebService().searchTasksByView(body, viewId, skip, limit, orderBy, order)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<TaskSearchByViewRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        // The failure event carries only the error and no page number, so a
                        // listener cannot tell which page failed.
                        TaskSearchByViewResEvent event = new TaskSearchByViewResEvent();
                        event.setRestError(error);
                        eventBus.post(event); }

                    @Override
                    public void onSuccess(TaskSearchByViewRes taskSearchByViewRes) {
                        TaskSearchByViewResEvent event = new TaskSearchByViewResEvent();
                        event.setTaskSearchByViewRes(taskSearchByViewRes);
                        // The page number is copied into the event so that the receiver can tell a
                        // first page, which replaces the list, from a later page, which is
                        // appended.
                        event.setPageNo(pageNo);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Combines a fixed set of returned fields with the caller's JSON query and returns an object
     * shaped {"fields":[...],"query":{...}}.
     */
    private JsonObject buildSearchRequest(List<String> types, String query, String orderBy) {
        JsonObject root = new JsonObject();
        JsonArray jsonArray = new JsonArray();
        jsonArray.add("id");
        jsonArray.add("title");
        jsonArray.add("dueDate");
        jsonArray.add("isCompleted");
        jsonArray.add("owner");
        jsonArray.add("Deal.title");
        jsonArray.add("type");
        jsonArray.add("PrimaryContact.name");
        jsonArray.add("PrimaryCompany.name");
        // The sort field has to be requested as well
        boolean isContains = false;
        // Searches the fixed field list for orderBy, so that the sort column is appended only when
        // it is not already there; for example, orderBy "dueDate" adds nothing, while "priority"
        // becomes a tenth entry.
        for (int i = 0; i < jsonArray.size(); i++) {
            JsonElement element = jsonArray.get(i);
            if (element.getAsString().equals(orderBy)) {
                isContains = true;
                break;
            }
        }
        if (!isContains) {
            jsonArray.add(orderBy);
        }
        // query must parse to a JSON object, and when types is non-empty it must also hold a
        // "group" object with a "rules" array, or the get calls below throw.
        JsonObject queryJson = ApiGson.getInstance().getGson().fromJson(query, JsonObject.class);
        if (types != null && types.size() > 0) {
            String newString = buildTypeGroup(types);
            JsonObject jsonObject = ApiGson.getInstance().getGson().fromJson(newString, JsonObject.class);
            JsonObject group = queryJson.get("group").getAsJsonObject();
            JsonArray rules = group.get("rules").getAsJsonArray();
            // The type group is added as one more rule inside the existing group, so the OR of the
            // types is combined with the view's other rules under whatever operator that group
            // already uses.
            rules.add(jsonObject);
        }
        root.add("fields", jsonArray);
        root.add("query", queryJson);
        return root;
    }

    /**
     * Searches tasks whose title contains query, limited by the taskGroup rule JSON and optionally
     * by task types, and posts the page as a TaskSearchByViewResEvent on the main thread.
     */
    public Subscription searchTasksByKeyword(final List<String> types,
                                                     final String query,
                                                     final String taskGroup,
                                                     final int skip,
                                                     final int limit,
                                                     final int pageNo,
                                                     final String orderBy,
                                                     SortOrder sortOrder) {
        String order = "asc";
        switch (sortOrder) {
            case DESCENDING:
                order = "desc";
                break;
            default:
                break;
        }
        // buildTitleSearchJson always includes the title rule, even when query is empty.
        RequestBody body = PartFactory.createJsonBody(buildTitleSearchJson(types, query, taskGroup, orderBy).toString());
        // Uses the list-view endpoint, which takes no view id; the view's conditions must already
        // be inside taskGroup.
        return getWebService().searchTasksByListView(body, skip, limit, orderBy, order)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<TaskSearchByViewRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        TaskSearchByViewResEvent event = new TaskSearchByViewResEvent();
                        event.setRestError(error);
                        // Unlike searchTasksByView, the failure event here also records the page
                        // number.
                        event.setPageNo(pageNo);
                        eventBus.post(event); }

                    @Override
                    public void onSuccess(TaskSearchByViewRes taskSearchByViewRes) {
                        TaskSearchByViewResEvent event = new TaskSearchByViewResEvent();
                        event.setTaskSearchByViewRes(taskSearchByViewRes);
                        event.setPageNo(pageNo);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Searches with rules that the user built in the UI: ruleList becomes a rule group, which is
     * then combined by AND with an optional title rule and type group, and the page is posted as a
     * TaskSearchByViewResEvent.
     */
    public Subscription searchTasksByRules(final List<String> types,
                                                   final String operator,
                                                   final String ruleGroup,
                                                   final List<QueryRule> ruleList,
                                                   final int skip,
                                                   final int limit,
                                                   final int pageNo,
                                                   final String orderBy,
                                                   SortOrder sortOrder) {
        String order = "asc";
        switch (sortOrder) {
            case DESCENDING:
                order = "desc";
                break;
            default:
                break;
        }
        // The group from buildRuleGroup fills the taskGroup slot, and operator fills the
        // title-text slot of buildTitleSearchJsonSkipEmpty, which leaves out the title rule when
        // that text is empty; ruleGroup is passed as the operator of the generated group.
        RequestBody body = PartFactory.createJsonBody(buildTitleSearchJsonSkipEmpty(types, operator, buildRuleGroup(ruleGroup, ruleList), orderBy).toString());
        return getWebService().searchTasksByListView(body, skip, limit, orderBy, order)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<TaskSearchByViewRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        TaskSearchByViewResEvent event = new TaskSearchByViewResEvent();
                        event.setRestError(error);
                        event.setPageNo(pageNo);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(TaskSearchByViewRes taskSearchByViewRes) {
                        TaskSearchByViewResEvent event = new TaskSearchByViewResEvent();
                        event.setTaskSearchByViewRes(taskSearchByViewRes);
                        event.setPageNo(pageNo);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Turns each QueryRule into a Task rule object and wraps them as
     * {"group":{"operator":operator,"rules":[...]}}, returned as a string so that callers can
     * parse it into either JSON library.
     */
    private String buildRuleGroup(String operator, List<QueryRule> rules) {
        JsonArray rulesJsonArray = new JsonArray();
        // rules must be non-null, and each rule needs a form field with a data type and a
        // condition, or the switch and the condition.value access throw.
        for (int i = 0; i < rules.size(); i++) {
            QueryRule rule = rules.get(i);
            FormField field = rule.getFormField();
            FieldDataType fieldDataType = field.getDataType();
            FieldOptionCondition condition = rule.getCondition();
            JsonObject ruleJsonObject = new JsonObject();
            ruleJsonObject.addProperty("condition", condition.value);
            ruleJsonObject.addProperty("moduleName", "Task");
            JsonObject fieldJsonObject = new JsonObject();
            fieldJsonObject.addProperty("fieldName", field.getFieldName());
            ruleJsonObject.add("field", fieldJsonObject);
            // The cases fall through on purpose: every text, number, date, single-select and
            // lookup type shares one branch that sends the value as a single string.
            switch (fieldDataType) {
                case TEXT:
                case NAME:
                case PHONE:
                case MOBILE:
                case EMAIL:
                case URL:

                case INTEGER:
                case BIG_INTEGER:
                case PERCENTAGE:
                case DECIMAL:
                case CURRENCY:

                case DATE:
                case TIME:
                case DATE_TIME:

                case SELECT:
                case ICONISED_SELECT:

                case LOOKUP:
                case CONTACT_SINGLE_LOOKUP:
                case COMPANY_SINGLE_LOOKUP:
                case CONTACT_MULTIPLE_LOOKUP:
                case COMPANY_MULTIPLE_LOOKUP:
                case USER_SINGLE_LOOKUP:
                case USER_MULTIPLE_LOOKUP:
                    ruleJsonObject.addProperty("data", rule.getValueToSend());
                    break;
                // Multi-valued fields send data as an array, but only for the IS and IS_NOT
                // conditions.
                case MULTI_SELECT:
                case TAG:
                    switch (condition) {
                        case IS:
                        case IS_NOT:
                            JsonArray data = null;
                            String strValue = rule.getValueToSend();
                            // The value is split on commas without trimming, so "a,b" becomes
                            // ["a","b"] and "a, b" becomes ["a"," b"]; an empty value leaves data
                            // as null, which Gson stores as a JSON null.
                            if (!strValue.equals("")) {
                                String[] tokens = strValue.split(",");
                                List<String> options = Arrays.asList(tokens);
                                data = ApiGson.getInstance().getGson().toJsonTree(options,
                                        new TypeToken<List<String>>() {
                                        }.getType())
                                        .getAsJsonArray();
                            }
                            ruleJsonObject.add("data", data);
                            break;
                        // For any other condition on a multi-valued field, the rule is sent with
                        // no data key at all.
                        default:
                            break;
                    }
                    break;
                // Data types not listed above produce a rule with no data key, so only condition
                // and field are sent.
                default:
                    break;
            }
            rulesJsonArray.add(ruleJsonObject);
        }
        JsonObject groupObject = new JsonObject();
        groupObject.addProperty("operator", operator);
        groupObject.add("rules", rulesJsonArray);

        // The returned string has the same {"group":...} shape as buildTypeGroup's output, so both
        // can be parsed and added as nested rules.
        JsonObject ruleObject = new JsonObject();
        ruleObject.add("group", groupObject);
        return ruleObject.toString();
    }

    /**
     * Builds the keyword search body: a CONTAINS rule on title, the caller's taskGroup, and the
     * type group when types is non-empty, all joined by AND, plus the returned fields with orderBy
     * appended if it is missing.
     */
    private JSONObject buildTitleSearchJson(List<String> types, String query, String taskGroup, String orderBy) {
        JSONObject root = new JSONObject();
        try {
            JSONObject titleJson = new JSONObject();
            titleJson.put("condition", "CONTAINS");
            titleJson.put("moduleName", "Task");
            titleJson.put("data", query);
            JSONObject fieldJSON = new JSONObject();
            fieldJSON.put("fieldName", "title");
            titleJson.put("field", fieldJSON);

            JSONArray rulesJson = new JSONArray();
            // put(0, ...) on an empty array places the title rule first, so it always comes before
            // the other rules.
            rulesJson.put(0, titleJson);
            // taskGroup must be a JSON object string; if it is not, JSONException jumps to the
            // catch and the rules built so far are lost.
            rulesJson.put(new JSONObject(taskGroup));
            if (types != null && types.size() > 0) {
                String newString = buildTypeGroup(types);
                rulesJson.put(new JSONObject(newString));
            }
            JSONObject groupJson = new JSONObject();
            groupJson.put("operator", "AND");
            groupJson.put("rules", rulesJson);

            JSONObject queryJson = new JSONObject();
            queryJson.put("group", groupJson);

            JSONArray fieldsJson = new JSONArray();
            fieldsJson.put("id");
            fieldsJson.put("title");
            fieldsJson.put("owner");
            fieldsJson.put("dueDate");
            fieldsJson.put("Deal.title");
            fieldsJson.put("isCompleted");
            fieldsJson.put("type");
            fieldsJson.put("PrimaryContact.name");
            fieldsJson.put("PrimaryCompany.name");

            // Same check as in buildSearchRequest: the sort column is added to the returned fields
            // only when it is not already listed.
            boolean isContains = false;
            for (int i = 0; i < fieldsJson.length(); i++) {
                String jsonString = fieldsJson.getString(i);
                if (jsonString.equals(orderBy)) {
                    isContains = true;
                    break;
                }
            }
            if (!isContains) {
                fieldsJson.put(orderBy);
            }
            root.put("query", queryJson);
            root.put("fields", fieldsJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Same as buildTitleSearchJson, except that the title rule is left out when query is empty, so
     * a rule-only search does not add a CONTAINS "" condition.
     */
    private JSONObject buildTitleSearchJsonSkipEmpty(List<String> types, String query, String taskGroup, String orderBy) {
        JSONObject root = new JSONObject();
        try {
            JSONObject titleJson = new JSONObject();
            titleJson.put("condition", "CONTAINS");
            titleJson.put("moduleName", "Task");
            titleJson.put("data", query);
            JSONObject fieldJSON = new JSONObject();
            fieldJSON.put("fieldName", "title");
            titleJson.put("field", fieldJSON);

            JSONArray rulesJson = new JSONArray();
            // query must be non-null, since equals is called on it; when it is empty, taskGroup
            // becomes the first rule.
            if (!query.equals("")) {
                rulesJson.put(0, titleJson);
            }
            rulesJson.put(new JSONObject(taskGroup));
            if (types != null && types.size() > 0) {
                String newString = buildTypeGroup(types);
                rulesJson.put(new JSONObject(newString));
            }
            JSONObject groupJson = new JSONObject();
            groupJson.put("operator", "AND");
            groupJson.put("rules", rulesJson);

            JSONObject queryJson = new JSONObject();
            queryJson.put("group", groupJson);

            JSONArray fieldsJson = new JSONArray();
            fieldsJson.put("id");
            fieldsJson.put("title");
            fieldsJson.put("owner");
            fieldsJson.put("dueDate");
            fieldsJson.put("Deal.title");
            fieldsJson.put("isCompleted");
            fieldsJson.put("type");
            fieldsJson.put("PrimaryContact.name");
            fieldsJson.put("PrimaryCompany.name");

            boolean isContains = false;
            for (int i = 0; i < fieldsJson.length(); i++) {
                String jsonString = fieldsJson.getString(i);
                if (jsonString.equals(orderBy)) {
                    isContains = true;
                    break;
                }
            }
            if (!isContains) {
                fieldsJson.put(orderBy);
            }
            root.put("query", queryJson);
            root.put("fields", fieldsJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Builds an OR group with one EQUALS rule on type per entry; for example, ["Call","Email"]
     * yields {"group":{"operator":"OR","rules":[{..."data":"Call"},{..."data":"Email"}]}}, so a
     * task of either type matches.
     */
    private String buildTypeGroup(List<String> types) {
        JsonArray rulesJson = new JsonArray();
        for (int i = 0; i < types.size(); i++) {
            String type = types.get(i);
            JsonObject ruleJson = new JsonObject();
            ruleJson.addProperty("condition", "EQUALS");
            ruleJson.addProperty("moduleName", "Task");
            JsonObject fieldJSON = new JsonObject();
            fieldJSON.addProperty("fieldName", "type");
            ruleJson.add("field", fieldJSON);
            ruleJson.addProperty("data", type);
            rulesJson.add(ruleJson);
        }
        JsonObject groupJson = new JsonObject();
        groupJson.addProperty("operator", "OR");
        groupJson.add("rules", rulesJson);

        JsonObject jsonObjectRoot = new JsonObject();
        jsonObjectRoot.add("group", groupJson);
        return jsonObjectRoot.toString();
    }

    /**
     * Loads one task by id, merges its values into the editable activity field definitions, and
     * posts a TaskInfoResEvent tagged with uuid so that the requesting screen can pick out its own
     * reply.
     */
    public Subscription fetchTaskInfo(final String uuid, final String id) {
        // No observeOn is applied here, so unlike the list searches the handlers are not moved to
        // the main thread.
        return getWebService().getTaskInfo(id, true).subscribeOn(Schedulers.io()).subscribe(new ApiSubscriber<TaskInfoRes>() {
            @Override
            public void onFailure(RestError error) {
                TaskInfoResEvent event = new TaskInfoResEvent();
                event.setRestError(error);
                event.setUuid(uuid);
                eventBus.post(event);
            }

            @Override
            public void onSuccess(TaskInfoRes taskInfoRes) {
                AppPreferences appPreferences = AppPreferences.getInstance();
                // Field definitions come from the cached editable-field response in preferences;
                // FormFieldHelper pairs each definition with the task's value for it to build a
                // map keyed by field name.
                List<FormField> formFieldList = appPreferences.getEditableFieldRes().getActivityFieldList();
                Map<String, ValueField> valueFieldMap = taskInfoRes.getFormValueFieldMap();
                Map<String, FormField> formFieldMap = FormFieldHelper.getInstance()
                        .buildFieldMap(formFieldList, valueFieldMap);

                // Both recurrence keys are removed, so a form built from this map never shows or
                // sends them.
                formFieldMap.remove("recurrenceId");
                formFieldMap.remove("recurrence");
                TaskInfoResEvent event = new TaskInfoResEvent();

                taskInfoRes.setFormFieldMap(formFieldMap);
                event.setTaskInfoRes(taskInfoRes);
                event.setUuid(uuid);
                eventBus.post(event);
            }
        });
    }

    /**
     * Like fetchTaskInfo, but uses the lookup-expanding endpoint, records whether the task is a
     * calendar invite, and posts an event with no uuid.
     */
    public Subscription fetchCalendarTaskInfo(String id) {
        return getWebService().getTaskWithLookups(id).subscribeOn(Schedulers.io()).subscribe(new ApiSubscriber<TaskInfoRes>() {
            @Override
            public void onFailure(RestError error) {
                TaskInfoResEvent event = new TaskInfoResEvent();
                event.setRestError(error);
                eventBus.post(event);
            }

            @Override
            public void onSuccess(TaskInfoRes taskInfoRes) {
                AppPreferences appPreferences = AppPreferences.getInstance();
                List<FormField> formFieldList = appPreferences.getEditableFieldRes().getActivityFieldList();
                Map<String, ValueField> valueFieldMap = taskInfoRes.getFormValueFieldMap();
                Map<String, FormField> formFieldMap = FormFieldHelper.getInstance()
                        .buildFieldMap(formFieldList, valueFieldMap);
                boolean isInvite = false;
                // Boolean.parseBoolean gives true only for "true", ignoring case; any other value,
                // including null, gives false, and a missing isCalendarInvite field also leaves
                // false.
                if (formFieldMap.get("isCalendarInvite") != null)
                    isInvite = Boolean.parseBoolean(formFieldMap.get("isCalendarInvite").getValueField().getValue());
                TaskInfoResEvent event = new TaskInfoResEvent();
                taskInfoRes.setFormFieldMap(formFieldMap);
                taskInfoRes.setCalenderInvite(isInvite);
                event.setTaskInfoRes(taskInfoRes);
                eventBus.post(event);
            }
        });
    }

    /**
     * Asks the server to remove the recurrence from a task and posts a RemoveRecurrenceResEvent on
     * the main thread.
     */
    public Subscription removeRecurrence(String taskId) {
        return getWebService().removeTaskRecurrence(taskId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<RemoveRecurrenceRes>() {
            @Override
            public void onFailure(RestError error) {
                RemoveRecurrenceResEvent event = new RemoveRecurrenceResEvent();
                event.setRestError(error);
                eventBus.post(event);
            }

            @Override
            public void onSuccess(RemoveRecurrenceRes removeRecurrenceRes) {
                RemoveRecurrenceResEvent event = new RemoveRecurrenceResEvent();
                event.setRemoveRecurrenceRes(removeRecurrenceRes);
                eventBus.post(event);
            }
        });
    }

    /**
     * Deletes a single task and posts a DeleteTaskResEvent; the event does not carry the task id.
     */
    public Subscription deleteTask(String taskId) {
        return getWebService().deleteTask(taskId).subscribeOn(Schedulers.io()).subscribe(new ApiSubscriber<DeleteTaskRes>() {
            @Override
            public void onFailure(RestError error) {
                DeleteTaskResEvent event = new DeleteTaskResEvent();
                event.setRestError(error);
                eventBus.post(event);
            }

            @Override
            public void onSuccess(DeleteTaskRes deleteTaskRes) {
                DeleteTaskResEvent event = new DeleteTaskResEvent();
                event.setDeleteTaskRes(deleteTaskRes);
                eventBus.post(event);
            }
        });
    }

    /**
     * Deletes several tasks in one request and posts a BulkDeleteTaskResEvent tagged with uuid.
     */
    public Subscription bulkDeleteTasks(final String uuid, final List<String> taskIds) {
        BulkTaskDeleteReq bulkTaskDeleteReq = new BulkTaskDeleteReq();
        bulkTaskDeleteReq.setTaskIds(taskIds);
        return getWebService().bulkDeleteTasks(bulkTaskDeleteReq).subscribeOn(Schedulers.io()).subscribe(new ApiSubscriber<BulkDeleteTaskRes>() {
            @Override
            public void onFailure(RestError error) {
                BulkDeleteTaskResEvent event = new BulkDeleteTaskResEvent();
                event.setRestError(error);
                event.setUuid(uuid);
                eventBus.post(event);
            }

            @Override
            public void onSuccess(BulkDeleteTaskRes bulkDeleteTaskRes) {
                BulkDeleteTaskResEvent event = new BulkDeleteTaskResEvent();
                event.setBulkDeleteTaskRes(bulkDeleteTaskRes);
                // Only the success event carries the deleted ids, so listeners can drop exactly
                // those rows from their lists.
                event.setTaskIds(taskIds);
                event.setUuid(uuid);
                eventBus.post(event);
            }
        });
    }

    /**
     * Fetches the filter with filterId and posts a FilterResEvent holding either the filter
     * response or the error.
     */
    public Subscription getContactFilter(String filterId) {
        Timber.d("ContactController->getContactFilter");
        return getWebService().getFilters(filterId)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<FilterRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        FilterResEvent event = new FilterResEvent();
                        event.setRestError(error);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(FilterRes filterRes) {
                        FilterResEvent event = new FilterResEvent();
                        event.setFilterRes(filterRes);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Creates a task with no uuid tag and without email-sync validation; see createTask.
     */
    public Subscription addTask(final JsonObject body, final List<Teammate> teammateList, final List<ParticipantContact> contactList) {
        return createTask("", body, teammateList, contactList, false);
    }

    /**
     * Creates a task from a JSON body, optionally adds followers, and reverse-geocodes the
     * creation coordinates into an address when the body has them, then posts an AddTaskResEvent
     * tagged with uuid.
     */
    public Subscription createTask(final String uuid, final JsonObject body, final List<Teammate> teammateList, final List<ParticipantContact> contactList, final boolean isEmailSync) {
        // Followers are added only when both lists are non-null (either may be empty), and they
        // are written into the caller's own body object.
        if (teammateList != null && contactList != null) {
            JsonArray followers = buildFollowersJson(teammateList, contactList);
            body.add("followers", followers);
        }

        RequestBody newBody = RequestBody.create(MediaType.parse("application/json"), body.toString());
        Observable<AddTaskRes> addTaskResObs;
        // isEmailSync chooses the validating create endpoint; the same choice is repeated inside
        // the geocode branch.
        if (isEmailSync) {
            addTaskResObs = getWebService().createTaskWithValidation(newBody, true);
        } else {
            addTaskResObs = getWebService().createTask(newBody);
        }

        // With coordinates present, resolve the address first and send it along with the task
        if (body.has("createdLatitude")) {
            // A body with createdLatitude must also have createdLongitude, or getAsString is
            // called on null; for example, 12.5 and 77.6 are sent as "12.5,77.6".
            String latLng = body.get("createdLatitude").getAsString() + "," + body.get("createdLongitude").getAsString();
            AppPreferences appPreferences = AppPreferences.getInstance();
            String apiKey = appPreferences.getApiKey();
            // In this branch the request built above is replaced: the task is created only after
            // the geocode call returns, and an error from the geocode call ends the chain before
            // any task request is made.
            addTaskResObs = RetrofitProvider.getInstance().getGoogleApi()
                    .geocode(latLng, apiKey)
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Func1<GeocoderRes, Observable<AddTaskRes>>() {
                        @Override
                        public Observable<AddTaskRes> call(GeocoderRes geocoderRes) {
                            // createdAddress is added only when the geocode result reports success
                            // and contains a geocoder; otherwise the task is still created, just
                            // without an address.
                            if (geocoderRes.isSuccess()) {
                                Geocoder geocoder = geocoderRes.getGeocoder();
                                if (geocoder != null) {
                                    String formattedAddress = geocoder.getFormattedAddress();
                                    body.addProperty("createdAddress", formattedAddress);
                                }
                            }
                            // The body is serialized again here because createdAddress may have
                            // just been added to it.
                            RequestBody newBody = RequestBody.create(MediaType.parse("application/json"), body.toString());
                            Observable<AddTaskRes> addRes;
                            if (isEmailSync) {
                                addRes = getWebService().createTaskWithValidation(newBody, true);
                            } else {
                                addRes = getWebService().createTask(newBody);
                            }
                            return addRes;
                        }
                    });
        }

        // Whichever request was chosen runs on the io scheduler, and its result is delivered on
        // the main thread.
        return addTaskResObs.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AddTaskRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        AddTaskResEvent event = new AddTaskResEvent();
                        event.setRestError(error);
                        event.setUuid(uuid);
                        eventBus.post(event); }

                    @Override
                    public void onSuccess(AddTaskRes addTaskRes) {
                        AddTaskResEvent event = new AddTaskResEvent();
                        event.setAddTaskRes(addTaskRes);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Sends the given recurrence JSON for taskId; the response is received but no event is posted
     * for it.
     */
    public Subscription updateRecurrence(String taskId, JsonObject body) {
        RequestBody newBody = RequestBody.create(MediaType.parse("application/json"), body.toString());
        return getWebService().setTaskRecurrence(taskId, newBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<TaskRecurrenceRes>() {
                    @Override
                    public void onFailure(RestError error) {}

                    @Override
                    public void onSuccess(TaskRecurrenceRes taskRecurrenceRes) {}
                });
    }

    /**
     * Builds the followers array: first one {"userId":n,"isOwner":b} entry per teammate, then one
     * {"contactId":n} entry per contact, e.g. [{"userId":7,"isOwner":true},{"contactId":12}].
     */
    private JsonArray buildFollowersJson(List<Teammate> teammateList, List<ParticipantContact> contactList) {
        JsonArray followerArray = new JsonArray();
        if (teammateList != null && teammateList.size() > 0) {
            for (int i = 0; i < teammateList.size(); i++) {
                Teammate user = teammateList.get(i);
                JsonObject followerJson = new JsonObject();
                // The id is parsed to an int so that the JSON holds a number; a non-numeric id
                // throws NumberFormatException.
                followerJson.addProperty("userId", Integer.parseInt(user.getUserId()));
                followerJson.addProperty("isOwner", user.isAssigned());
                followerArray.add(followerJson);
            }
        }

        if (contactList != null && contactList.size() > 0) {
            for (int i = 0; i < contactList.size(); i++) {
                ParticipantContact contact = contactList.get(i);
                JsonObject followerJson = new JsonObject();
                // Contact ids are also read through getUserId and sent as numbers under the key
                // contactId.
                followerJson.addProperty("contactId", Integer.parseInt(contact.getUserId()));
                followerArray.add(followerJson);
            }
        }
        return followerArray;
    }

    /**
     * Marks a task completed or open and, when given, records an outcome; the UpdateTaskResEvent
     * is tagged with uuid.
     */
    public Subscription completeTask(final String uuid, String taskId, boolean isChecked, final String reqOutcome) {
        JsonObject root = new JsonObject();
        root.addProperty("isCompleted", isChecked);
        // Whitespace-only text counts as empty, so an outcome of "  " is not sent, while " Won "
        // is sent unchanged.
        if (reqOutcome != null && !reqOutcome.trim().equals("")) {
            root.addProperty("outcome", reqOutcome);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), root.toString());
        return getWebService().updateTaskDetails(taskId, body)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<UpdateTaskRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        UpdateTaskResEvent event = new UpdateTaskResEvent();
                        event.setRestError(error);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(UpdateTaskRes updateTaskRes) {
                        UpdateTaskResEvent event = new UpdateTaskResEvent();
                        // The event repeats the outcome only when it was actually sent, so
                        // listeners can tell whether an outcome was recorded.
                        if (reqOutcome != null && !reqOutcome.trim().equals("")) {
                            event.setReqOutcome(reqOutcome);
                        }
                        event.setUpdateTaskRes(updateTaskRes);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }


    /**
     * Loads a task's followers from a full URL and hands the result to callback on the main thread
     * instead of posting it on the event bus.
     */
    public Subscription fetchFollowers(final String taskUuid, final FollowerCallback callback) {
        RetrofitProvider provider = RetrofitProvider.getInstance();
        AppPreferences appPreferences = AppPreferences.getInstance();
        // The URL is the base URL, a slash, the API version and a slash, followed by
        // "tasks/<uuid>/followers"; for base B and version V this gives
        // B/V/tasks/<uuid>/followers.
        String bUrl = provider.getBaseUrl() + "/" + appPreferences.getApiVersion() + "/";
        String url = String.format(appPreferences.getLocale(), "%stasks/%s/followers", bUrl, taskUuid);
        return getWebService().fetchFollowers(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<FollowerRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        FollowerResEvent event = new FollowerResEvent();
                        event.setRestError(error);
                        // callback must be non-null, since it is called on both success and
                        // failure.
                        callback.accept(event);
                    }

                    @Override
                    public void onSuccess(FollowerRes followerRes) {
                        FollowerResEvent event = new FollowerResEvent();
                        event.setFollowerRes(followerRes);
                        callback.accept(event);
                    }
                });
    }

    /**
     * Builds the same followers URL as fetchFollowers, but posts a FollowerResEvent on the event
     * bus and does not move the result to the main thread.
     */
    public Subscription fetchFollowersById(String uuid) {
        RetrofitProvider provider = RetrofitProvider.getInstance();
        AppPreferences appPreferences = AppPreferences.getInstance();
        String bUrl = provider.getBaseUrl() + "/" + appPreferences.getApiVersion() + "/";
        String url = String.format("%stasks/%s/followers", bUrl, uuid);
        return getWebService().fetchFollowers(url)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<FollowerRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        FollowerResEvent event = new FollowerResEvent();
                        event.setRestError(error);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(FollowerRes followerRes) {
                        FollowerResEvent event = new FollowerResEvent();
                        event.setFollowerRes(followerRes);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Receives the FollowerResEvent from fetchFollowers; the event holds either the follower
     * response or the error.
     */
    public interface FollowerCallback {
        void accept(FollowerResEvent event);
    }

    /**
     * Same as updateTaskWithFollowers with an empty uuid.
     */
    public Subscription updateTaskFollowers(String taskId, JsonObject body, List<Teammate> teammateList, List<ParticipantContact> participantList) {
        return updateTaskWithFollowers("", taskId, body, teammateList, participantList);
    }

    /**
     * Updates a task through the details endpoint, first writing the followers array into the
     * caller's body when both lists are non-null, and posts an UpdateTaskResEvent tagged with
     * uuid.
     */
    public Subscription updateTaskWithFollowers(final String uuid, String taskId, JsonObject body, List<Teammate> teammates, List<ParticipantContact> contactList) {
        if (teammates != null && contactList != null) {
            JsonArray followers = buildFollowersJson(teammates, contactList);
            body.add("followers", followers);
        }
        RequestBody newBody = RequestBody.create(MediaType.parse("application/json"), body.toString());
        return getWebService().updateTaskDetails(taskId, newBody)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<UpdateTaskRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        UpdateTaskResEvent event = new UpdateTaskResEvent();
                        event.setRestError(error);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(UpdateTaskRes updateTaskRes) {
                        UpdateTaskResEvent event = new UpdateTaskResEvent();
                        event.setUpdateTaskRes(updateTaskRes);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Sends an update for taskId; isEmailSync chooses between the email-sync update endpoint and
     * the plain details endpoint, and the result is posted as an UpdateTaskResEvent tagged with
     * uuid.
     */
    public Subscription updateTask(final String uuid, String taskId, JsonObject body, boolean isEmailSync) {
        RequestBody newBody = RequestBody.create(MediaType.parse("application/json"), body.toString());
        Observable<UpdateTaskRes> addRes;
        if (isEmailSync) {
            addRes = getWebService().updateTask(taskId, newBody, isEmailSync);
        } else {
            addRes = getWebService().updateTaskDetails(taskId, newBody);
        }
        return addRes.subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<UpdateTaskRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        UpdateTaskResEvent event = new UpdateTaskResEvent();
                        event.setRestError(error);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(UpdateTaskRes updateTaskRes) {
                        UpdateTaskResEvent event = new UpdateTaskResEvent();
                        event.setUpdateTaskRes(updateTaskRes);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Same as updateTask with an empty uuid; the body is sent unchanged.
     */
    public Subscription updateTaskOrFollowers(String taskId, JsonObject tt, boolean isEmailSync) {
        return updateTask("", taskId, tt, isEmailSync);
    }

    /**
     * Wraps one condition on one Task field in an AND group, producing the smallest complete
     * SearchQuery.
     */
    private SearchQuery buildSingleRuleQuery(String field, String operator, String value) {
        Group group = new Group();
        group.setOperator("AND");
        List<Rule> ruleList = new ArrayList<>();
        Rule rule = new Rule();
        rule.setValue(value);
        rule.setCondition(operator);
        rule.setModuleName("Task");
        QueryField queryField = new QueryField();
        queryField.setFieldName(field);
        rule.setField(queryField);
        ruleList.add(rule);
        group.setRuleList(ruleList);
        SearchQuery query = new SearchQuery();
        query.setGroup(group);
        return query;
    }

    /**
     * Lists a deal's tasks by matching both the related module and the related record, then posts
     * a TaskSearchResEvent tagged with uuid and page number; orderBy and sortBy are passed on to
     * the endpoint unchanged.
     */
    public Subscription searchTasksForDeal(final String uuid, final int skip, final int limit, final int pageNo, final String orderBy, final String sortBy, String dealId) {
        final TaskSearchReq taskSearchReq = new TaskSearchReq();
        List<String> fieldList = new ArrayList<>();
        fieldList.add("title");
        fieldList.add("owner");
        fieldList.add("dueDate");
        fieldList.add("isCompleted");
        fieldList.add("type");
        fieldList.add("PrimaryContact.name");
        fieldList.add("relatedTo");
        fieldList.add("relatedToModule");
        taskSearchReq.setFields(fieldList);
        // The Deal module must exist in preferences, since its id is read without a null check.
        SearchQuery query = buildRelatedToQuery("EQUALS", AppPreferences.getInstance().getModuleByName("Deal").getId(), dealId);
        taskSearchReq.setQuery(query);
        return getWebService().searchTasksByRequest(taskSearchReq, skip, limit, orderBy, sortBy)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<TaskSearchRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        TaskSearchResEvent event = new TaskSearchResEvent();
                        event.setUuid(uuid);
                        event.setRestError(error);
                        event.setPageNo(pageNo);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(TaskSearchRes taskSearchRes) {
                        TaskSearchResEvent event = new TaskSearchResEvent();
                        event.setUuid(uuid);
                        event.setTaskSearchRes(taskSearchRes);
                        event.setPageNo(pageNo);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Lists the tasks of a contact, or of a company when contactId is empty, and posts a
     * TaskSearchResEvent tagged with uuid and page number.
     */
    public Subscription searchTasksForContact(final String uuid, final int skip, final int limit, final int pageNo, final String orderBy, final String sortBy, String contactId, String companyId) {
        final TaskSearchReq taskSearchReq = new TaskSearchReq();
        List<String> fieldList = new ArrayList<>();
        fieldList.add("title");
        fieldList.add("dueDate");
        fieldList.add("owner");
        fieldList.add("PrimaryContact.name");
        fieldList.add("PrimaryCompany.name");
        fieldList.add("relatedTo");
        fieldList.add("type");
        fieldList.add("relatedToModule");
        fieldList.add("isCompleted");
        taskSearchReq.setFields(fieldList);
        SearchQuery query;
        // contactId must be non-null; a non-empty contactId takes precedence, so companyId is used
        // only when contactId is "".
        if (!contactId.equalsIgnoreCase("")) {
            query = buildSingleRuleQuery("primaryContact", "EQUALS", contactId);
        } else {
            query = buildSingleRuleQuery("primaryCompany", "EQUALS", companyId);
        }
        taskSearchReq.setQuery(query);
        return getWebService().searchTasksByRequest(taskSearchReq, skip, limit, orderBy, sortBy)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<TaskSearchRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        TaskSearchResEvent event = new TaskSearchResEvent();
                        event.setUuid(uuid);
                        event.setRestError(error);
                        event.setPageNo(pageNo);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(TaskSearchRes taskSearchRes) {
                        TaskSearchResEvent event = new TaskSearchResEvent();
                        event.setUuid(uuid);
                        event.setTaskSearchRes(taskSearchRes);
                        event.setPageNo(pageNo);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Builds an AND of two rules, relatedToModule then relatedTo, both with the given condition,
     * so that a record id only matches within the intended module.
     */
    private SearchQuery buildRelatedToQuery(String operator, String relatedToModuleId, String relatedToId) {
        Group group = new Group();
        group.setOperator("AND");
        List<Rule> ruleList = new ArrayList<>();
        Rule relatedToModule = new Rule();
        relatedToModule.setValue(relatedToModuleId);
        relatedToModule.setCondition(operator);
        QueryField queryField = new QueryField();
        queryField.setFieldName("relatedToModule");
        relatedToModule.setField(queryField);
        relatedToModule.setModuleName("Task");
        Rule relatedTo = new Rule();
        relatedTo.setValue(relatedToId);
        relatedTo.setCondition(operator);
        QueryField queryField2 = new QueryField();
        queryField2.setFieldName("relatedTo");
        relatedTo.setField(queryField2);
        relatedTo.setModuleName("Task");
        ruleList.add(relatedToModule);
        ruleList.add(relatedTo);
        group.setRuleList(ruleList);
        SearchQuery query = new SearchQuery();
        query.setGroup(group);
        return query;
    }

    /**
     * Fetches the task type list and posts it as an ActivityTypesResEvent.
     */
    public Subscription fetchActivityTypes() {
        return getWebService().getActivityTypes()
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<ActivityTypesRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        ActivityTypesResEvent event = new ActivityTypesResEvent();
                        event.setRestError(error);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(ActivityTypesRes res) {
                        ActivityTypesResEvent event = new ActivityTypesResEvent();
                        event.setRes(res);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Asks the server to restore the tasks with the given ids and posts a TaskRestoreEvent.
     */
    public Subscription restoreTasks(List<Integer> idList) {
        TaskRestoreReq req = new TaskRestoreReq();
        req.setTaskIdList(idList);
        return getWebService().restoreTasks(req)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<TaskRestoreRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        TaskRestoreEvent event = new TaskRestoreEvent();
                        event.setRestError(error);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(TaskRestoreRes res) {
                        TaskRestoreEvent event = new TaskRestoreEvent();
                        event.setRes(res);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Searches tasks of one type for one owner, with optional contact, company and deal filters,
     * returning newest due dates first, and posts a TaskSearchResEvent tagged with uuid.
     */
    public Subscription searchTasksWithFilters(final String uuid, String type, int assignedTo, boolean isFuture,
                                                       int filterContact, int filterCompany, int filterDeal,
                                                       int limit, int skip) {
        Group.Builder topLevelBuilder = new Group.Builder();
        Rule typeRule = new Rule("EQUALS", "type", type, Rule.ValueType.STRING, "Task");
        Rule ownerRule = new Rule("EQUALS", "owner", String.valueOf(assignedTo), Rule.ValueType.INTEGER, "Task");
        // The isFuture flag is sent as the isCompleted value, e.g. true becomes "true".
        Rule isCompleteRule = new Rule("EQUALS", "isCompleted", String.valueOf(isFuture), Rule.ValueType.BOOL, "Task");
        topLevelBuilder.addRule(typeRule).addRule(ownerRule).addRule(isCompleteRule);
        // -1 means "no filter" for the contact, company and deal ids; any other value adds an
        // EQUALS rule, e.g. 42 adds primaryContact EQUALS "42".
        if (filterContact != -1) {
            topLevelBuilder.addRule(new Rule("EQUALS", "primaryContact", String.valueOf(filterContact), Rule.ValueType.INTEGER, "Task"));
        }
        if (filterCompany != -1) {
            topLevelBuilder.addRule(new Rule("EQUALS", "primaryCompany", String.valueOf(filterCompany), Rule.ValueType.INTEGER, "Task"));
        }
        // A deal filter needs two rules, because relatedTo alone does not say which module the id
        // belongs to; the second rule pins it to the Deal module's id.
        if (filterDeal != -1) {
            Rule dealRule = new Rule("EQUALS", "relatedTo", String.valueOf(filterDeal), Rule.ValueType.INTEGER, "Task");
            Rule relatedModuleRule = new Rule("EQUALS", "relatedToModule",
                    String.valueOf(AppPreferences.getInstance().getModuleByName("Deal").getId()),
                    Rule.ValueType.INTEGER, "Task");
            topLevelBuilder.addRule(dealRule);
            topLevelBuilder.addRule(relatedModuleRule);
        }

        // Only tasks whose associatedCallId is empty are returned; this rule has no value.
        Rule associatedCallRule = new Rule("EMPTY", "associatedCallId", null);
        associatedCallRule.setModuleName("Task");
        topLevelBuilder.addRule(associatedCallRule);

        // Every rule above is joined with AND, so each filter narrows the result further.
        Group group = topLevelBuilder.build("AND");
        SearchQuery query = new SearchQuery(group);
        query.setGroup(group);

        Query query1 = new Query.Builder().addField("title")
                .addField("dueDate")
                .addField("primaryContact")
                .addField("isCompleted")
                .addField("type")
                .addField("owner")
                .addField("outcome")
                .addField("PrimaryContact.name")
                .addField("PrimaryCompany.name")
                .addField("Deal.title")
                .addField("description")
                .build(query);
        // Sorting is fixed to dueDate descending; limit is passed before skip in this call.
        return getWebService().searchTasks(query1, limit, skip, "dueDate", "desc")
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<TaskSearchRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        TaskSearchResEvent event = new TaskSearchResEvent();
                        event.setRestError(error);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(TaskSearchRes taskSearchRes) {
                        TaskSearchResEvent event = new TaskSearchResEvent();
                        event.setTaskSearchRes(taskSearchRes);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Saves the calendar settings (view mode, hide closed, show following, types, users) and posts
     * a CalendarViewPreferenceResEvent tagged with uuid.
     */
    public Subscription saveCalendarViewPreference(final String uuid, String viewName, boolean hideClosedActivities, boolean showFollowingActivities,
                                                           List<String> typeList, List<String> userList) {
        final CalendarViewPreferenceReq request = new CalendarViewPreferenceReq();
        request.setCalendarMode(viewName);
        request.setHideClosedActivities(hideClosedActivities);
        request.setShowFollowingActivities(showFollowingActivities);
        request.setTypes(typeList);
        request.setUsers(userList);
        return getWebService().updateCalendarViewPreference(request).subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<CalendarViewPreferenceRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        CalendarViewPreferenceResEvent event = new CalendarViewPreferenceResEvent();
                        event.setRestError(error);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(CalendarViewPreferenceRes calendarViewPreferenceRes) {
                        CalendarViewPreferenceResEvent event = new CalendarViewPreferenceResEvent();
                        event.setCalendarViewPreferenceRes(calendarViewPreferenceRes);
                        // The saved request is included in the success event, so listeners can
                        // apply the new settings without reading them back.
                        event.setCalendarViewPreferenceReq(request);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Builds the calendar query for one date from the current preference: due date, then an OR of
     * who is involved, then optionally open tasks only, then the type filter, all joined by AND.
     */
    public Subscription searchCalendarTasks(final String uuid, String date, CalendarViewPreference currentPreference, int limit, int skip) {
        Group.Builder topLevelBuilder = new Group.Builder();
        // date is passed to the server unchanged as the value of an IS condition on dueDate.
        Rule typeRule = new Rule("IS", "dueDate", date, Rule.ValueType.STRING);
        typeRule.setModuleName("Task");
        topLevelBuilder.addRule(typeRule);
        // Collects the "whose tasks" alternatives, so that a task matches if any one of them
        // holds.
        Group.Builder topLevelBuilder2 = new Group.Builder();

        if (currentPreference.isShowFollowingActivities()) {
            // The literal token "$MYSELF$" is sent as the value of the follower rule.
            Rule followingRule = new Rule("EQUALS", "Follower.userId", "$MYSELF$", Rule.ValueType.STRING);
            followingRule.setModuleName("Task");
            topLevelBuilder2.addRule(followingRule);
        }

        List<String> userList = currentPreference.getUsers();
        // getUsers must return a non-null list; each user id adds one owner rule to the OR group.
        for (int i = 0; i < userList.size(); i++) {
            String user = userList.get(i);
            Rule ownerRule = new Rule("EQUALS", "owner", user, Rule.ValueType.INTEGER);
            ownerRule.setModuleName("Task");
            topLevelBuilder2.addRule(ownerRule);
        }
        // The OR group is added even when it has no rules, that is when following is off and the
        // user list is empty.
        Group group2 = topLevelBuilder2.build("OR");
        topLevelBuilder.addRule(new Rule(group2));

        if (currentPreference.isHideClosedActivities()) {
            // Only added when closed activities are hidden; the value is the boolean false rather
            // than a string.
            Rule isCompletedRule = new Rule("EQUALS", "isCompleted", false, Rule.ValueType.BOOL);
            isCompletedRule.setModuleName("Task");
            topLevelBuilder.addRule(isCompletedRule);
        }

        List<String> typeList = currentPreference.getTypes();
        // One type becomes a plain rule; any other count, including zero, becomes an OR group,
        // e.g. ["Call","Meeting"] gives OR(type=Call, type=Meeting) and an empty list gives an
        // empty OR group.
        if (typeList.size() == 1) {
            Rule typeEquals = new Rule("EQUALS", "type", typeList.get(0), Rule.ValueType.STRING);
            typeEquals.setModuleName("Task");
            topLevelBuilder.addRule(typeEquals);
        } else {
            Group.Builder topLevelBuilder3 = new Group.Builder();
            for (int i = 0; i < typeList.size(); i++) {
                String user = typeList.get(i);
                Rule typeRule2 = new Rule("EQUALS", "type", user, Rule.ValueType.STRING);
                typeRule2.setModuleName("Task");
                topLevelBuilder3.addRule(typeRule2);
            }
            Group group3 = topLevelBuilder3.build("OR");
            topLevelBuilder.addRule(new Rule(group3));
        }

        // The date, the owner/follower group, the optional open-only rule and the type filter are
        // all required together.
        Group group = topLevelBuilder.build("AND");
        SearchQuery query = new SearchQuery(group);
        query.setGroup(group);

        Query query1 = new Query.Builder().addField("title")
                .addField("dueDate")
                .addField("isCompleted")
                .addField("type")
                .addField("owner")
                .addField("PrimaryContact.name")
                .addField("duration")
                .build(query);
        // Only limit and skip are passed, so no sort column or direction is sent with this query.
        return getWebService().searchCalendarTasks(query1, limit, skip)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<TaskSearchRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        TaskSearchResEvent event = new TaskSearchResEvent();
                        event.setRestError(error);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(TaskSearchRes taskSearchRes) {
                        TaskSearchResEvent event = new TaskSearchResEvent();
                        event.setTaskSearchRes(taskSearchRes);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }
}
