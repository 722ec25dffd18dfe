/*
 * Sends company requests to the backend (searches, detail fetches, create, update, delete, bulk
 * delete, restore, picture upload and nearby contacts) through the Retrofit interface returned by
 * getWebService(). Most methods subscribe an ApiSubscriber whose onSuccess or onFailure wraps the
 * result or RestError in a matching event and posts it on eventBus, so callers get results
 * asynchronously. addCompanyWithCallback is the exception: it hands results to the caller's
 * subscriber instead. The search methods build a JSON body with the private builders (org.json or
 * Gson), send sort field and "asc"/"desc" as separate call arguments, and tag each event with the
 * page number. Adding a company may first reverse-geocode its coordinates and chain the create
 * call, and getCompanyWithContacts zips two requests into one result.
 */
package com.zalbezo.salesmate.webservices.api;

import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.moduleListSorting.SortOrder;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.utils.FormFieldHelper;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.PartFactory;
import com.zalbezo.salesmate.webservices.RetrofitProvider;
import com.zalbezo.salesmate.webservices.events.AddCompanyResEvent;
import com.zalbezo.salesmate.webservices.events.BulkDeleteCompanyResEvent;
import com.zalbezo.salesmate.webservices.events.CompanyInfoResEvent;
import com.zalbezo.salesmate.webservices.events.CompanyRestoreEvent;
import com.zalbezo.salesmate.webservices.events.CompanySearchByViewResEvent;
import com.zalbezo.salesmate.webservices.events.CompanySearchResEvent;
import com.zalbezo.salesmate.webservices.events.CompanyUploadPictureResEvent;
import com.zalbezo.salesmate.webservices.events.DeleteCompanyResEvent;
import com.zalbezo.salesmate.webservices.events.FilterResEvent;
import com.zalbezo.salesmate.webservices.events.NearByContactsResEvent;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.garlevia.uicomponents.exceptions.HttpException;
import com.zalbezo.salesmate.webservices.events.UpdateCompanyResEvent;
import com.zalbezo.salesmate.webservices.models.FieldOptionCondition;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.Geocoder;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.zalbezo.salesmate.webservices.models.query.QueryRule;
import com.zalbezo.salesmate.webservices.reqres.AddCompanyRes;
import com.zalbezo.salesmate.webservices.reqres.AssociatedContactRes;
import com.zalbezo.salesmate.webservices.reqres.BulkCompanyDeleteReq;
import com.zalbezo.salesmate.webservices.reqres.BulkDeleteCompanyRes;
import com.zalbezo.salesmate.webservices.reqres.CompanyInfoRes;
import com.zalbezo.salesmate.webservices.reqres.CompanyRestoreReq;
import com.zalbezo.salesmate.webservices.reqres.CompanyRestoreRes;
import com.zalbezo.salesmate.webservices.reqres.CompanySearchByViewRes;
import com.zalbezo.salesmate.webservices.reqres.CompanySearchRes;
import com.zalbezo.salesmate.webservices.reqres.CompanyUploadPictureRes;
import com.zalbezo.salesmate.webservices.reqres.DeleteCompanyRes;
import com.zalbezo.salesmate.webservices.reqres.FilterRes;
import com.zalbezo.salesmate.webservices.reqres.GeocoderRes;
import com.zalbezo.salesmate.webservices.reqres.NearByContactsRes;
import com.zalbezo.salesmate.webservices.reqres.UpdateCompanyRes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.HashMap;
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
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class CompanyWebService extends BaseAuthService {

    /**
     * Created lazily by the first getInstance() call and returned unchanged on every later call.
     */
    private static CompanyWebService instance;

    /**
     * Creates the shared instance on first use. The null check and assignment are not
     * synchronized.
     */
    public static CompanyWebService getInstance() {
        if (instance == null)
            instance = new CompanyWebService();
        return instance;
    }

    /**
     * Build a JSON request body with the following structure.
     * <pre>
     * {
     *     'query': {
     *         'group': {
     *             'operator': 'AND',
     *             'rules': [
     *                 {
     *                     'condition': 'CONTAINS',
     *                     'moduleName': 'Company',
     *                     'data': 'Joh',  // search text
     *                     'field': {
     *                         'fieldName': 'name'
     *                     }
     *                 },
     *                 {  // ruleJson string
     *                 }
     *               ]
     *           }
     *       },
     *       'fields': [
     *           'id',
     *           'name',
     *           'photo',
     *           'type'
     *       ]
     *  }
     * </pre>
     */
    private JSONObject buildNameSearchQuery(String text, String ruleJson, String sortCol) {
        // Builds the name-plus-rule body used by searchCompaniesByNameAndRules. "query" and
        // "fields" are attached only after every nested piece has been built, so a failure
        // anywhere earlier leaves this object empty.
        JSONObject bodyObj = new JSONObject();

        try {
            JSONObject searchQueryObj = new JSONObject();
            searchQueryObj.put("condition", "CONTAINS");
            searchQueryObj.put("moduleName", "Company");
            searchQueryObj.put("data", text);

            JSONObject fieldObj = new JSONObject();
            fieldObj.put("fieldName", "name");
            searchQueryObj.put("field", fieldObj);

            JSONArray rules = new JSONArray();
            // On the empty array, index 0 is the first slot, so the name CONTAINS rule always
            // comes before the caller's rule.
            rules.put(0, searchQueryObj);
            // Parses ruleJson as one JSON object and appends it as the second rule. If ruleJson is
            // not a valid object, a JSONException jumps to the catch block and the method returns
            // {} with no query and no fields.
            rules.put(new JSONObject(ruleJson));

            JSONObject groupObj = new JSONObject();
            groupObj.put("operator", "AND");
            groupObj.put("rules", rules);

            JSONObject queryObj = new JSONObject();
            queryObj.put("group", groupObj);

            JSONArray fieldArr = new JSONArray();
            fieldArr.put("id");
            fieldArr.put("name");
            fieldArr.put("photo");
            fieldArr.put("type");

            // Appends the sort column to the returned fields unless it is one of the four
            // defaults. For example, sortCol "createdAt" gives [id, name, photo, type, createdAt],
            // while sortCol "name" leaves the array as it is.
            boolean isContains = false;
            for (int i = 0; i < fieldArr.length(); i++) {
                String field = fieldArr.getString(i);
                if (field.equals(sortCol)) {
                    isContains = true;
                    break;
                }
            }
            // add sort column if it is not added
            if (!isContains) {
                fieldArr.put(sortCol);
            }

            bodyObj.put("query", queryObj);
            bodyObj.put("fields", fieldArr);

        } catch (JSONException e) {
            // The exception is only printed. Because bodyObj gets its keys last, the caller then
            // sends an empty JSON object as the search body.
            e.printStackTrace();
        }
        return bodyObj;
    }

    /**
     * Build a JSON request body with the following structure.
     * <pre>
     * {
     *     'query': {
     *         'group': {
     *             'operator': 'AND',
     *             'rules': [
     *                 {
     *                     'condition': 'CONTAINS',
     *                     'moduleName': 'Company',
     *                     'data': 'Joh',  // search text
     *                     'field': {
     *                         'fieldName': 'name'
     *                     }
     *                 }
     *               ]
     *           }
     *       },
     *       'fields': [
     *           'id',
     *           'name',
     *           'photo',
     *           'type'
     *       ]
     *  }
     * </pre>
     */
    private JSONObject buildNameSearchFields(String text) {
        // Builds the body for a plain name search: a single CONTAINS rule on "name" and the four
        // fixed fields. Unlike the other builders it does not add a sort column to "fields";
        // searchCompaniesByName passes the sort field only as a call argument.
        JSONObject bodyObj = new JSONObject();

        try {
            JSONObject searchQueryObj = new JSONObject();
            searchQueryObj.put("condition", "CONTAINS");
            searchQueryObj.put("moduleName", "Company");
            searchQueryObj.put("data", text);

            JSONObject fieldObj = new JSONObject();
            fieldObj.put("fieldName", "name");
            searchQueryObj.put("field", fieldObj);

            JSONArray rules = new JSONArray();
            rules.put(0, searchQueryObj);

            JSONObject groupObj = new JSONObject();
            groupObj.put("operator", "AND");
            groupObj.put("rules", rules);

            JSONObject queryObj = new JSONObject();
            queryObj.put("group", groupObj);

            JSONArray fieldArr = new JSONArray();
            fieldArr.put("id");
            fieldArr.put("name");
            fieldArr.put("photo");
            fieldArr.put("type");

            bodyObj.put("query", queryObj);
            bodyObj.put("fields", fieldArr);

        } catch (JSONException e) {
            // As in the other builders, a JSONException is printed and an empty object is
            // returned.
            e.printStackTrace();
        }
        return bodyObj;
    }

    /**
     * Build a JSON request body with the following structure. If the text entered for search is empty,
     * then don't add that rule along with text search which is going to search from all companies.
     * <pre>
     * {
     *     'query': {
     *         'group': {
     *             'operator': 'AND',
     *             'rules': [
     *                 {
     *                     'condition': 'CONTAINS',
     *                     'moduleName': 'Company',
     *                     'data': 'Joh',  // search text
     *                     'field': {
     *                         'fieldName': 'name'
     *                     }
     *                 },
     *                 {  // ruleJson string
     *                 }
     *               ]
     *           }
     *       },
     *       'fields': [
     *           'id',
     *           'name',
     *           'photo',
     *           'type'
     *       ]
     *  }
     * </pre>
     */
    private JSONObject buildOptionalNameSearchQuery(String text, String ruleJson, String sortCol) {
        // Same shape as buildNameSearchQuery, except the name rule is optional. A null text throws
        // a NullPointerException at the equals check below, and the catch block does not handle it
        // because it only catches JSONException.
        JSONObject bodyObj = new JSONObject();

        try {
            JSONObject searchQueryObj = new JSONObject();
            searchQueryObj.put("condition", "CONTAINS");
            searchQueryObj.put("moduleName", "Company");
            searchQueryObj.put("data", text);

            JSONObject fieldObj = new JSONObject();
            fieldObj.put("fieldName", "name");
            searchQueryObj.put("field", fieldObj);

            JSONArray rules = new JSONArray();
            // With text "" the rules array holds only the parsed ruleJson object. With text "Ac"
            // it holds [name CONTAINS "Ac", ruleJson object], joined by AND.
            if (!text.equals("")) {
                rules.put(0, searchQueryObj);
            }
            // When called from searchCompaniesByRules, ruleJson is the output of buildRulesQuery,
            // so this entry is itself a {"group": {...}} object nested inside the outer AND group.
            rules.put(new JSONObject(ruleJson));

            JSONObject groupObj = new JSONObject();
            groupObj.put("operator", "AND");
            groupObj.put("rules", rules);

            JSONObject queryObj = new JSONObject();
            queryObj.put("group", groupObj);

            JSONArray fieldArr = new JSONArray();
            fieldArr.put("id");
            fieldArr.put("name");
            fieldArr.put("photo");
            fieldArr.put("type");

            // Same sort-column check as in buildNameSearchQuery: sortCol is appended to the four
            // default fields only when it is not already among them.
            boolean isContains = false;
            for (int i = 0; i < fieldArr.length(); i++) {
                String field = fieldArr.getString(i);
                if (field.equals(sortCol)) {
                    isContains = true;
                    break;
                }
            }
            // add sort column if it is not added
            if (!isContains) {
                fieldArr.put(sortCol);
            }

            bodyObj.put("query", queryObj);
            bodyObj.put("fields", fieldArr);

        } catch (JSONException e) {
            // Any JSONException, for example from invalid ruleJson, is printed and leaves the
            // returned body empty.
            e.printStackTrace();
        }
        return bodyObj;
    }

    /**
     * Turns filter-panel rules into the string {"group":{"operator":operator,"rules":[...]}} using
     * Gson. Each QueryRule becomes one rule object carrying the condition value, moduleName
     * "Company" and the field name. An empty conditions list gives "rules": [], and operator is
     * copied into the JSON as given.
     */
    private String buildRulesQuery(String operator, List<QueryRule> conditions) {
        JsonArray rules = new JsonArray();  // array of all rules
        // Rules are emitted in list order, one JSON rule per QueryRule.
        for (int i = 0; i < conditions.size(); i++) {
            QueryRule queryRule = conditions.get(i);
            FormField field = queryRule.getFormField();
            FieldDataType dataType = field.getDataType();
            FieldOptionCondition condition = queryRule.getCondition();

            JsonObject ruleObj = new JsonObject();
            ruleObj.addProperty("condition", condition.value);
            ruleObj.addProperty("moduleName", "Company");
            JsonObject fieldObj = new JsonObject();
            fieldObj.addProperty("fieldName", field.getFieldName());
            ruleObj.add("field", fieldObj);

            // The field's data type decides how "data" is written. Scalar, date, select and lookup
            // types send the single string value. MULTI_SELECT and TAG send an array, but only for
            // the IS and IS_NOT conditions. Every other combination gets no "data" property at
            // all.
            switch (dataType) {
                case NAME:
                case TEXT:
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
                    // The value goes out exactly as getValueToSend() returns it, with no
                    // conversion per type.
                    ruleObj.addProperty("data", queryRule.getValueToSend());
                    break;

                case MULTI_SELECT:
                case TAG:
                    // For multi-valued fields, only IS and IS_NOT carry data. Any other condition
                    // on these types leaves the rule without a "data" key.
                    switch (condition) {
                        case IS:
                        case IS_NOT:
                            JsonArray multiSelectValueArr = null;
                            String commaSepValuesStr = queryRule.getValueToSend();
                            // Splits the comma-separated value into a JSON array. For example,
                            // "a,b" becomes ["a","b"]. There is no trimming, so "a, b" becomes
                            // ["a"," b"]. A null value string throws a NullPointerException here.
                            if (!commaSepValuesStr.equals("")) {
                                List<String> valueList = Arrays.asList(commaSepValuesStr.split(","));
                                // Gson serializes the list with an explicit List<String> type
                                // token, and the resulting tree is taken as a JsonArray.
                                multiSelectValueArr = ApiGson.getInstance().getGson().toJsonTree(valueList,
                                        new TypeToken<List<String>>() {
                                        }.getType()).getAsJsonArray();
                            }
                            // When the value string was empty, the array is still null at this
                            // point, and Gson's JsonObject.add stores it as a JSON null under
                            // "data".
                            ruleObj.add("data", multiSelectValueArr);
                            break;
                    }
                    break;

                default:
                    break;
            }

            rules.add(ruleObj);
        }

        // The rules are wrapped under "group" with the caller's operator, and the result is
        // serialized to a string so it can be nested by buildOptionalNameSearchQuery.
        JsonObject queryObj = new JsonObject();
        JsonObject groupObj = new JsonObject();
        groupObj.addProperty("operator", operator);
        groupObj.add("rules", rules);
        queryObj.add("group", groupObj);

        return queryObj.toString();
    }

    /**
     * @param viewId        View id containing the rules against which we have to search
     * @param sortOrderType Sort order type (ASC, DESC)
     * @param sortFieldName Name of the field name against which sort column to be set
     */
    public Subscription searchCompaniesByView(final String viewId, final String ruleJson, int limit, int
            offset, final int pageNo, String sortFieldName, SortOrder sortOrderType) {

        // Only DESCENDING maps to "desc"; every other SortOrder value sends "asc". A null
        // sortOrderType throws a NullPointerException in the switch.
        String sortOrder = "asc";
        switch (sortOrderType) {
            case DESCENDING:
                sortOrder = "desc";
                break;
        }
        // Here ruleJson is used as the whole query object, not as one rule. The view id, limit,
        // offset, sort field and sort order travel as separate endpoint arguments.
        JsonObject bodyObj = buildSearchBody(ruleJson, sortFieldName);
        RequestBody rqBody = PartFactory.createJsonBody(bodyObj.toString());

        // The request runs on the io scheduler, and the callbacks are moved to the Android main
        // thread before events are posted.
        Observable<CompanySearchByViewRes> observable = getWebService().searchCompanyByCustomViewId(rqBody, viewId, limit, offset,
                sortFieldName, sortOrder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // Both callbacks copy pageNo into the event, so a listener can tell which page a result or
        // error belongs to. Without it, responses that overlap for different pages could not be
        // told apart.
        ApiSubscriber o = new ApiSubscriber<CompanySearchByViewRes>() {
            @Override
            public void onFailure(RestError err) {
                CompanySearchByViewResEvent resEvent = new CompanySearchByViewResEvent();
                resEvent.setRestError(err);
                resEvent.setPageNo(pageNo);
                eventBus.post(resEvent);
            }

            @Override
            public void onSuccess(CompanySearchByViewRes res) {
                CompanySearchByViewResEvent resEvent = new CompanySearchByViewResEvent();
                resEvent.setCompanySearchByViewRes(res);
                resEvent.setPageNo(pageNo);
                eventBus.post(resEvent);
            }
        };

        // Subscribing starts the request. The subscriber itself is returned so the caller can
        // unsubscribe, for example when the screen goes away.
        observable.subscribe(o);
        return o;
    }

    /**
     * Builds the view-search body: five default fields (website included, unlike the name
     * builders), plus the sort field if it is missing. For example, sortFieldName "website" adds
     * nothing, while "owner" makes six fields.
     */
    private JsonObject buildSearchBody(String ruleJson, String sortFieldName) {
        JsonArray fieldArray = new JsonArray();
        fieldArray.add("id");
        fieldArray.add("name");
        fieldArray.add("photo");
        fieldArray.add("website");
        fieldArray.add("type");
        boolean isContains = false;
        for (int i = 0; i < fieldArray.size(); i++) {
            String field = fieldArray.get(i).getAsString();
            if (field.equals(sortFieldName)) {
                isContains = true;
                break;
            }
        }
        // add sort column if it is not added
        if (!isContains) {
            fieldArray.add(sortFieldName);
        }

        // Gson parses ruleJson into the query object. A null ruleJson gives a null object, and
        // Gson then stores "query" as a JSON null.
        JsonObject queryObj = ApiGson.getInstance().getGson().fromJson(ruleJson, JsonObject.class);

        JsonObject bodyObj = new JsonObject();
        bodyObj.add("fields", fieldArray);
        bodyObj.add("query", queryObj);
        return bodyObj;
    }

    /**
     * @param dataName      Text (company name) that user has searched
     * @param ruleJson      Rule to apply the search on
     * @param limit         Total number of items in a page to be returned in response
     * @param offset        Total number of items in a page to be skipped in response
     * @param pageNo        Page number to search
     * @param sortOrderType Sort order type (ASC, DESC)
     * @param sortFieldName Name of the field name against which sort column to be set
     */
    public Subscription searchCompaniesByNameAndRules(final String dataName, final String ruleJson,
                                                                int limit, int offset, final int
                                                                        pageNo, String sortFieldName, SortOrder sortOrderType) {
        // Sort order mapping: DESCENDING sends "desc", and every other value sends "asc".
        String sortOrder = "asc";
        switch (sortOrderType) {
            case DESCENDING:
                sortOrder = "desc";
                break;
        }
        // The body requires both a name match and the caller's rule (AND). It goes to the
        // default-view endpoint, which takes no view id.
        JSONObject bodyObj = buildNameSearchQuery(dataName, ruleJson, sortFieldName);
        RequestBody rqBody = PartFactory.createJsonBody(bodyObj.toString());

        Observable<CompanySearchByViewRes> observable = getWebService().searchCompanyForDefaultView(rqBody, limit,
                offset, sortFieldName, sortOrder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // Posts the same CompanySearchByViewResEvent type as the view search, so listeners can
        // tell the two apart only through their own state and pageNo.
        ApiSubscriber o = new ApiSubscriber<CompanySearchByViewRes>() {
            @Override
            public void onFailure(RestError err) {
                CompanySearchByViewResEvent resEvent = new CompanySearchByViewResEvent();
                resEvent.setRestError(err);
                resEvent.setPageNo(pageNo);
                eventBus.post(resEvent);
            }

            @Override
            public void onSuccess(CompanySearchByViewRes res) {
                CompanySearchByViewResEvent resEvent = new CompanySearchByViewResEvent();
                resEvent.setCompanySearchByViewRes(res);
                resEvent.setPageNo(pageNo);
                eventBus.post(resEvent);
            }
        };
        observable.subscribe(o);
        return o;
    }

    /**
     * @param text          Text (company name) as search string
     * @param limit         Maximum number of companies to return in the response
     * @param offset        Total number of items in a page to be skipped in response
     * @param pageNo        Page number to search
     * @param sortFieldName Name of the field name against which sort column to be set
     * @param sortOrderType Sort order type (ASC, DESC)
     */
    public Subscription searchCompaniesByName(final String text, int limit, int offset, final int
            pageNo, String sortFieldName, SortOrder sortOrderType) {
        // DESCENDING becomes "desc", and every other SortOrder becomes "asc". Sorting is requested
        // only through this argument, not through the body's field list.
        String sortOrder = "asc";
        switch (sortOrderType) {
            case DESCENDING:
                sortOrder = "desc";
                break;
        }
        // The body contains only the name CONTAINS rule and the four fixed fields. There is no
        // extra rule and no added sort column.
        JSONObject bodyObj = buildNameSearchFields(text);
        RequestBody rqBody = PartFactory.createJsonBody(bodyObj.toString());

        Observable<CompanySearchByViewRes> observable = getWebService().searchCompanyForDefaultView(rqBody, limit,
                offset, sortFieldName, sortOrder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // Each callback tags its event with pageNo, so a paged list can place results or errors on
        // the right page.
        ApiSubscriber o = new ApiSubscriber<CompanySearchByViewRes>() {
            @Override
            public void onFailure(RestError err) {
                CompanySearchByViewResEvent resEvent = new CompanySearchByViewResEvent();
                resEvent.setRestError(err);
                resEvent.setPageNo(pageNo);
                eventBus.post(resEvent);
            }

            @Override
            public void onSuccess(CompanySearchByViewRes res) {
                CompanySearchByViewResEvent resEvent = new CompanySearchByViewResEvent();
                resEvent.setCompanySearchByViewRes(res);
                resEvent.setPageNo(pageNo);
                eventBus.post(resEvent);
            }
        };
        observable.subscribe(o);
        return o;
    }

    /**
     * @param text          Text (company name) as search string
     * @param operator      ('AND', 'OR')
     * @param conditions    List of filter conditions that user has applied from the panel
     * @param limit         Maximum number of companies to send in the response
     * @param offset        Total number of items in a page to be skipped in response
     * @param pageNo        Page number to search
     * @param sortFieldName Name of the field name against which sort column to be set
     * @param sortOrderType Sort order type (ASC, DESC)
     */
    public Subscription searchCompaniesByRules(final String text, String operator, List<QueryRule>
            conditions, int limit, int offset, final int pageNo, String sortFieldName, SortOrder
                                                     sortOrderType) {
        // DESCENDING sends "desc", and every other value sends "asc".
        String sortOrder = "asc";
        switch (sortOrderType) {
            case DESCENDING:
                sortOrder = "desc";
                break;
        }
        // Two-step build. The filter conditions first become a group string, and that string is
        // then nested next to the optional name rule. For example, text "Ac", operator "OR" and
        // two conditions give AND[name CONTAINS "Ac", {group: OR[c1, c2]}]. With text "" the outer
        // AND holds only the nested group.
        String ruleJson = buildRulesQuery(operator, conditions);
        JSONObject bodyObj = buildOptionalNameSearchQuery(text, ruleJson, sortFieldName);
        RequestBody rqBody = PartFactory.createJsonBody(bodyObj.toString());

        // Uses the same default-view endpoint as the name searches, with paging and sort sent as
        // call arguments.
        Observable<CompanySearchByViewRes> observable = getWebService().searchCompanyForDefaultView(rqBody, limit,
                offset, sortFieldName, sortOrder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // The result is reported as a CompanySearchByViewResEvent carrying pageNo, like the other
        // search methods.
        ApiSubscriber o = new ApiSubscriber<CompanySearchByViewRes>() {
            @Override
            public void onFailure(RestError err) {
                CompanySearchByViewResEvent resEvent = new CompanySearchByViewResEvent();
                resEvent.setRestError(err);
                resEvent.setPageNo(pageNo);
                eventBus.post(resEvent);
            }

            @Override
            public void onSuccess(CompanySearchByViewRes res) {
                CompanySearchByViewResEvent resEvent = new CompanySearchByViewResEvent();
                resEvent.setCompanySearchByViewRes(res);
                resEvent.setPageNo(pageNo);
                eventBus.post(resEvent);
            }
        };
        observable.subscribe(o);
        return o;
    }

    /**
     * Uploads one image as a multipart request. The map has a single entry, built by PartFactory
     * from the file at imgPath under the part name "profilePic".
     */
    public Subscription uploadCompanyPicture(String companyId, String imgPath) {

        Map<String, RequestBody> partMap = new HashMap<>();
        Map.Entry<String, RequestBody> contact = PartFactory.createFilePart("profilePic",
                imgPath);
        partMap.put(contact.getKey(), contact.getValue());

        // There is no observeOn here, so the event is posted on whatever thread delivers the
        // response, not on the main thread.
        return getWebService().uploadCompanyProfilePicture(companyId, partMap)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<CompanyUploadPictureRes>() {
                    @Override
                    public void onFailure(RestError err) {
                        CompanyUploadPictureResEvent resEvent = new
                                CompanyUploadPictureResEvent();
                        resEvent.setRestError(err);
                        eventBus.post(resEvent);
                    }

                    @Override
                    public void onSuccess(CompanyUploadPictureRes res) {
                        CompanyUploadPictureResEvent resEvent = new
                                CompanyUploadPictureResEvent();
                        resEvent.setRes(res);
                        eventBus.post(resEvent);
                    }
                });
    }

    /**
     * Fetches a company with its lookup values. Before posting, the response is enriched with a
     * field map built from the stored company field definitions.
     */
    public Subscription getCompanyInfo(String companyId) {
        return getWebService().getCompanyInfoWithLookups(companyId)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<CompanyInfoRes>() {
                    @Override
                    public void onFailure(RestError err) {
                        CompanyInfoResEvent resEvent = new CompanyInfoResEvent();
                        resEvent.setRestError(err);
                        eventBus.post(resEvent);
                    }

                    @Override
                    public void onSuccess(CompanyInfoRes res) {
                        // Depends on AppPreferences already holding the editable field response.
                        // If getEditableFieldRes() returns null, this success callback throws.
                        List<FormField> fieldList = AppPreferences.getInstance()
                                .getEditableFieldRes().getCompanyFieldList();
                        Map<String, ValueField> valueFieldMap = res.getFormValueFieldMap();

                        // Combines the stored company field definitions with the values in this
                        // response into a map keyed by String. That map is set on the response so
                        // listeners receive fields and values together.
                        Map<String, FormField> fieldMap = FormFieldHelper.getInstance().buildFieldMap
                                (fieldList, valueFieldMap);

                        CompanyInfoResEvent resEvent = new CompanyInfoResEvent();
                        res.setFormFieldMap(fieldMap);
                        resEvent.setRes(res);
                        eventBus.post(resEvent);
                    }
                });
    }

    /**
     * Deletes one company. The callbacks are not moved to the main thread, so the event is posted
     * from the response thread.
     */
    public Subscription deleteCompany(String companyId) {
        return getWebService().deleteCompany(companyId).subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<DeleteCompanyRes>() {
                    @Override
                    public void onFailure(RestError err) {
                        DeleteCompanyResEvent resEvent = new DeleteCompanyResEvent();
                        resEvent.setRestError(err);
                        eventBus.post(resEvent);
                    }

                    @Override
                    public void onSuccess(DeleteCompanyRes res) {
                        DeleteCompanyResEvent resEvent = new DeleteCompanyResEvent();
                        resEvent.setRes(res);
                        eventBus.post(resEvent);
                    }
                });
    }

    /**
     * casExecutionId is put on the event in both callbacks, so a listener can match the event to
     * the call that started it. The deleted ids are attached only on success.
     */
    public Subscription bulkDeleteCompanies(final String casExecutionId, final List<String> idList) {
        BulkCompanyDeleteReq req = new BulkCompanyDeleteReq();
        // The ids are sent in the request body as a list, not in the URL.
        req.setCompanyIds(idList);
        return getWebService().bulkDeleteCompanies(req).subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<BulkDeleteCompanyRes>() {

                    @Override
                    public void onFailure(RestError err) {
                        BulkDeleteCompanyResEvent resEvent = new BulkDeleteCompanyResEvent();
                        resEvent.setRestError(err);
                        resEvent.setUuid(casExecutionId);
                        eventBus.post(resEvent);
                    }

                    @Override
                    public void onSuccess(BulkDeleteCompanyRes res) {
                        BulkDeleteCompanyResEvent resEvent = new BulkDeleteCompanyResEvent();
                        resEvent.setBulkDeleteCompanyRes(res);
                        resEvent.setCompanyIds(idList);
                        resEvent.setUuid(casExecutionId);
                        eventBus.post(resEvent);
                    }
                });
    }

    /**
     * Call fetch company detail and associated contact web service together and combine their
     * result.
     */
    public Subscription getCompanyWithContacts(String companyId, final String casExecuationUuid, final String uuid) {
        // Holds the combined results of both requests
        class CompanyContactState {
            /**
             * companyInfo and associatedContact are set only when done is true; otherwise all
             * three fields keep their defaults (null, null and false).
             */
            CompanyInfoRes companyInfo;
            AssociatedContactRes associatedContact;
            boolean done;
        }

        // The company request takes casExecuationUuid and true, while the contacts request takes
        // companyId and casExecuationUuid. Each source has its own subscribeOn(io), so the two
        // requests run at the same time.
        Observable<CompanyInfoRes> companyObservable = getWebService().getCompanyInfo
                (casExecuationUuid, true).subscribeOn(Schedulers.io());
        Observable<AssociatedContactRes> contactObservable = getWebService()
                .getAssociatedContacts
                        (companyId, casExecuationUuid).subscribeOn(Schedulers.io());
        // zip waits until both requests have emitted and pairs their responses through combine. An
        // error from either request ends the zipped stream and goes to the subscriber's error path
        // instead of onSuccess.
        Observable subscriber = Observable.zip(companyObservable, contactObservable, new Func2() {
            @Override
            public Object call(Object o1, Object o2) {
                return combine((CompanyInfoRes) o1, (AssociatedContactRes) o2);
            }

            public CompanyContactState combine(CompanyInfoRes companyInfo,
                                               AssociatedContactRes associatedContact) {
                CompanyContactState contactState = new CompanyContactState();
                // done is set only when both responses report success. If either result is
                // unsuccessful, the returned state holds no data.
                if (companyInfo.getResult().isSuccess()
                        && associatedContact.getResult().isSuccess()) {
                    contactState.companyInfo = companyInfo;
                    contactState.associatedContact = associatedContact;
                    contactState.done = true;
                }
                return contactState;
            }
        });

        // No observeOn is applied, so these callbacks run off the main thread.
        return subscriber.subscribe(new ApiSubscriber<CompanyContactState>() {
            @Override
            public void onFailure(RestError err) {
                CompanyInfoResEvent resEvent = new CompanyInfoResEvent();
                resEvent.setRestError(err);
                resEvent.setUuid(uuid);
                eventBus.post(resEvent);
            }

            @Override
            public void onSuccess(CompanyContactState res) {
                // When either response was unsuccessful, a generic HttpException is pushed into
                // the error path. The early return keeps the code below from reading the null
                // companyInfo.
                if (!res.done) {
                    onError(new HttpException());
                    return;
                }
                // Builds the same stored-definitions-plus-values field map as getCompanyInfo, then
                // attaches it to the company response.
                List<FormField> fieldList = AppPreferences.getInstance().getEditableFieldRes()
                        .getCompanyFieldList();
                Map<String, ValueField> valueFieldMap = res.companyInfo.getFormValueFieldMap();

                Map<String, FormField> fieldMap = FormFieldHelper.getInstance()
                        .buildFieldMap(fieldList, valueFieldMap);

                CompanyInfoResEvent resEvent = new CompanyInfoResEvent();
                res.companyInfo.setFormFieldMap(fieldMap);
                resEvent.setRes(res.companyInfo);
                resEvent.setAssociatedContactRes(res.associatedContact);
                // uuid lets the listener match this combined result to its own request. The
                // associated contacts travel on the same event.
                resEvent.setUuid(uuid);
                eventBus.post(resEvent);
            }
        });
    }

    /**
     * Sends the caller's JsonObject unchanged as the request body to update the given company. The
     * event is posted from the response thread.
     */
    public Subscription updateCompany(final String companyId, final JsonObject companyObj) {
        String jsonStr = companyObj.toString();
        RequestBody rqBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);

        return getWebService().updateCompany(companyId, rqBody)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<UpdateCompanyRes>() {
                    @Override
                    public void onFailure(RestError err) {
                        UpdateCompanyResEvent resEvent = new UpdateCompanyResEvent();
                        resEvent.setRestError(err);
                        eventBus.post(resEvent);
                    }

                    @Override
                    public void onSuccess(UpdateCompanyRes res) {
                        UpdateCompanyResEvent resEvent = new UpdateCompanyResEvent();
                        resEvent.setRes(res);
                        eventBus.post(resEvent);
                    }
                });
    }

    /**
     * Fetches one filter by id and posts a FilterResEvent, with no switch to the main thread.
     */
    public Subscription getCompanyFilter(String filterId) {
        return getWebService().getFilters(filterId).subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<FilterRes>() {
                    @Override
                    public void onFailure(RestError err) {
                        FilterResEvent resEvent = new FilterResEvent();
                        resEvent.setRestError(err);
                        eventBus.post(resEvent);
                    }

                    @Override
                    public void onSuccess(FilterRes res) {
                        FilterResEvent resEvent = new FilterResEvent();
                        resEvent.setFilterRes(res);
                        eventBus.post(resEvent);
                    }
                });
    }

    /**
     * Creates a company from obj. When obj has "createdLatitude", the plain create call is
     * replaced by a chain that reverse-geocodes first. Because the first observable is then never
     * subscribed, only one create request is sent.
     */
    public Subscription addCompany(final JsonObject obj) {
        RequestBody rqBody = RequestBody.create(MediaType.parse("application/json"), obj.toString());
        Observable<AddCompanyRes> observable = getWebService().createCompany(rqBody);

        // If the object has lat/lng, fetch one address using google geocoder api and set the
        // address in the object
        if (obj.has("createdLatitude")) {
            // Requires "createdLongitude" to be present whenever "createdLatitude" is. The two
            // values are joined as "lat,lng", for example "12.97,77.59".
            String lat = obj.get("createdLatitude").getAsString();
            String lng = obj.get("createdLongitude").getAsString();
            String latlngStr = lat + "," + lng;
            final String apiKey = AppPreferences.getInstance().getApiKey();

            // A geocode call that fails with an error fails the whole chain, so the company is not
            // created and a failure event is posted.
            observable = RetrofitProvider.getInstance().getGoogleApi().geocode(latlngStr, apiKey)
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Func1<GeocoderRes, Observable<AddCompanyRes>>() {
                        @Override
                        public Observable<AddCompanyRes> call(GeocoderRes res) {
                            return addWithAddress(res);
                        }

                        public Observable<AddCompanyRes> addWithAddress(GeocoderRes res) {
                            // An unsuccessful geocoder result, or a missing geocoder object, does
                            // not stop creation: the company is still created, just without
                            // "createdAddress".
                            if (res.isSuccess()) {
                                Geocoder geocoder = res.getGeocoder();
                                if (geocoder != null) {
                                    String address = geocoder.getFormattedAddress();
                                    // This mutates the caller's obj, so after the call it carries
                                    // the formatted address.
                                    obj.addProperty("createdAddress", address);
                                }
                            }

                            // obj is serialized again here so the body includes the added address.
                            // The body built at the start of the method predates that change.
                            RequestBody rqBody = RequestBody.create(MediaType.parse("application/json"), obj.toString());
                            return getWebService().createCompany(rqBody)
                                    .subscribeOn(Schedulers.io());
                        }
                    });
        }

        // Both the plain path and the geocode path end here. Results are observed on the main
        // thread and reported as an AddCompanyResEvent.
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AddCompanyRes>() {
                    @Override
                    public void onFailure(RestError err) {
                        AddCompanyResEvent resEvent = new AddCompanyResEvent();
                        resEvent.setRestError(err);
                        eventBus.post(resEvent);
                    }

                    @Override
                    public void onSuccess(AddCompanyRes res) {
                        AddCompanyResEvent resEvent = new AddCompanyResEvent();
                        resEvent.setAddCompanyRes(res);
                        eventBus.post(resEvent);
                    }
                });
    }

    /**
     * Passes the coordinates and radius straight to the endpoint and posts a
     * NearByContactsResEvent from the response thread.
     */
    public Subscription getNearbyContacts(double lat, double lng, long radius) {
        return getWebService().getNearbyContacts(lat, lng, radius).subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<NearByContactsRes>() {
                    @Override
                    public void onFailure(RestError err) {
                        NearByContactsResEvent resEvent = new NearByContactsResEvent();
                        resEvent.setRestError(err);
                        eventBus.post(resEvent);
                    }

                    @Override
                    public void onSuccess(NearByContactsRes res) {
                        NearByContactsResEvent resEvent = new NearByContactsResEvent();
                        resEvent.setNearByContactsRes(res);
                        eventBus.post(resEvent);
                    }
                });
    }

    /**
     * Same create flow as addCompany, including the optional reverse geocode and the change to
     * obj, but results go to the caller's callback and no event is posted.
     */
    public Subscription addCompanyWithCallback(final JsonObject obj, ApiSubscriber<AddCompanyRes> callback) {
        String jsonStr = obj.toString();
        RequestBody rqBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        Observable<AddCompanyRes> observable = getWebService().createCompany(rqBody);

        // If the object has lat/lng, fetch one address using google geocoder api and set the
        // address in the object
        if (obj.has("createdLatitude")) {
            String lat = obj.get("createdLatitude").getAsString();
            String lng = obj.get("createdLongitude").getAsString();
            String latlngStr = lat + "," + lng;
            final String apiKey = AppPreferences.getInstance().getApiKey();
            // If the geocode call itself errors, the chain fails and callback receives the error;
            // no company is created.
            observable = RetrofitProvider.getInstance().getGoogleApi().geocode(latlngStr, apiKey)
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Func1<GeocoderRes, Observable<AddCompanyRes>>() {
                        @Override
                        public Observable<AddCompanyRes> call(GeocoderRes res) {
                            return addWithAddress(res);
                        }

                        public Observable<AddCompanyRes> addWithAddress(GeocoderRes res) {
                            if (res.isSuccess()) {
                                Geocoder geocoder = res.getGeocoder();
                                if (geocoder != null) {
                                    String address = geocoder.getFormattedAddress();
                                    obj.addProperty("createdAddress", address);
                                }
                            }

                            RequestBody rqBody = RequestBody.create(MediaType.parse("application/json"), obj.toString());
                            // The create call follows the geocode result in the chain and uses the
                            // body serialized after the address was added.
                            return getWebService().createCompany(rqBody);
                        }
                    });
        }

        // callback runs on the main thread for both the plain path and the geocode path.
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * Restores the given companies by sending their integer ids in the request body, then posts a
     * CompanyRestoreEvent from the response thread.
     */
    public Subscription restoreCompanies(List<Integer> ids) {
        CompanyRestoreReq req = new CompanyRestoreReq();
        req.setCompanyIdList(ids);
        return getWebService().restoreCompanies(req).subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<CompanyRestoreRes>() {
                    @Override
                    public void onFailure(RestError err) {
                        CompanyRestoreEvent resEvent = new CompanyRestoreEvent();
                        resEvent.setRestError(err);
                        eventBus.post(resEvent);
                    }

                    @Override
                    public void onSuccess(CompanyRestoreRes res) {
                        CompanyRestoreEvent resEvent = new CompanyRestoreEvent();
                        resEvent.setRes(res);
                        eventBus.post(resEvent);
                    }
                });
    }

    /**
     * Sends text and csv to the getCompaniesByIds endpoint and observes the result on the main
     * thread. casExecutionId is put on the event in both callbacks so the listener can match it to
     * its request.
     */
    public Subscription searchCompanyByText(final String casExecutionId, String text, String csv) {
        return getWebService().getCompaniesByIds(text, csv)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CompanySearchRes>() {
                    @Override
                    public void onFailure(RestError err) {
                        CompanySearchResEvent resEvent = new CompanySearchResEvent();
                        resEvent.setRestError(err);
                        resEvent.setUuid(casExecutionId);
                        eventBus.post(resEvent);
                    }

                    @Override
                    public void onSuccess(CompanySearchRes res) {
                        CompanySearchResEvent resEvent = new CompanySearchResEvent();
                        resEvent.setCompanySearchRes(res);
                        resEvent.setUuid(casExecutionId);
                        eventBus.post(resEvent);
                    }
                });
    }
}
