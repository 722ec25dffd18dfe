/*
 * Sends contact requests to the backend (searching, reading details, creating, updating, deleting,
 * restoring, importing and picture upload) and reports each outcome by posting an event on the
 * inherited eventBus instead of returning data. Each public method builds a request body, often a
 * JSON document with a "query" group of rules and a "fields" list, calls getWebService(),
 * subscribes on the io scheduler and returns the Subscription so the caller can cancel. Success
 * and failure post the same event type, filled with either the response or a RestError, and
 * usually echo caller values such as pageNo or uuid so listeners can match results to requests.
 * Events are posted on the io thread unless the chain adds observeOn(mainThread). The singleton
 * instance and the isUpdate flag are the only state shared between calls; addContact sets the flag
 * that the create methods read.
 */
package com.zalbezo.salesmate.webservices.api;

import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.moduleListSorting.SortOrder;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.utils.FormFieldHelper;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.PartFactory;
import com.zalbezo.salesmate.webservices.RetrofitProvider;
import com.zalbezo.salesmate.webservices.events.AddContactResEvent;
import com.zalbezo.salesmate.webservices.events.AssociatedContactsResEvent;
import com.zalbezo.salesmate.webservices.events.BulkDeleteContactResEvent;
import com.zalbezo.salesmate.webservices.events.ContactInfoResEvent;
import com.zalbezo.salesmate.webservices.events.ContactRestoreEvent;
import com.zalbezo.salesmate.webservices.events.ContactSearchByViewResEvent;
import com.zalbezo.salesmate.webservices.events.ContactUploadPictureEvent;
import com.zalbezo.salesmate.webservices.events.DeleteContactResEvent;
import com.zalbezo.salesmate.webservices.events.DeleteTrackingLogsResEvent;
import com.zalbezo.salesmate.webservices.events.FilterResEvent;
import com.zalbezo.salesmate.webservices.events.ImportContactResEvent;
import com.zalbezo.salesmate.webservices.events.ImportFileUploadResEvent;
import com.zalbezo.salesmate.webservices.events.ParticipantContactResEvent;
import com.zalbezo.salesmate.webservices.events.RemoveContactAssociationResEvent;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.events.UpdateContactResEvent;
import com.zalbezo.salesmate.webservices.models.AssociatedContact;
import com.zalbezo.salesmate.webservices.models.ConflictAction;
import com.zalbezo.salesmate.webservices.models.FieldOptionCondition;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.Geocoder;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.zalbezo.salesmate.webservices.models.query.QueryRule;
import com.zalbezo.salesmate.webservices.reqres.AddContactRes;
import com.zalbezo.salesmate.webservices.reqres.AssociatedContactRes;
import com.zalbezo.salesmate.webservices.reqres.BulkContactDeleteReq;
import com.zalbezo.salesmate.webservices.reqres.BulkDeleteContactRes;
import com.zalbezo.salesmate.webservices.reqres.ContactInfoRes;
import com.zalbezo.salesmate.webservices.reqres.ContactRestoreReq;
import com.zalbezo.salesmate.webservices.reqres.ContactRestoreRes;
import com.zalbezo.salesmate.webservices.reqres.ContactSearchByViewRes;
import com.zalbezo.salesmate.webservices.reqres.ContactUploadPictureRes;
import com.zalbezo.salesmate.webservices.reqres.DeleteContactRes;
import com.zalbezo.salesmate.webservices.reqres.DeleteTrackingLogRes;
import com.zalbezo.salesmate.webservices.reqres.FilterRes;
import com.zalbezo.salesmate.webservices.reqres.GeocoderRes;
import com.zalbezo.salesmate.webservices.reqres.ImportContactsRes;
import com.zalbezo.salesmate.webservices.reqres.ImportFileUploadRes;
import com.zalbezo.salesmate.webservices.reqres.ParticipantContactRes;
import com.zalbezo.salesmate.webservices.reqres.RemoveAssociatedContactRes;
import com.zalbezo.salesmate.webservices.reqres.UpdateContactRes;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.essentials.collections.Multimap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * getWebService(), eventBus and ApiSubscriber are not declared in this class and are used as
 * members inherited from BaseAuthService.
 */
public class ContactService extends BaseAuthService {

    /**
     * Holds the single shared service, so fields such as isUpdate are seen by every caller.
     */
    private static ContactService instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ContactService getInstance() {
        if (instance == null) {
            instance = new ContactService();
        }
        return instance;
    }

    /**
     * Produces {"query":{"group":{"operator":"AND","rules":[nameRule, filter]}},"fields":[...]},
     * where nameRule matches contacts whose name CONTAINS searchString and filter is
     * appliedSortFilter parsed as a JSON object. If that string does not parse, the JSONException
     * is caught and printed, and the returned object is still empty because "query" and "fields"
     * are only added at the end.
     */
    private JSONObject buildSearchQuery(String searchString, String appliedSortFilter, String sortField) {
        JSONObject wholeJsonObject = new JSONObject();
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("condition", "CONTAINS");
            jsonObject.put("moduleName", "Contact");
            jsonObject.put("data", searchString);

            JSONObject fieldJsonObject = new JSONObject();
            fieldJsonObject.put("fieldName", "name");
            jsonObject.put("field", fieldJsonObject);


            JSONArray array = new JSONArray();
            // Index 0 of a new empty array, so this is the same as appending; the text rule always
            // comes before the filter.
            array.put(0, jsonObject);
            array.put(new JSONObject(appliedSortFilter));

            JSONObject group = new JSONObject();
            group.put("operator", "AND");
            group.put("rules", array);

            JSONObject groupObject = new JSONObject();
            groupObject.put("group", group);


            // The fixed column list requested for each search result row; the sort field may be
            // appended after it.
            JSONArray fields = new JSONArray();
            fields.put("id");
            fields.put("name");
            fields.put("owner");
            fields.put("Company.name");
            fields.put("designation");
            fields.put("photo");
            fields.put("type");
            // the sort field must be part of the requested fields
            boolean alreadyAppended = false;
            // Example: sortField "name" is found at index 1 and nothing is added; sortField
            // "createdAt" is not found, so it becomes the eighth entry.
            for (int i = 0; i < fields.length(); i++) {
                String fname = fields.getString(i);
                if (fname.equals(sortField)) {
                    alreadyAppended = true;
                    break;
                }
            }
            if (!alreadyAppended) {
                fields.put(sortField);
            }

            wholeJsonObject.put("query", groupObject);
            wholeJsonObject.put("fields", fields);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wholeJsonObject;
    }

    /**
     * Same query shape as buildSearchQuery but with only the name CONTAINS rule and the fixed
     * field list. The sort field is not added to "fields" here even though searchByName still
     * sends it as the sort parameter.
     */
    private JSONObject buildNameQuery(String searchString) {
        JSONObject wholeJsonObject = new JSONObject();
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("condition", "CONTAINS");
            jsonObject.put("moduleName", "Contact");
            jsonObject.put("data", searchString);

            JSONObject fieldJsonObject = new JSONObject();
            fieldJsonObject.put("fieldName", "name");
            jsonObject.put("field", fieldJsonObject);

            JSONArray array = new JSONArray();
            array.put(0, jsonObject);

            JSONObject group = new JSONObject();
            group.put("operator", "AND");
            group.put("rules", array);

            JSONObject groupObject = new JSONObject();
            groupObject.put("group", group);


            JSONArray fields = new JSONArray();
            fields.put("id");
            fields.put("name");
            fields.put("owner");
            fields.put("Company.name");
            fields.put("designation");
            fields.put("photo");
            fields.put("type");

            wholeJsonObject.put("query", groupObject);
            wholeJsonObject.put("fields", fields);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wholeJsonObject;
    }

    /**
     * Joins an optional name rule with the group string from buildRulesQuery under an AND group,
     * so the rule group is nested as one element of the outer rules. searchString must not be
     * null, because it is compared with equals before any exception handling applies; only
     * JSONException is caught.
     */
    private JSONObject buildFilteredQuery(String searchString, String appliedRuleFilter, String sortField) {
        JSONObject wholeJsonObject = new JSONObject();
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("condition", "CONTAINS");
            jsonObject.put("moduleName", "Contact");
            jsonObject.put("data", searchString);

            JSONObject fieldJsonObject = new JSONObject();
            fieldJsonObject.put("fieldName", "name");
            jsonObject.put("field", fieldJsonObject);

            JSONArray array = new JSONArray();
            // Example: "" gives rules [ruleGroup]; "ann" gives [nameContains "ann", ruleGroup], so
            // an empty search box does not filter on name at all.
            if (!searchString.equals("")) {
                array.put(0, jsonObject);
            }
            // appliedRuleFilter is a Gson-built string here; it is parsed again with org.json so
            // it can sit inside this org.json tree.
            array.put(new JSONObject(appliedRuleFilter));

            JSONObject group = new JSONObject();
            group.put("operator", "AND");
            group.put("rules", array);

            JSONObject groupObject = new JSONObject();
            groupObject.put("group", group);


            JSONArray fields = new JSONArray();
            fields.put("id");
            fields.put("name");
            fields.put("owner");
            fields.put("Company.name");
            fields.put("designation");
            fields.put("photo");
            fields.put("type");

            boolean alreadyAppended = false;
            for (int i = 0; i < fields.length(); i++) {
                String fname = fields.getString(i);
                if (fname.equals(sortField)) {
                    alreadyAppended = true;
                    break;
                }
            }
            if (!alreadyAppended) {
                fields.put(sortField);
            }

            wholeJsonObject.put("query", groupObject);
            wholeJsonObject.put("fields", fields);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wholeJsonObject;
    }

    /**
     * Uploads one multipart file part named "profilePic" read from filePath and posts a
     * ContactUploadPictureEvent holding the response or the error. No observeOn is applied, so the
     * event is posted from the io thread.
     */
    public Subscription uploadProfilePicture(String id, String filePath) {
        Map<String, RequestBody> uploadContactPicture = new HashMap<>();
        Map.Entry<String, RequestBody> pictureMap = PartFactory.createFilePart("profilePic",
                filePath);
        // The map key is taken exactly as PartFactory returns it, so the part name and any extra
        // part header text it encodes reach the multipart request unchanged.
        uploadContactPicture.put(pictureMap.getKey(), pictureMap.getValue());
        return getWebService().uploadContactProfilePicture(id, uploadContactPicture)
                .subscribeOn(Schedulers.io()).subscribe(new ApiSubscriber<ContactUploadPictureRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        ContactUploadPictureEvent event = new ContactUploadPictureEvent();
                        event.setRestError(restError);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(ContactUploadPictureRes response) {
                        ContactUploadPictureEvent event = new ContactUploadPictureEvent();
                        event.setRes(response);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Text search combined with a saved filter rule (appliedSortFilter must be a JSON object
     * string), paged by index and limit. pageNo is not sent to the server; it is only copied onto
     * the event so the listener can tell which page a result or error belongs to.
     */
    public Subscription searchByView(String queryString, String appliedSortFilter, int index, int limit, final int pageNo,
        String sortField, SortOrder sortType) {
        String sorting = "asc";
        // Only DESCENDING becomes "desc"; every other SortOrder value keeps "asc". sortType must
        // not be null, since a switch on a null enum throws.
        switch (sortType) {
            case DESCENDING:
                sorting = "desc";
                break;
        }
        RequestBody body = PartFactory.createJsonBody(buildSearchQuery(queryString, appliedSortFilter, sortField).toString());
        return getWebService().searchContacts(body, index, limit, sortField, sorting).subscribeOn(Schedulers.io())
            .subscribe(new ApiSubscriber<ContactSearchByViewRes>() {
                @Override
                public void onFailure(RestError restError) {
                    ContactSearchByViewResEvent event = new ContactSearchByViewResEvent();
                    event.setRestError(restError);
                    event.setPageNo(pageNo);
                    eventBus.post(event);
                }

                @Override
                public void onSuccess(ContactSearchByViewRes response) {
                    ContactSearchByViewResEvent event = new ContactSearchByViewResEvent();
                    event.setContactSearchByViewRes(response);
                    event.setPageNo(pageNo);
                    eventBus.post(event);
                }
            });
    }

    /**
     * Name-only search against the same endpoint and event type as searchByView, so listeners
     * handle both alike and rely on pageNo to place results.
     */
    public Subscription searchByName(String queryString, int index, int limit,
        final int pageNo, String sortField, SortOrder sortType) {
        String sorting = "asc";
        switch (sortType) {
            case DESCENDING:
                sorting = "desc";
                break;
        }
        RequestBody body = PartFactory.createJsonBody(buildNameQuery(queryString).toString());
        return getWebService().searchContacts(body, index, limit, sortField, sorting).subscribeOn(Schedulers.io())
            .subscribe(new ApiSubscriber<ContactSearchByViewRes>() {
                @Override
                public void onFailure(RestError restError) {
                    ContactSearchByViewResEvent event = new ContactSearchByViewResEvent();
                    event.setRestError(restError);
                    event.setPageNo(pageNo);
                    eventBus.post(event);
                }

                @Override
                public void onSuccess(ContactSearchByViewRes response) {
                    ContactSearchByViewResEvent event = new ContactSearchByViewResEvent();
                    event.setContactSearchByViewRes(response);
                    event.setPageNo(pageNo);
                    eventBus.post(event);
                }
            });
    }

    /**
     * Search that combines free text with user-built rules joined by operator; the rules are
     * turned into a group by buildRulesQuery and nested inside the AND group from
     * buildFilteredQuery.
     */
    public Subscription searchByRules(String queryString, String operator,
        List<QueryRule> queryRules,
        int index, int limit, final int pageNo, String sortField, SortOrder sortType) {
        String sorting = "asc";
        switch (sortType) {
            case DESCENDING:
                sorting = "desc";
                break;
        }
        RequestBody body = PartFactory.createJsonBody(buildFilteredQuery(queryString, buildRulesQuery(operator, queryRules), sortField).toString());
        return getWebService().searchContacts(body, index, limit, sortField, sorting).subscribeOn(Schedulers.io())
            .subscribe(new ApiSubscriber<ContactSearchByViewRes>() {
                @Override
                public void onFailure(RestError restError) {
                    ContactSearchByViewResEvent event = new ContactSearchByViewResEvent();
                    event.setRestError(restError);
                    event.setPageNo(pageNo);
                    eventBus.post(event);
                }

                @Override
                public void onSuccess(ContactSearchByViewRes response) {
                    ContactSearchByViewResEvent event = new ContactSearchByViewResEvent();
                    event.setContactSearchByViewRes(response);
                    event.setPageNo(pageNo);
                    eventBus.post(event);
                }
            });
    }

    /**
     * Turns each QueryRule into {"condition", "moduleName":"Contact", "field":{"fieldName"},
     * "data"} and wraps them as {"group":{"operator":operator,"rules":[...]}} returned as a
     * string. An empty rules list gives a group with an empty rules array. The data value depends
     * on the field's data type and the rule's condition.
     */
    private String buildRulesQuery(String operator, List<QueryRule> rules) {
        JsonArray filterArray = new JsonArray();
        for (int i = 0; i < rules.size(); i++) {
            QueryRule qr = rules.get(i);
            FormField field = qr.getFormField();
            FieldDataType type = field.getDataType();
            FieldOptionCondition condition = qr.getCondition();
            JsonObject rule = new JsonObject();
            rule.addProperty("condition", condition.value);
            rule.addProperty("moduleName", "Contact");
            JsonObject fieldObject = new JsonObject();
            fieldObject.addProperty("fieldName", field.getFieldName());
            rule.add("field", fieldObject);
            // Scalar, date, select and lookup types send getValueToSend() as one string; any data
            // type not listed in these cases gets no "data" property at all.
            switch (type) {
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
                    rule.addProperty("data", qr.getValueToSend());
                    break;
                case MULTI_SELECT:
                case TAG:
                    // For MULTI_SELECT and TAG only IS and IS_NOT carry data; other conditions
                    // leave "data" out of the rule.
                    switch (condition) {
                        case IS:
                        case IS_NOT:
                            // comma separated values are sent as a JSON array
                            JsonArray dataArray = null;
                            // Example: "12,15" becomes ["12","15"]; split does not trim, so "12,
                            // 15" becomes ["12"," 15"].
                            String data = qr.getValueToSend();
                            if (!data.equals("")) {
                                List<String> dataIds = Arrays.asList(data.split(","));
                                dataArray = ApiGson.getInstance().getGson().toJsonTree(dataIds,
                                    new TypeToken<List<String>>() {
                                    }.getType()).getAsJsonArray();
                            }
                            // When data is "" the array stays null, and Gson's JsonObject.add
                            // stores JsonNull for a null value, so the rule is sent with
                            // "data":null.
                            rule.add("data", dataArray);
                            break;
                    }
                    break;
            }
            filterArray.add(rule);
        }

        JsonObject group = new JsonObject();
        group.addProperty("operator", operator);
        group.add("rules", filterArray);

        JsonObject groupObject = new JsonObject();
        groupObject.add("group", group);

        return groupObject.toString();
    }

    /**
     * Runs a saved custom view on the server: viewId selects the view, jsonQuery supplies the
     * query object, and buildFieldsQuery adds the columns. Unlike the other searches this observes
     * on the main thread, so the event is posted there. The ApiSubscriber is returned as the
     * Subscription; unsubscribing it stops delivery of the result.
     */
    public Subscription searchByViewObservable(String viewId, String jsonQuery, int index,
        int limit, final int pageNo,
        String sortField, SortOrder sortType) {
        String sorting = "asc";
        switch (sortType) {
            case DESCENDING:
                sorting = "desc";
                break;
        }
        RequestBody body = PartFactory.createJsonBody(buildFieldsQuery(jsonQuery, sortField).toString());
        Observable<ContactSearchByViewRes> observable = getWebService().searchContactsByCustomView(body, viewId, index, limit, sortField, sorting)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        ApiSubscriber<ContactSearchByViewRes> apiSubscriber = new ApiSubscriber<ContactSearchByViewRes>() {
            @Override
            public void onFailure(RestError restError) {
                ContactSearchByViewResEvent event = new ContactSearchByViewResEvent();
                event.setRestError(restError);
                event.setPageNo(pageNo);
                eventBus.post(event);
            }

            @Override
            public void onSuccess(ContactSearchByViewRes response) {
                ContactSearchByViewResEvent event = new ContactSearchByViewResEvent();
                event.setContactSearchByViewRes(response);
                event.setPageNo(pageNo);
                eventBus.post(event);
            }
        };
        observable.subscribe(apiSubscriber);
        return apiSubscriber;
    }


    /**
     * Produces {"fields":[...], "query":<jsonQuery parsed by Gson>}, adding sortField to the fixed
     * columns when it is missing. query must be valid JSON for an object; Gson's syntax exception
     * is not caught here and reaches the caller of searchByViewObservable.
     */
    private JsonObject buildFieldsQuery(String query, String sortField) {
        JsonObject json = new JsonObject();
        JsonArray fields = new JsonArray();

        fields.add("id");
        fields.add("name");
        fields.add("owner");
        fields.add("Company.name");
        fields.add("designation");
        fields.add("photo");
        fields.add("type");
        boolean alreadyAppended = false;
        for (int i = 0; i < fields.size(); i++) {
            String fname = fields.get(i).getAsString();
            if (fname.equals(sortField)) {
                alreadyAppended = true;
                break;
            }
        }
        if (!alreadyAppended) {
            fields.add(sortField);
        }

        JsonObject queryObject = ApiGson.getInstance().getGson().fromJson(query, JsonObject.class);
        json.add("fields", fields);
        json.add("query", queryObject);

        return json;
    }

    /**
     * Loads a contact with its lookups, then in onSuccess, still on the io thread, pairs the
     * stored contact field definitions with the response's values through
     * FormFieldHelper.buildFieldMap and stores that map on the response before posting it.
     */
    public Subscription getContactInfo(String id) {
        return getWebService().getContactWithLookups(id).subscribeOn(Schedulers.io())
            .subscribe(new ApiSubscriber<ContactInfoRes>() {
                @Override
                public void onFailure(RestError restError) {
                    ContactInfoResEvent event = new ContactInfoResEvent();
                    event.setRestError(restError);
                    eventBus.post(event);
                }

                @Override
                public void onSuccess(ContactInfoRes response) {
                    // Relies on the editable field definitions already being stored in
                    // AppPreferences before any contact response arrives.
                    List<FormField> originalList = AppPreferences.getInstance()
                        .getEditableFieldRes()
                        .getContactFieldList();
                    Map<String, ValueField> valueFieldMap = response.getFormValueFieldMap();
                    Map<String, FormField> formFieldMap = FormFieldHelper.getInstance()
                        .buildFieldMap(originalList, valueFieldMap);
                    ContactInfoResEvent event = new ContactInfoResEvent();
                    response.setFormFieldMap(formFieldMap);
                    event.setContactInfoRes(response);
                    eventBus.post(event);
                }
            });
    }

    /**
     * Deletes one contact by id and posts a DeleteContactResEvent with the response or the error.
     */
    public Subscription deleteContact(String id) {
        return getWebService().deleteContact(id).subscribeOn(Schedulers.io())
            .subscribe(new ApiSubscriber<DeleteContactRes>() {
                @Override
                public void onFailure(RestError restError) {
                    DeleteContactResEvent event = new DeleteContactResEvent();
                    event.setRestError(restError);
                    eventBus.post(event);
                }

                @Override
                public void onSuccess(DeleteContactRes response) {
                    DeleteContactResEvent event = new DeleteContactResEvent();
                    event.setDeleteContactRes(response);
                    eventBus.post(event);
                }
            });
    }

    /**
     * Sends all ids in one request. uuid is copied to the event in both outcomes so the caller
     * that started the delete can recognise its own result; the id list is attached only on
     * success, so listeners learn which contacts went away.
     */
    public Subscription bulkDeleteContacts(final String uuid, final List<String> contactsId) {
        BulkContactDeleteReq req = new BulkContactDeleteReq();
        req.setContactIds(contactsId);
        return getWebService().bulkDeleteContacts(req).subscribeOn(Schedulers.io())
            .subscribe(new ApiSubscriber<BulkDeleteContactRes>() {
                @Override
                public void onFailure(RestError restError) {
                    BulkDeleteContactResEvent event = new BulkDeleteContactResEvent();
                    event.setRestError(restError);
                    event.setUuid(uuid);
                    eventBus.post(event);
                }

                @Override
                public void onSuccess(BulkDeleteContactRes response) {
                    BulkDeleteContactResEvent event = new BulkDeleteContactResEvent();
                    event.setContactIds(contactsId);
                    event.setBulkDeleteContactRes(response);
                    event.setUuid(uuid);
                    eventBus.post(event);
                }
            });
    }

    /**
     * Deletes the tracking logs for the given id and posts a DeleteTrackingLogsResEvent with the
     * response or the error.
     */
    public Subscription deleteTrackingLogs(String id) {
        return getWebService().deleteTrackingLogs(id).subscribeOn(Schedulers.io())
            .subscribe(new ApiSubscriber<DeleteTrackingLogRes>() {
                @Override
                public void onFailure(RestError restError) {
                    DeleteTrackingLogsResEvent event = new DeleteTrackingLogsResEvent();
                    event.setRestError(restError);
                    eventBus.post(event);
                }

                @Override
                public void onSuccess(DeleteTrackingLogRes response) {
                    DeleteTrackingLogsResEvent event = new DeleteTrackingLogsResEvent();
                    event.setDeleteTrackingLogRes(response);
                    eventBus.post(event);
                }
            });
    }


    /**
     * Fetches a contact, with detailed passed straight to the endpoint, and builds the field map
     * itself rather than through FormFieldHelper. uuid is echoed on both success and failure
     * events.
     */
    public Subscription getContactDetails(final String uuid, String id, boolean detailed) {
        return getWebService().getContactInfo(id, detailed).subscribeOn(Schedulers.io())
            .subscribe(new ApiSubscriber<ContactInfoRes>() {
                @Override
                public void onFailure(RestError restError) {
                    ContactInfoResEvent event = new ContactInfoResEvent();
                    event.setRestError(restError);
                    event.setUuid(uuid);
                    eventBus.post(event);
                }

                @Override
                public void onSuccess(ContactInfoRes response) {
                    List<FormField> originalList = AppPreferences.getInstance()
                        .getEditableFieldRes()
                        .getContactFieldList();
                    Map<String, ValueField> valueFieldMap = response.getFormValueFieldMap();
                    // only non-system fields are kept, in the configured order
                    Map<String, FormField> formFieldMap = new LinkedHashMap<>();
                    // Example: stored fields [id (system), name, phone] with values only for name
                    // give {name (value set), phone}; id is skipped and phone is kept without a
                    // new value.
                    for (int i = 0; i < originalList.size(); i++) {
                        FormField field = originalList.get(i);
                        if (field.isSystem()) {
                            continue;
                        }
                        ValueField contactValueField = valueFieldMap.get(field.getFieldName());
                        // A field with no value in this response is still added, keeping whatever
                        // value field the FormField object already held.
                        if (contactValueField != null) {
                            field.setValueField(contactValueField);
                        }
                        formFieldMap.put(field.getFieldName(), field);
                    }
                    ContactInfoResEvent event = new ContactInfoResEvent();
                    response.setFormFieldMap(formFieldMap);
                    event.setContactInfoRes(response);
                    event.setUuid(uuid);
                    eventBus.post(event);
                }
            });
    }

    /**
     * Shortcut that always asks for the detailed form of the contact.
     */
    public Subscription getContactDetailsDefault(String uuid, String id) {
        return getContactDetails(uuid, id, true);
    }

    /**
     * Sends the given JSON as the whole update body with content type application/json and posts
     * an UpdateContactResEvent with the response or the error.
     */
    public Subscription updateContact(String id, JsonObject body) {
        String bodyString = body.toString();
        RequestBody bodyToSend = RequestBody.create(
            MediaType.parse("application/json"), bodyString);
        return getWebService().updateContact(id, bodyToSend)
            .subscribeOn(Schedulers.io())
            .subscribe(new ApiSubscriber<UpdateContactRes>() {
                @Override
                public void onFailure(RestError e) {
                    UpdateContactResEvent event = new UpdateContactResEvent();
                    event.setRestError(e);
                    eventBus.post(event);
                }

                @Override
                public void onSuccess(UpdateContactRes r) {
                    UpdateContactResEvent event = new UpdateContactResEvent();
                    event.setUpdateContactRes(r);
                    eventBus.post(event);
                }
            });
    }

    /**
     * Detaches a contact from its company by sending empty strings for both company and
     * designation to the updateContactInfo endpoint.
     */
    public Subscription removeContactAssociation(String id) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("company", "");
        jsonObject.addProperty("designation", "");
        String bodyString = jsonObject.toString();
        RequestBody bodyToSend = RequestBody.create(
            MediaType.parse("application/json"), bodyString);
        return getWebService().updateContactInfo(id, bodyToSend)
            .subscribeOn(Schedulers.io())
            .subscribe(new ApiSubscriber<RemoveAssociatedContactRes>() {
                @Override
                public void onFailure(RestError e) {
                    RemoveContactAssociationResEvent event = new RemoveContactAssociationResEvent();
                    event.setRestError(e);
                    eventBus.post(event);
                }

                @Override
                public void onSuccess(RemoveAssociatedContactRes r) {
                    RemoveContactAssociationResEvent event = new RemoveContactAssociationResEvent();
                    event.setRemoveAssociatedContactRes(r);
                    eventBus.post(event);
                }
            });
    }

    /**
     * Moves every listed contact to companyId and sets each designation, one request after
     * another. A failure at any step ends the chain, so later contacts are not sent and a single
     * failure event is posted. The flatMap chain emits only the last request's response, so that
     * is the response the success event carries.
     */
    public Subscription updateAssociatedContacts(final String companyId,
        final List<AssociatedContact> contacts) {
        Observable<UpdateContactRes> chainObservable = null;

        // the updates are chained so that they run one after another
        for (int i = 0; i < contacts.size(); i++) {
            final AssociatedContact contact = contacts.get(i);
            JsonObject body = new JsonObject();
            // companyId must be numeric: "42" is sent as the number 42, and a non-numeric value
            // makes Integer.parseInt throw before any request is built.
            body.addProperty("company", Integer.parseInt(companyId));
            body.addProperty("designation", contact.getDesignation());
            String bodyString = body.toString();
            final RequestBody bodyToSend = RequestBody.create(
                MediaType.parse("application/json"), bodyString);

            // The first contact starts the chain; each later one is wrapped in flatMap, so request
            // n+1 is only issued after response n arrives. The previous response is ignored, and
            // the final locals capture this iteration's contact and body.
            if (i == 0) {
                chainObservable = getWebService().updateContact(contact.getContactId(), bodyToSend);
            } else {
                chainObservable = chainObservable.flatMap(
                    new Func1<UpdateContactRes, Observable<UpdateContactRes>>() {
                        @Override
                        public Observable<UpdateContactRes> call(
                            UpdateContactRes response) {
                            return getWebService().updateContact(contact.getContactId(), bodyToSend);

                        }
                    });
            }
        }
        // contacts must not be empty, since chainObservable is only assigned inside the loop.
        return chainObservable.subscribeOn(Schedulers.io())
            .subscribe(new ApiSubscriber<UpdateContactRes>() {
                int remainingContacts = contacts.size();

                @Override
                public void onFailure(RestError e) {
                    UpdateContactResEvent event = new UpdateContactResEvent();
                    event.setRestError(e);
                    eventBus.post(event);
                }

                @Override
                public void onSuccess(UpdateContactRes r) {
                    remainingContacts--;

                    UpdateContactResEvent event = new UpdateContactResEvent();
                    event.setUpdateContactRes(r);
                    eventBus.post(event);
                }
            });

    }

    /**
     * Loads the filter identified by filterId and posts a FilterResEvent with the response or the
     * error.
     */
    public Subscription filterContacts(String filterId) {
        return getWebService().getFilters(filterId)
            .subscribeOn(Schedulers.io())
            .subscribe(new ApiSubscriber<FilterRes>() {
                @Override
                public void onFailure(RestError restError) {
                    FilterResEvent event = new FilterResEvent();
                    event.setRestError(restError);
                    eventBus.post(event);
                }

                @Override
                public void onSuccess(FilterRes response) {
                    FilterResEvent event = new FilterResEvent();
                    event.setFilterRes(response);
                    eventBus.post(event);

                }
            });
    }

    /**
     * Create-or-update flag passed to createContact; false until addContact sets it, and then it
     * keeps that value for all later calls on the shared instance, including
     * addContactWithCallback.
     */
    boolean isUpdate = false;

    /**
     * Records the flag on the shared instance before delegating, because addContactWithLocation
     * reads isUpdate instead of taking it as a parameter.
     */
    public Subscription addContact(JsonObject body, boolean update) {
        isUpdate = update;
        return addContactWithLocation(body);
    }

    /**
     * Creates or updates a contact from body. When the body carries "createdLatitude", the chain
     * first reverse-geocodes the coordinates and then sends the body with "createdAddress" added.
     * The event is posted on the main thread.
     */
    public Subscription addContactWithLocation(final JsonObject body) {
        String bodyString = body.toString();
        RequestBody bodyToSend = RequestBody.create(
            MediaType.parse("application/json"), bodyString);

        Observable<AddContactRes> observable = getWebService().createContact(isUpdate, bodyToSend);

        boolean addAddress = false;
        if (body.has("createdLatitude")) {
            addAddress = true;
        }
        // the address is looked up first and added to the body before sending it
        if (addAddress) {
            // "createdLongitude" must be present whenever "createdLatitude" is. Example: "12.5"
            // and "77.1" give the geocode argument "12.5,77.1", sent with the API key stored in
            // AppPreferences.
            String latitude = body.get("createdLatitude").getAsString();
            String longitude = body.get("createdLongitude").getAsString();
            String latLng = latitude + "," + longitude;
            String apiKey = AppPreferences.getInstance().getApiKey();
            Observable<GeocoderRes> observable2 = RetrofitProvider.getInstance()
                .getGoogleApi()
                .geocode(latLng, apiKey)
                .subscribeOn(Schedulers.io());

            observable = observable2.flatMap(new Func1<GeocoderRes, Observable<AddContactRes>>() {
                @Override
                public Observable<AddContactRes> call(GeocoderRes response) {
                    // A failed geocode or a missing result still creates the contact, only without
                    // "createdAddress". The address is added to the caller's own JsonObject, so
                    // the caller sees the added property.
                    if (response.isSuccess()) {
                        Geocoder geocoder = response.getGeocoder();
                        if (geocoder != null) {
                            String address = geocoder.getFormattedAddress();
                            body.addProperty("createdAddress", address);
                        }
                    }

                    // The body is serialised again here because the request built before geocoding
                    // does not contain the address.
                    String bodyString2 = body.toString();
                    RequestBody bodyToSend2 = RequestBody.create(
                        MediaType.parse("application/json"), bodyString2);
                    return getWebService().createContact(isUpdate, bodyToSend2);

                }
            });
        }

        // This observable is either the plain create request or the geocode-then-create chain
        // chosen above; the subscriber treats both the same way.
        return observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ApiSubscriber<AddContactRes>() {
                @Override
                public void onFailure(RestError restError) {
                    AddContactResEvent event = new AddContactResEvent();
                    event.setRestError(restError);
                    eventBus.post(event);
                }

                @Override
                public void onSuccess(AddContactRes response) {
                    AddContactResEvent event = new AddContactResEvent();
                    event.setAddContactRes(response);
                    eventBus.post(event);
                }
            });
    }


    /**
     * Always calls createContact with true, ignoring isUpdate. It skips geocoding and posts its
     * event from the io thread.
     */
    public Subscription addContactAsync(JsonObject body) {
        String bodyString = body.toString();
        RequestBody bodyToSend = RequestBody.create(
            MediaType.parse("application/json"), bodyString);
        return getWebService().createContact(true, bodyToSend)
            .subscribeOn(Schedulers.io())
            .subscribe(new ApiSubscriber<AddContactRes>() {
                @Override
                public void onFailure(RestError restError) {
                    AddContactResEvent event = new AddContactResEvent();
                    event.setRestError(restError);
                    eventBus.post(event);
                }

                @Override
                public void onSuccess(AddContactRes response) {
                    AddContactResEvent event = new AddContactResEvent();
                    event.setAddContactRes(response);
                    eventBus.post(event);
                }
            });
    }


    /**
     * Passes type and id straight to the endpoint and posts an AssociatedContactsResEvent with the
     * response or the error.
     */
    public Subscription getAssociatedContacts(String type, String id) {
        return getWebService().getAssociatedContacts(type, id)
            .subscribeOn(Schedulers.io())
            .subscribe(new ApiSubscriber<AssociatedContactRes>() {
                @Override
                public void onFailure(RestError restError) {
                    AssociatedContactsResEvent event = new AssociatedContactsResEvent();
                    event.setRestError(restError);
                    eventBus.post(event);
                }

                @Override
                public void onSuccess(AssociatedContactRes response) {
                    AssociatedContactsResEvent event = new AssociatedContactsResEvent();
                    event.setAssociatedContactRes(response);
                    eventBus.post(event);
                }
            });
    }

    /**
     * Same geocode-then-create flow as addContactWithLocation, but the result goes to the caller's
     * callback instead of the event bus, and the callback runs on the main thread. The
     * create-or-update choice still comes from the shared isUpdate field.
     */
    public Subscription addContactWithCallback(final JsonObject body, final ApiSubscriber<AddContactRes> callback) {
        String bodyString = body.toString();
        RequestBody bodyToSend = RequestBody.create(
            MediaType.parse("application/json"), bodyString);

        Observable<AddContactRes> observable = getWebService()
            .createContact(isUpdate, bodyToSend);

        boolean addAddress = false;
        if (body.has("createdLatitude")) {
            addAddress = true;
        }
        if (addAddress) {
            String latitude = body.get("createdLatitude").getAsString();
            String longitude = body.get("createdLongitude").getAsString();
            String latLng = latitude + "," + longitude;
            String apiKey = AppPreferences.getInstance().getApiKey();
            Observable<GeocoderRes> observable2 = RetrofitProvider.getInstance()
                .getGoogleApi()
                .geocode(latLng, apiKey)
                .subscribeOn(Schedulers.io());

            observable = observable2.flatMap(new Func1<GeocoderRes, Observable<AddContactRes>>() {
                @Override
                public Observable<AddContactRes> call(GeocoderRes response) {
                    if (response.isSuccess()) {
                        Geocoder geocoder = response.getGeocoder();
                        if (geocoder != null) {
                            String address = geocoder.getFormattedAddress();
                            body.addProperty("createdAddress", address);
                        }
                    }

                    String bodyString2 = body.toString();
                    RequestBody bodyToSend2 = RequestBody.create(
                        MediaType.parse("application/json"), bodyString2);
                    return getWebService().createContact(isUpdate, bodyToSend2);

                }
            });
        }

        return observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(callback);
    }

    /**
     * Uploads the import file as a multipart part named "file" to the server host taken from
     * AppPreferences. The success event carries back the response together with the mapping,
     * conflict action, owner, module and file given here, so the listener can take the next import
     * step without keeping them itself.
     */
    public Subscription uploadImportFile(final Multimap<String, String> mapping, final ConflictAction conflictAction, final String defaultOwnerId, final int moduleId, final File excelFile) {
        String baseUrl = AppPreferences.getInstance().getServerHost();
        Map<String, RequestBody> uploadPicture = new HashMap<>();
        Map.Entry<String, RequestBody> pictureMap = PartFactory.createFilePart("file",
            excelFile.getAbsolutePath());
        uploadPicture.put(pictureMap.getKey(), pictureMap.getValue());

        // The stored host is used without a scheme and joined into a full URL, which is passed to
        // uploadFile as a complete address.
        String url = "https://" + baseUrl + "/fe/uploadfile/files";
        return RetrofitProvider.getInstance().getGoogleApi()
            .uploadFile(url, uploadPicture)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ApiSubscriber<ImportFileUploadRes>() {
                @Override
                public void onFailure(RestError restError) {
                    // On failure an ImportFileUploadResEvent is posted with the error, no response
                    // and none of the import settings.
                    ImportFileUploadResEvent event = new ImportFileUploadResEvent();
                    event.setRestError(restError);
                    eventBus.post(event);
                }

                @Override
                public void onSuccess(ImportFileUploadRes response) {
                    ImportFileUploadResEvent event = new ImportFileUploadResEvent();
                    event.setImportFileUploadRes(response);
                    event.setMultimap(mapping);
                    event.setConflictAction(conflictAction);
                    event.setDefaultOwnerId(defaultOwnerId);
                    event.setModuleId(moduleId);
                    event.setExcelFile(excelFile);
                    eventBus.post(event);
                }
            });

    }

    /**
     * Starts the import of a file that is already on the server, described by fileName, filePath
     * and contentType, with the options serialised by buildImportJson. It posts an
     * ImportContactResEvent with the response or the error.
     */
    public Subscription importContacts(Multimap<String, String> mapping, ConflictAction conflictAction, String copyTo,
        String defaultOwnerId, int moduleId, String fileName, String filePath, String contentType) {
        RequestBody bodyToSend = PartFactory.createJsonBody(buildImportJson(mapping,
            conflictAction, copyTo, defaultOwnerId, moduleId, fileName, filePath, contentType).toString());
        return getWebService().importContactsFile(bodyToSend)
            .subscribeOn(Schedulers.io())
            .subscribe(new ApiSubscriber<ImportContactsRes>() {
                @Override
                public void onFailure(RestError restError) {
                    ImportContactResEvent event = new ImportContactResEvent();
                    event.setRestError(restError);
                    eventBus.post(event);
                }

                @Override
                public void onSuccess(ImportContactsRes response) {
                    ImportContactResEvent event = new ImportContactResEvent();
                    event.setImportContactsRes(response);
                    eventBus.post(event);
                }
            });
    }

    /**
     * Produces {"filePath", "data":{"file":{fileName, contentType, extension},
     * "inputObject":{defaultOwner, conflictAction, isAgreed:true, blankColumnAction?,
     * mappingFields:[{column, fieldName}]}}}. The extension is derived from fileName by
     * StringUtils.getFileExtension.
     */
    private JsonObject buildImportJson(Multimap<String, String> mapping, ConflictAction conflictAction, String copyTo, String defaultOwnerId, int moduleId, String fileName, String filePath, String contentType) {

        JsonObject file = new JsonObject();
        file.addProperty("fileName", fileName);
        file.addProperty("contentType", contentType);
        file.addProperty("extension", StringUtils.getFileExtension(fileName));

        JsonObject inputObject = new JsonObject();
        inputObject.addProperty("defaultOwner", defaultOwnerId);
        inputObject.addProperty("conflictAction", conflictAction.value);
        inputObject.addProperty("isAgreed", true);
        // blankColumnAction is sent only for a non-null, non-empty copyTo; otherwise the property
        // is left out.
        if (copyTo != null && !copyTo.equals("")) {
            inputObject.addProperty("blankColumnAction", copyTo);
        }

        JsonArray mappingFields = new JsonArray();
        // One mapping entry per multimap key, in the multimap's iteration order.
        for (Map.Entry<String, List<String>> entry : mapping.entrySet()) {
            String key = entry.getKey();
            JsonObject mappingField = new JsonObject();
            mappingField.addProperty("column", key);
            // Example: key "company" maps to "Company.name"; key "email" maps to "Contact.email".
            if (key.equals("company")) {
                mappingField.addProperty("fieldName", "Company.name");
            } else {
                mappingField.addProperty("fieldName", "Contact." + key);
            }

            mappingFields.add(mappingField);
        }
        inputObject.add("mappingFields", mappingFields);

        JsonObject dataObject = new JsonObject();
        dataObject.add("file", file);
        dataObject.add("inputObject", inputObject);

        JsonObject data = new JsonObject();
        data.addProperty("filePath", filePath);
        data.add("data", dataObject);

        return data;
    }


    /**
     * Sends the ids in a ContactRestoreReq and posts a ContactRestoreEvent with the response or
     * the error.
     */
    public Subscription restoreContacts(List<Integer> ids) {
        ContactRestoreReq request = new ContactRestoreReq();
        request.setContactsToBeRestored(ids);
        return getWebService().restoreContacts(request).subscribeOn(Schedulers.io())
            .subscribe(new ApiSubscriber<ContactRestoreRes>() {
                @Override
                public void onFailure(RestError restError) {
                    ContactRestoreEvent event = new ContactRestoreEvent();
                    event.setRestError(restError);
                    eventBus.post(event);
                }

                @Override
                public void onSuccess(ContactRestoreRes response) {
                    ContactRestoreEvent event = new ContactRestoreEvent();
                    event.setRes(response);
                    eventBus.post(event);

                }
            });
    }

    /**
     * Looks up participant contacts, passing the literal "name" and the email to the endpoint.
     * uuid is echoed on both events, and the result is delivered on the main thread.
     */
    public Subscription getParticipantContact(final String uuid, String email) {
        return getWebService().getParticipantContactsByIds("name", email)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ApiSubscriber<ParticipantContactRes>() {
                @Override
                public void onFailure(RestError restError) {
                    ParticipantContactResEvent event = new ParticipantContactResEvent();
                    event.setUuid(uuid);
                    event.setRestError(restError);
                    eventBus.post(event);
                }

                @Override
                public void onSuccess(ParticipantContactRes response) {
                    ParticipantContactResEvent event = new ParticipantContactResEvent();
                    event.setUuid(uuid);
                    event.setParticipantContactRes(response);
                    eventBus.post(event);
                }
            });
    }
}
