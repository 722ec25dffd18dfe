/*
 * Sends the app's deal requests to its REST API and turns each reply into an event object that
 * holds either the response or a RestError. Most events are posted on the inherited eventBus;
 * loadFollowers hands its event to a DealFollowerCallback instead. Search requests are built in
 * one of two ways: typed Group, Rule and Query objects for some endpoints, or raw JSON from
 * buildRulesGroup and buildFilterJson for the stage-summary and rule-search endpoints. Three
 * operations chain requests: pipelines are zipped with filters, a closing status update is zipped
 * with a pinned note, and a deal with coordinates is geocoded before it is created. Every chain is
 * subscribed on Schedulers.io, and only the methods that add observeOn deliver results on the
 * Android main thread. AppPreferences is shared state here: pipelines are written into it, and
 * field definitions, the Deal module, the API key and the API version are read from it.
 */
package com.zalbezo.salesmate.webservices.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.moduleListSorting.SortOrder;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.utils.FormFieldHelper;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.PartFactory;
import com.zalbezo.salesmate.webservices.RetrofitProvider;
import com.zalbezo.salesmate.webservices.events.AddDealResEvent;
import com.zalbezo.salesmate.webservices.events.AttachDealResEvent;
import com.zalbezo.salesmate.webservices.events.DealAssociatedProductResEvent;
import com.zalbezo.salesmate.webservices.events.DealInfoResEvent;
import com.zalbezo.salesmate.webservices.events.DealPipelineFilterResEvent;
import com.zalbezo.salesmate.webservices.events.DealPipelineResEvent;
import com.zalbezo.salesmate.webservices.events.DealRestoreEvent;
import com.zalbezo.salesmate.webservices.events.DealSearchByViewResEvent;
import com.zalbezo.salesmate.webservices.events.DealSearchResEvent;
import com.zalbezo.salesmate.webservices.events.DealStageSummaryResEvent;
import com.zalbezo.salesmate.webservices.events.DealStageUpdateEvent;
import com.zalbezo.salesmate.webservices.events.DeleteDealResEvent;
import com.zalbezo.salesmate.webservices.events.DetachedDealResEvent;
import com.zalbezo.salesmate.webservices.events.FollowerResEvent;
import com.zalbezo.salesmate.webservices.events.ProductAssociatedResEvent;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.events.UpdateDealResEvent;
import com.zalbezo.salesmate.webservices.models.Deal;
import com.zalbezo.salesmate.webservices.models.FieldOptionCondition;
import com.zalbezo.salesmate.webservices.models.Filter;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.Geocoder;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.ParticipantContact;
import com.zalbezo.salesmate.webservices.models.SearchQuery;
import com.zalbezo.salesmate.webservices.models.Teammate;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.zalbezo.salesmate.webservices.models.query.Group;
import com.zalbezo.salesmate.webservices.models.query.Query;
import com.zalbezo.salesmate.webservices.models.query.QueryRule;
import com.zalbezo.salesmate.webservices.models.query.Rule;
import com.zalbezo.salesmate.webservices.reqres.AddDealRes;
import com.zalbezo.salesmate.webservices.reqres.AddNoteReq;
import com.zalbezo.salesmate.webservices.reqres.AddNoteRes;
import com.zalbezo.salesmate.webservices.reqres.AssociateProductReq;
import com.zalbezo.salesmate.webservices.reqres.AssociatedProductRes;
import com.zalbezo.salesmate.webservices.reqres.DealInfoRes;
import com.zalbezo.salesmate.webservices.reqres.DealPipelineRes;
import com.zalbezo.salesmate.webservices.reqres.DealRestoreReq;
import com.zalbezo.salesmate.webservices.reqres.DealRestoreRes;
import com.zalbezo.salesmate.webservices.reqres.DealSearchByViewRes;
import com.zalbezo.salesmate.webservices.reqres.DealSearchRes;
import com.zalbezo.salesmate.webservices.reqres.DealStageSummaryRes;
import com.zalbezo.salesmate.webservices.reqres.DeleteDealRes;
import com.zalbezo.salesmate.webservices.reqres.DetachDealReq;
import com.zalbezo.salesmate.webservices.reqres.DetachedRes;
import com.zalbezo.salesmate.webservices.reqres.FilterRes;
import com.zalbezo.salesmate.webservices.reqres.FollowerRes;
import com.zalbezo.salesmate.webservices.reqres.GeocoderRes;
import com.zalbezo.salesmate.webservices.reqres.ProductAssociatedRes;
import com.zalbezo.salesmate.webservices.reqres.UpdateDealRes;
import com.garlevia.uicomponents.exceptions.HttpException;

import java.lang.reflect.Type;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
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

public class DealService extends BaseAuthService {

    /**
     * Holds the single shared instance that getInstance creates on first use; the constructor is
     * private, so this is the only instance the class hands out.
     */
    private static DealService instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DealService getInstance() {
        if (instance == null)
            instance = new DealService();
        return instance;
    }

    /**
     * Private, so callers have to go through getInstance.
     */
    private DealService() {

    }

    /**
     * Fetches the deal pipelines and the filters for filterId together, and posts one
     * DealPipelineFilterResEvent with both results. Each source is subscribed on Schedulers.io,
     * and zip waits for one item from each before it calls the combiner. There is no observeOn, so
     * the subscriber runs on a background thread, and listeners must switch threads themselves
     * before touching views.
     */
    public Subscription loadPipelineFilters(final String filterId) {
        // holds both responses of the zipped calls
        class PipelineFilterData {
            DealPipelineRes dealPipelineRes;
            FilterRes filterRes;
            /**
             * Set true only when both results report success; otherwise both response fields stay
             * null.
             */
            boolean success;
        }

        // zip pairs the first pipeline reply with the first filter reply. If either request
        // errors, the combined stream errors too, and the error goes to the subscriber without the
        // combiner running.
        return Observable.zip(getWebService().getDealPipelines()
                        .subscribeOn(Schedulers.io()),
                getWebService().getFilters(filterId)
                        .subscribeOn(Schedulers.io()),
                new Func2<DealPipelineRes, FilterRes, PipelineFilterData>() {

                    @Override
                    public PipelineFilterData call(DealPipelineRes dealPipelineRes, FilterRes filterRes) {
                        return combinePipelineAndFilter(dealPipelineRes, filterRes);
                    }

                    // A result where only one of the two succeeds is treated like a full failure,
                    // so a listener never receives one response without the other.
                    public PipelineFilterData combinePipelineAndFilter(DealPipelineRes dealPipelineRes, FilterRes filterRes) {
                        PipelineFilterData pipelineFilterData = new PipelineFilterData();
                        if (dealPipelineRes.getResult().isSuccess() && filterRes.getResult().isSuccess()) {
                            pipelineFilterData.dealPipelineRes = dealPipelineRes;
                            pipelineFilterData.filterRes = filterRes;
                            pipelineFilterData.success = true;
                        } else pipelineFilterData.success = false;
                        return pipelineFilterData;
                    }
                }
        )
                .subscribe(new ApiSubscriber<PipelineFilterData>() {
                    @Override
                    public void onSuccess(PipelineFilterData success) {
                        // A reply that arrived but reports failure is handed to onError as a new
                        // HttpException, so it takes the subscriber's error path instead of
                        // posting a success event with null responses.
                        if (!success.success) onError(new HttpException());
                        else{
                            // On success the event carries both responses at once, taken from the
                            // combined holder.
                            DealPipelineFilterResEvent pipelineFilterResEvent = new DealPipelineFilterResEvent();
                            pipelineFilterResEvent.setDealPipelineRes(success.dealPipelineRes);
                            pipelineFilterResEvent.setFilterRes(success.filterRes);
                            eventBus.post(pipelineFilterResEvent);
                        }
                    }

                    @Override
                    public void onFailure(RestError error) {
                        // The failure event carries only the RestError; both response fields stay
                        // unset.
                        DealPipelineFilterResEvent event = new DealPipelineFilterResEvent();
                        event.setRestError(error);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Requests per-stage summaries for the pipeline pipelineId and posts them as a
     * DealStageSummaryResEvent on the main thread. The query comes from the prebuilt jsonString,
     * unless a condition or rules are given. In that case buildRulesGroup rebuilds the query and
     * overwrites jsonString.
     */
    public Subscription loadStageSummary(final String uuid, String condition, List<QueryRule> rules,
                                         String pipelineId, String jsonString) {
        // jsonString is used only when condition and rules are both null. For example, condition
        // "AND" with two rules replaces it with
        // {"group":{"operator":"AND","rules":[rule1,rule2]}}.
        if (condition != null || rules != null) {
            jsonString = buildRulesGroup(condition, rules);
        }

        Gson gson = ApiGson.getInstance().getGson();
        // Parsing the string into a Gson tree lets it be nested below as a JSON object, not as an
        // escaped string.
        JsonObject jsonObject = gson.fromJson(jsonString, JsonObject.class);
        JsonObject requestBody = new JsonObject();
        // The final body has the shape {"query":{"group":{...}}}.
        requestBody.add("query", jsonObject);

        RequestBody partBody = PartFactory.createJsonBody(requestBody.toString());

        // pipelineId travels as a separate argument of the call, not inside the JSON body.
        return getWebService().getDealStageSummary(pipelineId, partBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<DealStageSummaryRes>() {
                    @Override
                    public void onSuccess(DealStageSummaryRes success) {
                        DealStageSummaryResEvent event = new DealStageSummaryResEvent();
                        event.setDealStageSummaryRes(success);
                        // The uuid is copied into the event so a listener can match it to the call
                        // that produced it.
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onFailure(RestError error) {
                        // The failure event carries the same uuid, so a listener waiting on this
                        // request also receives its error.
                        DealStageSummaryResEvent event = new DealStageSummaryResEvent();
                        event.setRestError(error);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }


    /**
     * Loads all deal pipelines, caches the list in AppPreferences and posts a
     * DealPipelineResEvent. There is no observeOn, so the callbacks run on a background thread.
     */
    public Subscription loadDealPipelines() {
        return getWebService().getDealPipelines()
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<DealPipelineRes>() {
                    @Override
                    public void onSuccess(DealPipelineRes o) {
                        DealPipelineResEvent event = new DealPipelineResEvent();
                        event.setDealPipelineRes(o);
                        // The list is stored before the event is posted, so a listener that reads
                        // pipelines from AppPreferences on receiving the event already sees the
                        // new list.
                        AppPreferences.getInstance().setDealPipelines(o.getDealPipelineList());
                        eventBus.post(event);
                    }

                    @Override
                    public void onFailure(RestError error) {
                        // On failure the cache is left untouched, and the event carries only the
                        // error.
                        DealPipelineResEvent event = new DealPipelineResEvent();
                        event.setRestError(error);
                        eventBus.post(event);
                    }
                });
    }


    /**
     * Searches the board through a saved filter and posts a DealSearchByViewResEvent tagged with
     * uuid and page, without observeOn. The query is built by buildFilterQuery, and the filter's
     * id is sent as the view name.
     */
    public Subscription searchDealsByView(final String uuid, String searchText, final String pipelineId, String stageId, Filter filter, int pageNo, final int pageDataNumber, final int page, String fieldToBeSorted, SortOrder sortOrder) {
        // filter must be non-null: its id is the view name here, and its stored query is embedded
        // as a rule by buildFilterQuery.
        String viewName = filter.getId();
        String order;
        // Only DESCENDING maps to "desc"; every other SortOrder value becomes "asc".
        switch (sortOrder) {
            case DESCENDING:
                order = "desc";
                break;
            default:
                order = "asc";
                break;
        }
        Query query = buildFilterQuery(searchText, pipelineId, stageId, filter, fieldToBeSorted);
        // pageNo and pageDataNumber select the slice on the server. page is not sent; it is only
        // copied into the event so the listener knows which page the result fills.
        return getWebService().searchDealsBoard(query, viewName, pipelineId, pageNo, pageDataNumber, fieldToBeSorted, order)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<DealSearchByViewRes>() {
                    @Override
                    public void onSuccess(DealSearchByViewRes result) {
                        DealSearchByViewResEvent event = new DealSearchByViewResEvent();
                        event.setDealSearchByViewRes(result);
                        event.setPageNo(page);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onFailure(RestError error) {
                        DealSearchByViewResEvent event = new DealSearchByViewResEvent();
                        event.setRestError(error);
                        event.setPageNo(page);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Builds an AND group of up to three rules: the stage, the title text and the filter's stored
     * query. It then attaches the list of deal columns the board needs.
     */
    private Query buildFilterQuery(String searchText, String pipelineId, String stageId, Filter filter, String fieldToBeSorted) {

        Group.Builder groupBuilder = new Group.Builder();

        // The stage rule is added only for a non-empty stageId. Its value pairs the pipeline as
        // "group" with the stage as "value", for example {"group":"3","value":"17"}.
        if (stageId != null && !stageId.equals("")) {
            JsonObject dataObject = new JsonObject();
            dataObject.addProperty("group", pipelineId);
            dataObject.addProperty("value", stageId);
            Rule rule = new Rule("EQUALS", "pipeline", dataObject, Rule.ValueType.JSONOBJECT);
            rule.setModuleName("Deal");
            groupBuilder.addRule(rule);
        }

        // The title CONTAINS rule is skipped when searchText is null or empty.
        if (searchText != null && !searchText.equals("")) {
            Rule rule1 = new Rule("CONTAINS", "title", searchText, Rule.ValueType.STRING);
            rule1.setModuleName("Deal");
            groupBuilder.addRule(rule1);
        }

        // The filter's stored query always goes in as the last rule. The match is therefore stage
        // AND title AND saved filter, with any piece left out when its input is empty.
        Rule rule = new Rule(filter.getQuery());
        groupBuilder.addRule(rule);

        Group group = groupBuilder.build("AND");

        SearchQuery searchQuery = new SearchQuery(group);

        Query query = new Query.Builder().build(searchQuery);

        // These are the columns requested for each deal, sent in this fixed order.
        List<String> fields = new ArrayList<>();

        fields.add("id");
        fields.add("title");
        fields.add("pipeline");
        fields.add("stage");
        fields.add("dealValue");
        fields.add("status");
        fields.add("currency");
        fields.add("lastActivityAt");
        fields.add("lastCommunicationAt");
        fields.add("PrimaryContact.name");
        fields.add("PrimaryCompany.name");
        fields.add("owner");

        // The sort field has to be among the requested fields, so it is appended only when it is
        // missing. For example, "title" leaves 12 entries, while "closedDate" makes 13, with
        // closedDate last.
        boolean isExists = false;
        for (int i = 0; i < fields.size(); i++) {
            String fieldName = fields.get(i);
            if (fieldName.equals(fieldToBeSorted)) {
                isExists = true;
                break;
            }
        }
        if (!isExists)
            fields.add(fieldToBeSorted);

        query.setFields(fields);

        return query;

    }

    /**
     * Lists deals whose primary contact is any of the ids in idList, sorted by the given order.
     * The DealSearchByViewResEvent is posted on the main thread with uuid and page.
     */
    public Subscription searchDealsByIds(final String uuid, List<String> idList, int pageNo, int pageDataNumber, final int page, SortOrder sortOrder) {
        //call search api
        String order = "asc";
        // order starts as "asc" and changes only for DESCENDING.
        switch (sortOrder) {
            case DESCENDING:
                order = "desc";
                break;
            default:
                break;
        }
        Query query = buildIdsQuery(idList);
        // Only the direction is sent here, not a sort field, unlike the board search.
        return getWebService().searchDealsSorted(query, pageNo, pageDataNumber, order)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<DealSearchByViewRes>() {
                    @Override
                    public void onSuccess(DealSearchByViewRes o) {
                        DealSearchByViewResEvent event = new DealSearchByViewResEvent();
                        event.setDealSearchByViewRes(o);
                        event.setPageNo(page);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onFailure(RestError error) {
                        DealSearchByViewResEvent event = new DealSearchByViewResEvent();
                        event.setRestError(error);
                        event.setPageNo(page);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }


    /**
     * Creates one EQUALS rule on primaryContact per id and joins them with OR. For example, ids
     * ["5","9"] match deals whose primary contact is 5 or 9.
     */
    private Query buildIdsQuery(List<String> idList) {

        List<Rule> rules = new ArrayList<>();
        for (int i = 0; i < idList.size(); i++) {
            String id = idList.get(i);
            Rule rule = new Rule("EQUALS", "primaryContact", id, Rule.ValueType.STRING);
            rule.setModuleName("Deal");
            rules.add(rule);
        }
        Group group = new Group.Builder()
                .addRules(rules)
                .build("OR");

        SearchQuery searchQuery = new SearchQuery(group);
        // This column set includes isCompleted but leaves out lastCommunicationAt and owner,
        // unlike the board query.
        Query query = new Query.Builder()
                .addField("id")
                .addField("title")
                .addField("pipeline")
                .addField("stage")
                .addField("dealValue")
                .addField("status")
                .addField("currency")
                .addField("lastActivityAt")
                .addField("PrimaryContact.name")
                .addField("PrimaryCompany.name")
                .addField("isCompleted")
                .build(searchQuery);

        return query;
    }

    /**
     * Searches deals whose title or description contains text, sorted by the given order. The
     * result is posted on the main thread with uuid and page.
     */
    public Subscription searchDealsByText(final String uuid, String text, int pageNo, int pageDataNumber, final int page, SortOrder sortOrder) {

        //call search api
        String order = "asc";
        switch (sortOrder) {
            case DESCENDING:
                order = "desc";
                break;
            default:
                break;
        }
        // The query is built from text alone; pipeline, stage and filters play no part in this
        // search.
        Query query = buildTextQuery(text);
        return getWebService().searchDealsByView(query, pageNo, pageDataNumber, order)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<DealSearchByViewRes>() {
                    @Override
                    public void onSuccess(DealSearchByViewRes o) {
                        DealSearchByViewResEvent event = new DealSearchByViewResEvent();
                        event.setDealSearchByViewRes(o);
                        event.setPageNo(page);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onFailure(RestError error) {
                        DealSearchByViewResEvent event = new DealSearchByViewResEvent();
                        event.setRestError(error);
                        event.setPageNo(page);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }


    /**
     * Both rules take the same text and are joined with OR. For example, "renewal" finds a deal
     * that has the word in either its title or its description.
     */
    private Query buildTextQuery(String text) {


        Rule rule1 = new Rule("CONTAINS", "title", text, Rule.ValueType.STRING);
        rule1.setModuleName("Deal");

        Rule rule2 = new Rule("CONTAINS", "description", text, Rule.ValueType.STRING);
        rule2.setModuleName("Deal");

        Group group = new Group.Builder()
                .addRule(rule1)
                .addRule(rule2)
                .build("OR");

        SearchQuery searchQuery = new SearchQuery(group);

        Query query = new Query.Builder()
                .addField("id")
                .addField("title")
                .addField("pipeline")
                .addField("stage")
                .addField("dealValue")
                .addField("status")
                .addField("currency")
                .addField("lastActivityAt")
                .addField("PrimaryContact.name")
                .addField("PrimaryCompany.name")
                .addField("isCompleted")
                .build(searchQuery);

        return query;

    }

    /**
     * Searches a pipeline board with ad hoc QueryRules instead of a saved filter. The rules are
     * serialized to JSON and sent as a raw body, and the result is posted on the main thread with
     * uuid and page.
     */
    public Subscription searchDealsByRules(final String uuid, String searchText, final String pipelineId, String stageId, String condition, List<QueryRule> queryRules, int pageNo, int pageDataNumber, final int page, String fieldToBeSorted, SortOrder sortOrder) {

        String order = "asc";
        // The sort direction is mapped the same way as in the other searches: "desc" only for
        // DESCENDING.
        switch (sortOrder) {
            case DESCENDING:
                order = "desc";
                break;
            default:
                break;
        }

        //building rule group
        String rules = buildRulesGroup(condition, queryRules);

        // buildFilterJson nests the serialized rules inside an AND group, next to the optional
        // title and stage rules.
        JSONObject jsonObject = buildFilterJson(searchText, pipelineId, stageId, rules, fieldToBeSorted);

        // The request goes out as a raw JSON body, because the query was built as JSON text rather
        // than as Query objects.
        RequestBody partBody = PartFactory.createJsonBody(jsonObject.toString());
        // pipelineId is used twice: inside the stage rule and as a separate call argument.
        return getWebService().searchDealsByPipeline(partBody, pipelineId, pageNo, pageDataNumber, fieldToBeSorted, order)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<DealSearchByViewRes>() {
                    @Override
                    public void onSuccess(DealSearchByViewRes o) {
                        DealSearchByViewResEvent event = new DealSearchByViewResEvent();
                        event.setDealSearchByViewRes(o);
                        event.setPageNo(page);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onFailure(RestError error) {
                        DealSearchByViewResEvent event = new DealSearchByViewResEvent();
                        event.setRestError(error);
                        event.setPageNo(page);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }


    /**
     * Serializes the rules into {"group":{"operator":condition,"rules":[...]}}. Each rule becomes
     * {"condition","moduleName":"Deal","field":{"fieldName"},"data"}, and the data type of the
     * rule's form field decides whether and how "data" is written.
     */
    private String buildRulesGroup(String condition, List<QueryRule> queryRules) {
        JsonArray ruleArray = new JsonArray();
        for (int i = 0; i < queryRules.size(); i++) {

            QueryRule queryRule = queryRules.get(i);
            FormField formField = queryRule.getFormField();
            FieldDataType fieldDataType = formField.getDataType();
            FieldOptionCondition ruleCondition = queryRule.getCondition();

            JsonObject ruleObject = new JsonObject();
            // The condition's value field is what gets sent, not the enum constant's name.
            ruleObject.addProperty("condition", ruleCondition.value);
            ruleObject.addProperty("moduleName", "Deal");

            JsonObject fieldObject = new JsonObject();
            fieldObject.addProperty("fieldName", formField.getFieldName());
            ruleObject.add("field", fieldObject);

            // A data type listed in neither branch produces a rule with no "data" property.
            switch (fieldDataType) {
                case MULTI_SELECT:
                case TAG: {

                    // For multi-select and tag fields, only IS and IS_NOT carry data; any other
                    // condition leaves "data" out.
                    switch (ruleCondition) {
                        case IS:
                        case IS_NOT: {
                            JsonArray jsonArray = null;
                            String valueToSend = queryRule.getValueToSend();
                            // The comma-separated value becomes a JSON array: "a,b" gives
                            // ["a","b"]. split does not trim, so "a, b" gives ["a"," b"]. An empty
                            // string leaves jsonArray null, which Gson's JsonObject stores as a
                            // JSON null under "data".
                            if (!valueToSend.equals("")) {
                                List<String> array = Arrays.asList(valueToSend.split(","));
                                Gson gson = ApiGson.getInstance().getGson();
                                // The TypeToken gives Gson the List<String> element type for
                                // serializing.
                                Type type = new TypeToken<List<String>>() {
                                }.getType();
                                jsonArray = gson.toJsonTree(array, type).getAsJsonArray();
                            }
                            ruleObject.add("data", jsonArray);
                            break;
                        }

                    }
                    break;
                }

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

                    // Scalar, date, select and lookup types all send the value as a single JSON
                    // string, numbers included: a value of 250 is sent as "250".
                    String value = queryRule.getValueToSend();
                    ruleObject.addProperty("data", value);
                    break;

            }
            ruleArray.add(ruleObject);
        }
        JsonObject groupObject = new JsonObject();
        // The caller's condition becomes the operator that joins every rule in the array.
        groupObject.addProperty("operator", condition);
        groupObject.add("rules", ruleArray);
        JsonObject rulesObject = new JsonObject();
        // The group is wrapped in an outer object, so the returned text always starts with a
        // "group" key, even when queryRules is empty.
        rulesObject.add("group", groupObject);

        return rulesObject.toString();
    }

    /**
     * Builds the body for searchDealsByRules with org.json. The shape is
     * {"query":{"group":{"operator":"AND","rules":[title rule?, stage rule?, rules
     * group]}},"fields":[...]}.
     */
    private JSONObject buildFilterJson(String searchText, String pipelineId, String stageId, String rulesString, String fieldToBeSorted) {

        JSONObject filterObject = new JSONObject();

        try {
            // searchRule is always filled in, but it is added to the array only when searchText is
            // non-empty.
            JSONObject searchRule = new JSONObject();
            JSONObject pipelineRule = new JSONObject();

            searchRule.put("condition", "CONTAINS");
            searchRule.put("moduleName", "Deal");
            searchRule.put("data", searchText);

            JSONObject ruleObject1 = new JSONObject();
            ruleObject1.put("fieldName", "title");
            searchRule.put("field", ruleObject1);

            JSONArray newRuleArray = new JSONArray();
            // put at index 0 on the still-empty array makes the title rule the first entry.
            if (!searchText.equals(""))
                newRuleArray.put(0, searchRule);

            // This stage rule mirrors the one in buildFilterQuery, written with org.json: the
            // pipeline as "group" and the stage as "value".
            if (stageId != null && !stageId.equals("")) {
                pipelineRule.put("condition", "EQUALS");
                pipelineRule.put("moduleName", "Deal");

                JSONObject dataObject = new JSONObject();
                dataObject.put("group", pipelineId);
                dataObject.put("value", stageId);
                pipelineRule.put("data", dataObject);

                JSONObject ruleObject2 = new JSONObject();
                ruleObject2.put("fieldName", "pipeline");
                pipelineRule.put("field", ruleObject2);
                newRuleArray.put(pipelineRule);
            }

            // The whole group string from buildRulesGroup is parsed here. The next line adds it as
            // one element, so the caller's rules sit as a nested group inside the AND list.
            JSONObject ruleObject = new JSONObject(rulesString);

            // Index length() is the next free slot, so this appends after the optional title and
            // stage rules.
            newRuleArray.put(newRuleArray.length(), ruleObject);

            JSONObject groupObject = new JSONObject();
            groupObject.put("operator", "AND");
            groupObject.put("rules", newRuleArray);

            JSONObject queryObject = new JSONObject();
            queryObject.put("group", groupObject);

            // This list has 11 columns: there is no owner, and stage comes after currency, unlike
            // buildFilterQuery.
            JSONArray fieldArray = new JSONArray();
            fieldArray.put("id");
            fieldArray.put("title");
            fieldArray.put("pipeline");
            fieldArray.put("dealValue");
            fieldArray.put("status");
            fieldArray.put("currency");
            fieldArray.put("stage");
            fieldArray.put("lastActivityAt");
            fieldArray.put("lastCommunicationAt");
            fieldArray.put("PrimaryContact.name");
            fieldArray.put("PrimaryCompany.name");

            // The same sort-field check as in buildFilterQuery: the field is appended only if it
            // is not listed yet.
            boolean isExists = false;
            for (int i = 0; i < fieldArray.length(); i++) {
                String fieldName = fieldArray.getString(i);
                if (fieldName.equals(fieldToBeSorted)) {
                    isExists = true;
                    break;
                }
            }
            if (!isExists)
                fieldArray.put(fieldToBeSorted);

            filterObject.put("query", queryObject);
            filterObject.put("fields", fieldArray);

        } catch (JSONException e) {
            // A JSONException is printed and swallowed, and the object is returned as filled so
            // far. Because "query" and "fields" are put last, a failure such as an unparsable
            // rulesString returns an empty {}.
            e.printStackTrace();
        }
        return filterObject;
    }

    /**
     * Loads one deal and attaches its values to the app's deal field definitions. It posts a
     * DealInfoResEvent tagged with uuid, without observeOn.
     */
    public Subscription loadDealInfo(final String uuid, String id) {
        return getWebService().getDealInfo(id, true)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<DealInfoRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        DealInfoResEvent event = new DealInfoResEvent();
                        event.setRestError(error);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(DealInfoRes dealInfoRes) {
                        // The field definitions come from the editable-field data cached in
                        // AppPreferences, which has to be loaded before this reply arrives.
                        List<FormField> dealFields = AppPreferences.getInstance().getEditableFieldRes().getDealFieldList();
                        Map<String, ValueField> valueFieldMap = dealInfoRes.getFormValueFieldMap();

                        // A LinkedHashMap keeps the order of the definitions, so consumers see
                        // fields in the cached order, not in reply order.
                        Map<String, FormField> fieldMap = new LinkedHashMap<String, FormField>();

                        for (int i = 0; i < dealFields.size(); i++) {
                            FormField field = dealFields.get(i);
                            // System fields are left out of the map. A non-system field without a
                            // value in the reply is still included, with its field object
                            // unchanged.
                            if (!field.isSystem()) {
                                ValueField valueField = valueFieldMap.get(field.getFieldName());
                                if (valueField != null) field.setValueField(valueField);
                                fieldMap.put(field.getFieldName(), field);
                            }
                        }

                        // The map is stored on the response itself, so listeners get values and
                        // definitions in one object.
                        DealInfoResEvent event = new DealInfoResEvent();
                        dealInfoRes.setFormFieldMap(fieldMap);
                        event.setDealInfoRes(dealInfoRes);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }


    /**
     * Loads the products associated with a deal and posts a DealAssociatedProductResEvent with
     * uuid on the main thread.
     */
    public Subscription loadDealProducts(final String uuid, String id) {

        return getWebService().getAssociatedProducts(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AssociatedProductRes>() {
                    @Override
                    public void onSuccess(AssociatedProductRes o) {
                        DealAssociatedProductResEvent event = new DealAssociatedProductResEvent();
                        event.setUuid(uuid);
                        event.setProductRes(o);
                        eventBus.post(event);
                    }

                    @Override
                    public void onFailure(RestError error) {
                        DealAssociatedProductResEvent event = new DealAssociatedProductResEvent();
                        event.setUuid(uuid);
                        event.setRestError(error);
                        eventBus.post(event);
                    }
                });

    }

    /**
     * Links products to a deal through updateDealWithProduct. The success event carries only uuid;
     * the ProductAssociatedRes body is not passed on.
     */
    public Subscription associateProduct(final String uuid, String id, AssociateProductReq req) {

        return getWebService().updateDealWithProduct(id, req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ProductAssociatedRes>() {
                    @Override
                    public void onSuccess(ProductAssociatedRes o) {
                        ProductAssociatedResEvent event = new ProductAssociatedResEvent();
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onFailure(RestError error) {
                        ProductAssociatedResEvent event = new ProductAssociatedResEvent();
                        event.setUuid(uuid);
                        event.setRestError(error);
                        eventBus.post(event);
                    }
                });

    }

    /**
     * Posts the same ProductAssociatedResEvent as associateProduct but calls updateDealProducts,
     * so listeners can tell the two apart only by uuid.
     */
    public Subscription updateProductAssociation(final String uuid, String id, AssociateProductReq req) {
        return getWebService().updateDealProducts(id, req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ProductAssociatedRes>() {
                    @Override
                    public void onSuccess(ProductAssociatedRes o) {
                        ProductAssociatedResEvent event = new ProductAssociatedResEvent();
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onFailure(RestError error) {
                        ProductAssociatedResEvent event = new ProductAssociatedResEvent();
                        event.setUuid(uuid);
                        event.setRestError(error);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Works like loadDealInfo, with three differences: it calls getDealWithLookups, it builds the
     * field map through FormFieldHelper, and it posts the event without a uuid.
     */
    public Subscription loadDealInfoWithFields(String id) {

        return getWebService().getDealWithLookups(id)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<DealInfoRes>() {
                    @Override
                    public void onSuccess(DealInfoRes dealInfoRes) {
                        List<FormField> dealFields = AppPreferences.getInstance().getEditableFieldRes().getDealFieldList();
                        Map<String, ValueField> valueFieldMap = dealInfoRes.getFormValueFieldMap();
                        Map<String, FormField> fieldMap = FormFieldHelper.getInstance().buildFieldMap(dealFields, valueFieldMap);
                        DealInfoResEvent event = new DealInfoResEvent();
                        dealInfoRes.setFormFieldMap(fieldMap);
                        event.setDealInfoRes(dealInfoRes);
                        eventBus.post(event);
                    }

                    @Override
                    public void onFailure(RestError error) {
                        DealInfoResEvent event = new DealInfoResEvent();
                        event.setRestError(error);
                        eventBus.post(event);
                    }
                });
    }


    /**
     * Creates a deal from the caller's JSON, which is modified in place. Followers are added when
     * both lists are given, and coordinates, when present, are reverse-geocoded into
     * createdAddress before the create request. The result is posted as an AddDealResEvent on the
     * main thread.
     */
    public Subscription createDeal(final JsonObject deal, List<Teammate> teamMates, List<ParticipantContact> participantContactList) {


        // Followers are added only when both lists are non-null. Two empty lists still add
        // "followers": [].
        if (teamMates != null && participantContactList != null) {
            JsonArray jsonArray = buildFollowersArray(teamMates, participantContactList);
            deal.add("followers", jsonArray);

        }

        // The body is serialized now, so anything added to deal after this point is not part of
        // it.
        RequestBody partBody = RequestBody.create(MediaType.parse("application/json"), deal.toString());

        Observable<AddDealRes> observable = getWebService().createDeal(partBody);

        // Only createdLatitude is checked, but createdLongitude is read as well, so both keys must
        // be present together.
        if (deal.has("createdLatitude")) { //if location is being sent
            // For example, latitude "12.97" and longitude "77.59" give "12.97,77.59".
            String latlng = deal.get("createdLatitude").getAsString() + "," + deal.get("createdLongitude").getAsString();
            String googleApiKey = AppPreferences.getInstance().getApiKey();

            // The plain create observable is replaced. The subscription below therefore runs the
            // geocode request first and then creates the deal from its result.
            observable = RetrofitProvider.getInstance().getGoogleApi().geocode(latlng, googleApiKey)
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Func1<GeocoderRes, Observable<AddDealRes>>() {
                        @Override
                        public Observable<AddDealRes> call(GeocoderRes res) {
                            return geocodeAndCreate(res);
                        }

                        public Observable<AddDealRes> geocodeAndCreate(GeocoderRes res) {
                            // The address is added only when the geocoder reply succeeds and has a
                            // result; otherwise the deal is still created, without createdAddress.
                            if (res.isSuccess()) {
                                Geocoder geocoder = res.getGeocoder();
                                if (geocoder != null) {
                                    String formatted_address = geocoder.getFormattedAddress();
                                    deal.addProperty("createdAddress", formatted_address);
                                }
                            }

                            //create deal
                            RequestBody partBody = RequestBody.create(MediaType.parse("application/json"), deal.toString());
                            // The body is serialized again here, because the one built earlier
                            // does not include createdAddress.
                            return getWebService().createDeal(partBody);
                        }
                    });

        }

        // Both paths end in the same subscriber. In the location case, a geocode error reaches it
        // as well.
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AddDealRes>() {
                    @Override
                    public void onSuccess(AddDealRes o) {
                        AddDealResEvent event = new AddDealResEvent();
                        event.setAddDealRes(o);
                        eventBus.post(event);

                    }

                    @Override
                    public void onFailure(RestError error) {
                        AddDealResEvent event = new AddDealResEvent();
                        event.setRestError(error);
                        eventBus.post(event);
                    }
                });

    }

    /**
     * Turns each teammate into {"userId":int,"isOwner":assigned} and each contact into
     * {"contactId":int}, with teammates first. For example, teammate "42" marked assigned gives
     * {"userId":42,"isOwner":true}. Integer.parseInt throws NumberFormatException for a
     * non-numeric id, which stops the caller before any request is sent.
     */
    private JsonArray buildFollowersArray(List<Teammate> teamMates, List<ParticipantContact> participantContactList) {
        JsonArray jsonArray = new JsonArray();

        if (teamMates != null && teamMates.size() > 0) {
            for (int i = 0; i < teamMates.size(); i++) {
                Teammate teammate = teamMates.get(i);
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("userId", Integer.parseInt(teammate.getUserId()));
                jsonObject.addProperty("isOwner", teammate.isAssigned());
                jsonArray.add(jsonObject);
            }
        }

        if (participantContactList != null && participantContactList.size() > 0) {
            for (int i = 0; i < participantContactList.size(); i++) {
                ParticipantContact participantContact = participantContactList.get(i);
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("contactId", Integer.parseInt(participantContact.getUserId()));
                jsonArray.add(jsonObject);
            }
        }

        return jsonArray;
    }

    /**
     * Fetches a deal's followers from a full URL and returns the result through callback on the
     * main thread, not through eventBus. callback receives either the response or the error.
     */
    public Subscription loadFollowers(String id, final DealFollowerCallback callback) {
        String url = RetrofitProvider.getInstance().getBaseUrl()+"/"+AppPreferences.getInstance().getApiVersion()+"/";
        // The URL is the base, a slash, the API version and a slash, followed by
        // "deals/<id>/followers". For example, base B, version V and id 7 give
        // "B/V/deals/7/followers".
        String viewUrl = String.format("%sdeals/%s/followers", url, id);
        return getWebService().fetchFollowers(viewUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<FollowerRes>() {
                    @Override
                    public void onSuccess(FollowerRes o) {
                        FollowerResEvent event = new FollowerResEvent();
                        event.setFollowerRes(o);
                        callback.onFollowerResult(event);

                    }

                    @Override
                    public void onFailure(RestError error) {
                        FollowerResEvent event = new FollowerResEvent();
                        event.setRestError(error);
                        callback.onFollowerResult(event);
                    }
                });
    }

    /**
     * Sends the same followers request as loadFollowers, but posts the FollowerResEvent on
     * eventBus, and without observeOn.
     */
    public Subscription loadFollowerList(String id) {

        String url = RetrofitProvider.getInstance().getBaseUrl()+"/"+AppPreferences.getInstance().getApiVersion()+"/";
        String viewUrl = String.format("%sdeals/%s/followers", url, id);
        return getWebService().fetchFollowers(viewUrl)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<FollowerRes>() {
                    @Override
                    public void onSuccess(FollowerRes o) {
                        FollowerResEvent event = new FollowerResEvent();
                        event.setFollowerRes(o);
                        eventBus.post(event);

                    }

                    @Override
                    public void onFailure(RestError error) {
                        FollowerResEvent event = new FollowerResEvent();
                        event.setRestError(error);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Changes the stage with an empty uuid, so listeners cannot match the resulting
     * DealStageUpdateEvent to a caller by uuid.
     */
    public Subscription changeDealStage(String dealId, String stageId) {
        return updateDealStage("", dealId, stageId);

    }

    /**
     * Sends a partial update whose body is only {"stage":stageId}, and posts a
     * DealStageUpdateEvent with uuid from a background thread.
     */
    public Subscription updateDealStage(final String uuid, String dealId, String stageId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("stage", stageId);

        RequestBody partBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        return getWebService().updateDeal(dealId, partBody)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<UpdateDealRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        DealStageUpdateEvent event = new DealStageUpdateEvent();
                        event.setRestError(error);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(UpdateDealRes updateDealRes) {
                        DealStageUpdateEvent event = new DealStageUpdateEvent();
                        event.setUpdateDealRes(updateDealRes);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Sends the caller's deal JSON as an update to dealId, adding followers the same way
     * createDeal does, and posts an UpdateDealResEvent without observeOn.
     */
    public Subscription updateDeal(String dealId, JsonObject deal, List<Teammate> teamMates, List<ParticipantContact> participantContactList) {

        // When either list is null, the body carries no "followers" key at all.
        if (teamMates != null && participantContactList != null) {
            JsonArray jsonArray = buildFollowersArray(teamMates, participantContactList);
            deal.add("followers", jsonArray);
        }

        RequestBody partBody = RequestBody.create(MediaType.parse("application/json"), deal.toString());

        return getWebService().updateDeal(dealId, partBody)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<UpdateDealRes>() {
                    @Override
                    public void onSuccess(UpdateDealRes o) {
                        UpdateDealResEvent event = new UpdateDealResEvent();
                        event.setUpdateDealRes(o);
                        eventBus.post(event);

                    }

                    @Override
                    public void onFailure(RestError error) {
                        UpdateDealResEvent event = new UpdateDealResEvent();
                        event.setRestError(error);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Deletes a deal by id and posts a DeleteDealResEvent with the response or the error, from a
     * background thread.
     */
    public Subscription deleteDeal(String id) {
        return getWebService().deleteDeal(id)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<DeleteDealRes>() {
                    @Override
                    public void onSuccess(DeleteDealRes o) {
                        DeleteDealResEvent event = new DeleteDealResEvent();
                        event.setDeleteDealRes(o);
                        eventBus.post(event);
                    }

                    @Override
                    public void onFailure(RestError error) {
                        DeleteDealResEvent event = new DeleteDealResEvent();
                        event.setRestError(error);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Sends only {"status":status.value}. Listeners receive the same UpdateDealResEvent as for a
     * full update.
     */
    public Subscription updateDealStatus(String id, Deal.DealStatus status) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("status", status.value);

        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        return getWebService().updateDeal(id, jsonBody)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<UpdateDealRes>() {
                    @Override
                    public void onSuccess(UpdateDealRes o) {
                        UpdateDealResEvent event = new UpdateDealResEvent();
                        event.setUpdateDealRes(o);
                        eventBus.post(event);

                    }

                    @Override
                    public void onFailure(RestError error) {
                        UpdateDealResEvent event = new UpdateDealResEvent();
                        event.setRestError(error);
                        eventBus.post(event);

                    }
                });
    }

    /**
     * The arguments are passed to updateDealClosure in note, lostReason order, the reverse of this
     * method's own parameter order.
     */
    public Subscription markDealLost(String id, String lostReason, String note, String closedDate) {
        return updateDealClosure(id, note, lostReason, Deal.DealStatus.LOST, closedDate);
    }

    /**
     * Passes an empty lost reason, so the won update carries no lostReason key.
     */
    public Subscription markDealWon(String id, String note, String closedDate) {
        return updateDealClosure(id, note, "", Deal.DealStatus.WON, closedDate);
    }

    /**
     * Closes a deal with a status and a closed date. A blank note sends one update; otherwise the
     * update and a pinned note are sent together and zipped. Both paths post an UpdateDealResEvent
     * from a background thread.
     */
    public Subscription updateDealClosure(final String id, final String note, final String lostReason, Deal.DealStatus status, String closedDate) {
        // A note made only of whitespace counts as blank and skips the note request.
        boolean isNoteBlank = note.trim().equals("");
        if (isNoteBlank) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("status", status.value);
            jsonObject.addProperty("closedDate", closedDate);
            // lostReason is included only when it is non-empty.
            if (!lostReason.equals(""))
                jsonObject.addProperty("lostReason", lostReason);

            RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

            return getWebService().updateDeal(id, jsonBody)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ApiSubscriber<UpdateDealRes>() {
                        @Override
                        public void onSuccess(UpdateDealRes o) {
                            UpdateDealResEvent event = new UpdateDealResEvent();
                            event.setUpdateDealRes(o);
                            eventBus.post(event);

                        }

                        @Override
                        public void onFailure(RestError error) {
                            UpdateDealResEvent event = new UpdateDealResEvent();
                            event.setRestError(error);
                            eventBus.post(event);

                        }
                    });

        } else {
            // holds both responses of the zipped update and note calls
            class NoteUpdateData {
                /**
                 * Set only when both results succeed; otherwise all fields stay at their defaults.
                 */
                AddNoteRes addNoteRes;
                UpdateDealRes updateDealRes;
                boolean success;
            }

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("status", status.value);
            jsonObject.addProperty("closedDate", closedDate);
            if (!lostReason.equals(""))
                jsonObject.addProperty("lostReason", lostReason);

            RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

            Observable<UpdateDealRes> updateDealResObservable = getWebService().updateDeal(id, jsonBody);

            // The note is filed under the id of the Deal module from AppPreferences, so that
            // module must be cached there.
            Module dealModule = AppPreferences.getInstance().getModuleByName("Deal");
            AddNoteReq addNoteReq = new AddNoteReq();
            addNoteReq.setPinned(true);
            addNoteReq.setNote(note);
            Observable<AddNoteRes> addNoteResObservable = getWebService().addNote(dealModule.getId(), id, addNoteReq);

            // zipWith waits for one reply from each request and emits a single combined item.
            Observable<NoteUpdateData> zip = updateDealResObservable.zipWith(addNoteResObservable,
                    new Func2<UpdateDealRes, AddNoteRes, NoteUpdateData>() {
                        @Override
                        public NoteUpdateData call(UpdateDealRes updateDealRes, AddNoteRes addNoteRes) {
                            return combineNoteAndUpdate(updateDealRes, addNoteRes);
                        }

                        public NoteUpdateData combineNoteAndUpdate(UpdateDealRes updateDealRes, AddNoteRes addNoteRes) {
                            NoteUpdateData noteAddData = new NoteUpdateData();
                            // Success needs both results. If only one reports success, the event
                            // carries an error, even though the other request was still sent.
                            if (updateDealRes.getResult().isSuccess()
                                    && addNoteRes.getResult().isSuccess()) {
                                noteAddData.success = true;
                                noteAddData.addNoteRes = addNoteRes;
                                noteAddData.updateDealRes = updateDealRes;
                            } else noteAddData.success = false;

                            return noteAddData;
                        }
                    });


            // There is no observeOn, so the subscriber runs on a background thread.
            return zip.subscribeOn(Schedulers.io())
                    .subscribe(new ApiSubscriber<NoteUpdateData>() {
                        @Override
                        public void onSuccess(NoteUpdateData noteAddData) {
                            if (noteAddData.success) {
                                UpdateDealResEvent event = new UpdateDealResEvent();
                                // Only the update response goes into the event; the note response
                                // is kept in the holder but not posted.
                                event.setUpdateDealRes(noteAddData.updateDealRes);
                                eventBus.post(event);
                            } else {
                                // A reply that reports failure goes to onError as a new
                                // HttpException, so it follows the same error path as a failed
                                // request.
                                onError(new HttpException());
                            }
                        }

                        @Override
                        public void onFailure(RestError error) {
                            UpdateDealResEvent event = new UpdateDealResEvent();
                            event.setRestError(error);
                            eventBus.post(event);
                        }
                    });
        }
    }

    /**
     * Lists the deals whose primary company or primary contact has the given id, one page at a
     * time, and posts a DealSearchResEvent with uuid from a background thread.
     */
    public Subscription searchDealsByContact(final String uuid, int pageNumber, int pageDataNumber, int start, AbstractMap.SimpleEntry<String, String> contactIdAndOwnerNameEntry, AbstractMap.SimpleEntry<String, String> companyIdAndOwnerNameEntry) {

        String contactOrCompanyId, fieldName;
        Group.Builder groupBuilder = new Group.Builder();
        // The company entry takes precedence when both are given. Only the keys (the ids) are
        // used. When the company entry is null, the contact entry must be non-null.
        if (companyIdAndOwnerNameEntry != null) {
            contactOrCompanyId = companyIdAndOwnerNameEntry.getKey();
            fieldName = "primaryCompany";
        } else {
            contactOrCompanyId = contactIdAndOwnerNameEntry.getKey();
            fieldName = "primaryContact";
        }
        // This rule compares the id as an integer, and its module name is passed directly in the
        // constructor.
        Rule rule = new Rule("EQUALS", fieldName, contactOrCompanyId, Rule.ValueType.INTEGER, "Deal");

        // The single rule still goes inside an AND group, because SearchQuery takes a Group.
        Group group = groupBuilder.addRule(rule).build("AND");

        SearchQuery searchQuery = new SearchQuery(group);
        Query query = new Query.Builder()
                .addField("id")
                .addField("title")
                .addField("pipeline")
                .addField("dealValue")
                .addField("status")
                .addField("stage")
                .addField("currency")
                .addField("lastActivityAt")
                .addField("lastCommunicationAt")
                .addField("PrimaryContact.name")
                .addField("PrimaryCompany.name")
                .build(searchQuery);

        // No sort order is sent for this search.
        return getWebService().searchDeals(query, pageNumber, pageDataNumber)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<DealSearchRes>() {
                    @Override
                    public void onSuccess(DealSearchRes o) {
                        DealSearchResEvent event = new DealSearchResEvent();
                        event.setUuid(uuid);
                        event.setDealSearchRes(o);
                        eventBus.post(event);
                    }

                    @Override
                    public void onFailure(RestError error) {
                        DealSearchResEvent event = new DealSearchResEvent();
                        event.setUuid(uuid);
                        event.setRestError(error);
                        eventBus.post(event);

                    }
                });
    }

    /**
     * Sends dealId for containerId through detachThreadDeal and posts an AttachDealResEvent with
     * uuid on the main thread. The response body is not passed on.
     */
    public Subscription attachDeal(final String uuid, String containerId, String dealId) {

        DetachDealReq detachDealReq = new DetachDealReq();
        detachDealReq.setDealId(dealId);

        // The body is a DetachDealReq holding only the deal id; the same request type is also used
        // for attaching.
        return getWebService().detachThreadDeal(containerId, detachDealReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<DetachedRes>() {
                    @Override
                    public void onSuccess(DetachedRes o) {
                        AttachDealResEvent event = new AttachDealResEvent();
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onFailure(RestError error) {
                        AttachDealResEvent event = new AttachDealResEvent();
                        event.setRestError(error);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Sends dealId with ownerId and contactId through associateAutomationThreadDeal and posts an
     * AttachDealResEvent with uuid on the main thread.
     */
    public Subscription attachDealToContact(final String uuid, String ownerId, String contactId, String dealId) {

        DetachDealReq detachDealReq = new DetachDealReq();
        detachDealReq.setDealId(dealId);

        return getWebService().associateAutomationThreadDeal(ownerId, contactId, detachDealReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<DetachedRes>() {
                    @Override
                    public void onSuccess(DetachedRes o) {
                        AttachDealResEvent event = new AttachDealResEvent();
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onFailure(RestError error) {
                        AttachDealResEvent event = new AttachDealResEvent();
                        event.setRestError(error);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Sends dealId for containerId through disassociateThreadDeal and posts a DetachedDealResEvent
     * with uuid on the main thread.
     */
    public Subscription detachDeal(final String uuid, String containerId, String dealId) {
        DetachDealReq detachDealReq = new DetachDealReq();
        detachDealReq.setDealId(dealId);

        return getWebService().disassociateThreadDeal(containerId, detachDealReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<DetachedRes>() {
                    @Override
                    public void onSuccess(DetachedRes o) {
                        DetachedDealResEvent event = new DetachedDealResEvent();
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onFailure(RestError error) {
                        DetachedDealResEvent event = new DetachedDealResEvent();
                        event.setRestError(error);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Passes itemId and dealId directly, with no request body, and posts a DetachedDealResEvent
     * with uuid on the main thread.
     */
    public Subscription detachDealItem(final String uuid, String itemId, String dealId) {
        return getWebService().detachAutomationThreadDeal(itemId, dealId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<DetachedRes>() {
                    @Override
                    public void onSuccess(DetachedRes o) {
                        DetachedDealResEvent event = new DetachedDealResEvent();
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onFailure(RestError error) {
                        DetachedDealResEvent event = new DetachedDealResEvent();
                        event.setRestError(error);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Sends dealId for contactId through associateConversationDeal and posts the same
     * AttachDealResEvent as the attach methods.
     */
    public Subscription moveDeal(final String uuid, String contactId, String dealId) {
        DetachDealReq detachDealReq = new DetachDealReq();
        detachDealReq.setDealId(dealId);

        return getWebService().associateConversationDeal(contactId, detachDealReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<DetachedRes>() {
                    @Override
                    public void onSuccess(DetachedRes o) {
                        AttachDealResEvent event = new AttachDealResEvent();
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onFailure(RestError error) {
                        AttachDealResEvent event = new AttachDealResEvent();
                        event.setRestError(error);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Sends dealId for contactId through disassociateConversationDeal and posts a
     * DetachedDealResEvent with uuid on the main thread.
     */
    public Subscription removeDealAssociation(final String uuid, String contactId, String dealId) {
        DetachDealReq detachDealReq = new DetachDealReq();
        detachDealReq.setDealId(dealId);

        return getWebService().disassociateConversationDeal(contactId, detachDealReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<DetachedRes>() {
                    @Override
                    public void onSuccess(DetachedRes o) {
                        DetachedDealResEvent event = new DetachedDealResEvent();
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onFailure(RestError error) {
                        DetachedDealResEvent event = new DetachedDealResEvent();
                        event.setRestError(error);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Runs a keyword search through searchParticipantDeals and posts a DealSearchResEvent with
     * uuid from a background thread. Here page is sent to the server, not echoed in the event.
     */
    public Subscription searchDeals(final String uuid, String keyword, int page, int pageDataLimit) {

        return getWebService().searchParticipantDeals(keyword, page, pageDataLimit)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<DealSearchRes>() {
                    @Override
                    public void onSuccess(DealSearchRes o) {
                        DealSearchResEvent event = new DealSearchResEvent();
                        event.setUuid(uuid);
                        event.setDealSearchRes(o);
                        eventBus.post(event);
                    }

                    @Override
                    public void onFailure(RestError error) {
                        DealSearchResEvent event = new DealSearchResEvent();
                        event.setUuid(uuid);
                        event.setRestError(error);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Restores the deals with the given integer ids in a single request and posts a
     * DealRestoreEvent with the response or the error.
     */
    public Subscription restoreDeals(List<Integer> dealIdList) {
        DealRestoreReq dealRestoreReq = new DealRestoreReq();
        dealRestoreReq.setDealIdList(dealIdList);

        return getWebService().restoreDeals(dealRestoreReq)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<DealRestoreRes>() {
                    @Override
                    public void onSuccess(DealRestoreRes o) {
                        DealRestoreEvent event = new DealRestoreEvent();
                        event.setRes(o);
                        eventBus.post(event);
                    }

                    @Override
                    public void onFailure(RestError error) {
                        DealRestoreEvent event = new DealRestoreEvent();
                        event.setRestError(error);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Receives the single FollowerResEvent from loadFollowers on the main thread. The event holds
     * either a FollowerRes or a RestError.
     */
    public interface DealFollowerCallback {
        void onFollowerResult(FollowerResEvent event);
    }

}
