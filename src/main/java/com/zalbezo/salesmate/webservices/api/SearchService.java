/*
 * Runs the app's search and lookup requests through one shared instance. Most methods start a web
 * call on the io scheduler, receive it on the Android main thread and post an event holding either
 * the response or a RestError, tagged with the caller's uuid where one is given. getTags and
 * getClearBitCompanies instead block the calling thread and return a list. fetchLookup builds an
 * absolute URL from a FieldOptionLookup, parses the raw JSON into LookUpEntry objects on io and
 * reports through a LookupCallback. loadRecentSearches zips two requests into a RecentSearchBundle
 * and flattens it into one list with section headers.
 */
package com.zalbezo.salesmate.webservices.api;

import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.webservices.RetrofitProvider;
import com.zalbezo.salesmate.webservices.events.CompanyMultiLookUpRecordResEvent;
import com.zalbezo.salesmate.webservices.events.CompanyMultiLookUpRelatedRecordResEvent;
import com.zalbezo.salesmate.webservices.events.ContactMultiLookUpRecordResEvent;
import com.zalbezo.salesmate.webservices.events.ContactMultiLookUpRelatedRecordResEvent;
import com.zalbezo.salesmate.webservices.events.DealMultiLookUpRelatedRecordResEvent;
import com.zalbezo.salesmate.webservices.events.GlobalSearchResEvent;
import com.zalbezo.salesmate.webservices.events.LookupResEvent;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.garlevia.uicomponents.exceptions.HttpException;
import com.zalbezo.salesmate.webservices.events.TaskMultiLookUpRelatedRecordResEvent;
import com.zalbezo.salesmate.webservices.events.UserMultiLookUpRelatedRecordResEvent;
import com.zalbezo.salesmate.webservices.models.ClearBitCompany;
import com.zalbezo.salesmate.webservices.models.FieldOptionLookup;
import com.zalbezo.salesmate.webservices.models.GlobalSearchRecordType;
import com.zalbezo.salesmate.webservices.models.GlobalSearchResult;
import com.zalbezo.salesmate.webservices.models.LookUpEntry;
import com.zalbezo.salesmate.webservices.models.RecentSearch;
import com.zalbezo.salesmate.webservices.models.RecentViewedRecord;
import com.zalbezo.salesmate.webservices.models.Result;
import com.zalbezo.salesmate.webservices.models.Tag;
import com.zalbezo.salesmate.webservices.reqres.ClearBitCompanyRes;
import com.zalbezo.salesmate.webservices.reqres.CompanyMultiLookUpRecordRes;
import com.zalbezo.salesmate.webservices.reqres.CompanyMultiLookUpRelatedRecordRes;
import com.zalbezo.salesmate.webservices.reqres.ContactMultiLookUpRecordRes;
import com.zalbezo.salesmate.webservices.reqres.ContactMultiLookUpRelatedRecordRes;
import com.zalbezo.salesmate.webservices.reqres.DealMultiLookUpRelatedRecordRes;
import com.zalbezo.salesmate.webservices.reqres.GlobalSearchRes;
import com.zalbezo.salesmate.webservices.reqres.LookupRes;
import com.zalbezo.salesmate.webservices.reqres.RecentSearchRes;
import com.zalbezo.salesmate.webservices.reqres.RecentViewedRecordRes;
import com.zalbezo.salesmate.webservices.reqres.TagRes;
import com.zalbezo.salesmate.webservices.reqres.TaskMultiLookUpRelatedRecordRes;
import com.zalbezo.salesmate.webservices.reqres.UserMultiLookUpRelatedRecordRes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class SearchService extends BaseAuthService {
    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static SearchService instance;

    public static SearchService getInstance() {
        if (instance == null)
            instance = new SearchService();
        return instance;
    }

    private SearchService() {
    }

    /**
     * Blocks the calling thread until the first TagRes arrives. A stream error is rethrown from
     * toBlocking().first(), and an empty stream throws NoSuchElementException. An unsuccessful
     * result returns the empty list; a successful one returns the response's tag list as is.
     */
    public List<Tag> getTags(String query) {
        List<Tag> tagList = new ArrayList<>();
        Observable<TagRes> obs = getWebService().searchTags(query);
        TagRes tagRes = obs.toBlocking()
                .first();

        if (tagRes.getResult()
                .isSuccess()) {
            tagList = tagRes.getTagList();
        }
        return tagList;
    }

    /**
     * Same blocking pattern as getTags: an unsuccessful result yields an empty list, a successful
     * one the company list from the response.
     */
    public List<ClearBitCompany> getClearBitCompanies(String query){
        List<ClearBitCompany> clearBitCompanies = new ArrayList<>();
        Observable<ClearBitCompanyRes> observable = getWebService().getClearBitCompanyData(query);
        ClearBitCompanyRes clearBitCompanyRes = observable.toBlocking().first();

        if(clearBitCompanyRes.getResult().isSuccess()){
            clearBitCompanies = clearBitCompanyRes.getClearBitCompanies();
        }
        return clearBitCompanies;
    }

    /**
     * Results are delivered on the main thread through the callback, which may be null. The event
     * holds a LookupRes with the parsed entries on success, or a RestError when the request or the
     * parsing fails.
     */
    public void fetchLookup(final FieldOptionLookup lookup,final LookupCallback callback) {
        String baseUrl = RetrofitProvider.getInstance()
                .getBaseUrl();
        // Only the first leading slash is dropped, because the prefix built below already ends in
        // one: '/users' becomes 'users' and '//x' becomes '/x'.
        String path = lookup.getUrl();
        if (path.startsWith("/")) {
            path = path.replaceFirst("/", "");
        }
        // With base URL B, API version V, path 'users' and query parameter 'q', the URL is
        // 'B/V/users?q='.
        String queryParam = lookup.getQueryParam();
        // Absolute lookup URL; the query parameter is sent with an empty value
        String fullUrl = String.format("%s%s?%s=%s", baseUrl + "/"
                        + AppPreferences.getInstance()
                        .getApiVersion() + "/", path, queryParam,
                "");

        // retry(3L) resubscribes the whole chain on an error, so the request is attempted up to
        // four times before the error reaches onFailure.
        getWebService().fetchByUrlRaw(fullUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(3L)
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    public void onFailure(RestError restError) {
                        LookupResEvent lookupResEvent = new LookupResEvent();
                        lookupResEvent.setRestError(restError);
                        // The callback is null-checked on every delivery path, so a caller may
                        // pass null and only the request runs.
                        if(callback!=null) {
                            callback.onLookupResult(lookupResEvent);
                        }
                    }

                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        try {
                            // The outer chain observes on the main thread, so the body is read
                            // there; only the parsing is moved back to io below.
                            final String responseText = responseBody.string();
                            // A second Observable parses on io and hands the entries back to the
                            // main thread; any exception from parseLookupEntries lands in the
                            // error action instead of the success action.
                            Observable.just(responseText)
                                    .subscribeOn(Schedulers.io())
                                    .map(new Func1<String, List<LookUpEntry>>() {
                                        @Override
                                        public List<LookUpEntry> call(String s) {
                                            return parseLookupEntries(lookup, responseText);
                                        }
                                    })
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<List<LookUpEntry>>() {
                                        @Override
                                        public void call(List<LookUpEntry> lookUpEntries){
                                                // Entries that parsed count as a success, so a
                                                // Result with isSuccess true is built for the
                                                // LookupRes.
                                                Result result = new Result();
                                                result.setIsSuccess(true);
                                                LookupRes lookupRes = new LookupRes();
                                                lookupRes.setLookUpEntryList(lookUpEntries);
                                                lookupRes.setResult(result);

                                                LookupResEvent lookupResEvent = new LookupResEvent();
                                                lookupResEvent.setLookupRes(lookupRes);

                                                if(callback!=null) {
                                                    callback.onLookupResult(lookupResEvent);
                                                }
                                            }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            // A reply that does not parse reaches the callback as
                                            // a failure instead of throwing on the main thread.
                                            LookupResEvent lookupResEvent = new LookupResEvent();
                                            // ApiSubscriber.toRestError turns the parse exception
                                            // into the same RestError type that request failures
                                            // carry.
                                            lookupResEvent.setRestError(ApiSubscriber.toRestError(throwable));
                                            if(callback!=null) {
                                                callback.onLookupResult(lookupResEvent);
                                            }
                                        }
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Expects a JSON object whose 'Data' member is an array of objects and yields one LookUpEntry
     * per element, in array order. Malformed text throws, as do a non-object root
     * (ClassCastException), a missing 'Data' (NullPointerException) and a non-array 'Data' or
     * non-object element (IllegalStateException); fetchLookup reports all of these as a RestError.
     */
    public List<LookUpEntry> parseLookupEntries(FieldOptionLookup lookup,final String responseText){
        JsonParser parser = new JsonParser();
        JsonObject jsonObject1 = (JsonObject) parser.parse(responseText);
        JsonArray jsonArray = jsonObject1.get("Data")
                .getAsJsonArray();

        // These lists name which record fields are joined into each entry's title and description.
        List<String> titleFieldList = lookup.getTitle();
        List<String> descFieldList = lookup.getDesc();
        lookup.getPhoto();
        String keyField = lookup.getKey();

        List<LookUpEntry> lookUpEntryList = new ArrayList<>();

        for (int i = 0; i < jsonArray.size(); i++) {
            JsonObject mJsonObject = jsonArray.get(i)
                    .getAsJsonObject();

            // Collects every non-null primitive value of the record
            Map<String, String> keyValueMap = new HashMap<>();
            Set<Map.Entry<String, JsonElement>> keyValueSet = mJsonObject.getAsJsonObject()
                    .entrySet();
            for (Map.Entry<String, JsonElement> entry : keyValueSet) {
                String key = entry.getKey();
                JsonElement jsonElement = mJsonObject.get(key);
                // Nested objects and arrays are left out and JSON null is skipped:
                // {"a":1,"b":null,"c":{}} maps only a, to "1".
                if (jsonElement != null && !jsonElement.isJsonNull() && jsonElement.isJsonPrimitive()) {
                    keyValueMap.put(key, jsonElement.getAsString());
                }
            }


            // A missing, null or empty 'id' falls back to 'code'; if that is absent too, the id
            // stays an empty string.
            String id = getStringField("id", mJsonObject);
            if (id.equals("")) {
                id = getStringField("code", mJsonObject);
            }
            // Example: title fields [firstName, lastName] on {firstName:"Ann", lastName:"Lee"}
            // give "Ann Lee"; with lastName null only "Ann".
            String title = joinFields(titleFieldList, mJsonObject);
            String desc = joinFields(descFieldList, mJsonObject);
            // The photo is read from 'imagePath' for every record, while the key comes from the
            // field named by the lookup.
            String photo = getStringField("imagePath", mJsonObject);
            String key = getStringField(keyField, mJsonObject);

            LookUpEntry lookUpEntry = new LookUpEntry();
            lookUpEntry.setId(id);
            lookUpEntry.setTitle(title);
            lookUpEntry.setDesc(desc);
            lookUpEntry.setPhoto(photo);
            lookUpEntry.setKey(key);
            lookUpEntry.setKeyValueMap(keyValueMap);

            lookUpEntryList.add(lookUpEntry);
        }

        return lookUpEntryList;
    }

    /**
     * Returns the field as a string, or an empty string when it is missing or JSON null. Numbers
     * and booleans are converted by getAsString; a field holding an object makes Gson throw.
     */
    private String getStringField(String field, JsonObject jsonObject) {
        return jsonObject.has(field) && !jsonObject.get(field)
                .isJsonNull() ? jsonObject.get(field)
                .getAsString() : "";
    }

    /**
     * Appends each listed field that is present and primitive, followed by a space, then trims the
     * trailing space. Missing, null, object and array fields are skipped without leaving a gap, an
     * empty list gives an empty string, and fieldList must not be null.
     */
    private String joinFields(List<String> fieldList, JsonObject mJsonObject) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < fieldList.size(); i++) {
            String field = fieldList.get(i);
            if (mJsonObject.has(field) && mJsonObject.get(field)
                    .isJsonPrimitive()) {
                stringBuilder.append(mJsonObject.get(field)
                        .getAsString());
                stringBuilder.append(" ");
            }
        }
        return stringBuilder.toString()
                .trim();
    }


    /**
     * uuid is not sent; it is copied into the event on both outcomes so a listener can match the
     * reply to the request that produced it.
     */
    public Subscription globalSearch(final String uuid,String recordName, String term, int pageNo, int pageSize, boolean isArchivedSearched) {
        return getWebService().globalSearch(recordName, term, isArchivedSearched, pageNo, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<GlobalSearchRes>() {
                    @Override
                    public void onSuccess(GlobalSearchRes globalSearchRes) {
                        GlobalSearchResEvent event = new GlobalSearchResEvent();
                        event.setGlobalSearchRes(globalSearchRes);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onFailure(RestError restError) {
                        GlobalSearchResEvent event = new GlobalSearchResEvent();
                        event.setRestError(restError);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Posts its result as a GlobalSearchResEvent tagged with the caller's uuid, the same event
     * type globalSearch uses, so one listener handles both.
     */
    public Subscription loadRecentSearches(final String uuid) {
        // Each request starts on io and delivers on the main thread; zip emits once both have
        // produced a value, and an error from either ends the combined stream with that error.
        Observable<RecentViewedRecordRes> recentViewedRecordResObservable = getWebService().getRecentlyViewedRecords()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        Observable<RecentSearchRes> recentSearchResObservable = getWebService().getRecentSearches()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());


        // The bundle's response fields are filled only when both results report success; otherwise
        // success is false and they stay null.
        Observable<RecentSearchBundle> combined = Observable.zip(recentViewedRecordResObservable, recentSearchResObservable, new Func2<RecentViewedRecordRes, RecentSearchRes, RecentSearchBundle>() {
            @Override
            public RecentSearchBundle call(RecentViewedRecordRes recentViewedRecordRes, RecentSearchRes recentSearchRes) {
                RecentSearchBundle recentSearchBundle = new RecentSearchBundle(SearchService.this);
                if (recentViewedRecordRes.getResult()
                        .isSuccess() && recentSearchRes.getResult()
                        .isSuccess()) {

                    recentSearchBundle.recentSearch = recentSearchRes;
                    recentSearchBundle.recentViewed = recentViewedRecordRes;
                    recentSearchBundle.success = true;
                } else {
                    recentSearchBundle.success = false;
                }
                return recentSearchBundle;
            }
        });

        return combined
                .subscribe(new ApiSubscriber<RecentSearchBundle>() {
                    @Override
                    public void onSuccess(RecentSearchBundle recentSearchBundle) {
                        // An unsuccessful bundle carries no responses; it goes to onFailure.
                        if (!recentSearchBundle.success) {
                            onError(new HttpException());
                            return;
                        }
                        RecentViewedRecordRes recentViewed = recentSearchBundle.recentViewed;
                        RecentSearchRes recentSearch = recentSearchBundle.recentSearch;


                        // The list is built in a fixed order: a "Search History" header with one
                        // RECENT_SEARCH item per term, then a "Recently Viewed" header followed by
                        // the viewed records. Example: terms ["acme","bob"] and one viewed record
                        // give five items: header, acme, bob, header, record.
                        RecentViewedRecord recentViewedRecord = recentViewed.getRecentViewedRecord();
                        RecentSearch recentSearch1 = recentSearch.getRecentSearch();
                        List<GlobalSearchResult> globalSearchResultList = recentViewedRecord.getGlobalSearchResults();
                        List<String> searchList = recentSearch1.getSearchList();
                        List<GlobalSearchResult> globalSearchResultList1 = new ArrayList<>();

                        // A header is added only for a non-empty section, so when both sections
                        // are empty an empty list is posted rather than a failure.
                        if (searchList != null && searchList.size() > 0) {
                            GlobalSearchResult gsr = new GlobalSearchResult();
                            gsr.setHeadingTitle("Search History");
                            gsr.setGlobalSearchRecordType(GlobalSearchRecordType.HEADER);
                            globalSearchResultList1.add(gsr);
                            for (int i = 0; i < searchList.size(); i++) {
                                String item = searchList.get(i);
                                GlobalSearchResult globalSearchResult = new GlobalSearchResult();
                                globalSearchResult.setGlobalSearchRecordType(GlobalSearchRecordType.RECENT_SEARCH);
                                globalSearchResult.setRecentSearch(item);
                                globalSearchResultList1.add(globalSearchResult);
                            }
                        }


                        if (globalSearchResultList != null && globalSearchResultList.size() > 0) {
                            GlobalSearchResult gsr = new GlobalSearchResult();
                            gsr.setHeadingTitle("Recently Viewed");
                            gsr.setGlobalSearchRecordType(GlobalSearchRecordType.HEADER);
                            globalSearchResultList1.add(gsr);
                            // Viewed records are appended as the server returned them, keeping
                            // their own record types.
                            globalSearchResultList1.addAll(globalSearchResultList);
                        }

                        // Only the merged list is set on this locally built response.
                        GlobalSearchRes globalSearchRes = new GlobalSearchRes();
                        globalSearchRes.setGlobalSearchResultList(globalSearchResultList1);

                        GlobalSearchResEvent event = new GlobalSearchResEvent();
                        event.setGlobalSearchRes(globalSearchRes);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onFailure(RestError restError) {
                        GlobalSearchResEvent event = new GlobalSearchResEvent();
                        event.setRestError(restError);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });


    }

    /**
     * The event carries no uuid, so listeners tell these replies apart only by event type. All
     * five arguments, including the page value as a String, go to the web call unchanged.
     */
    public Subscription searchContactRecords(String useType, String searchTerm, String sortColumn, String sortDirection, String pageNo) {
        return getWebService().getContactMultiLookUpRecords(useType, searchTerm, sortColumn, sortDirection, pageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ContactMultiLookUpRecordRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        ContactMultiLookUpRecordResEvent event=new ContactMultiLookUpRecordResEvent();
                        event.setRestError(restError);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(ContactMultiLookUpRecordRes contactMultiLookUpRecordRes) {
                        ContactMultiLookUpRecordResEvent event=new ContactMultiLookUpRecordResEvent();
                        event.setContactMultiLookUpRecordRes(contactMultiLookUpRecordRes);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * The five related-record lookups share one shape: uuid is echoed into the event on both
     * outcomes, the other arguments go to the matching web call in order, and each posts its own
     * event type.
     */
    public Subscription lookupContactRelatedRecords(final String uuid,String type, String searchTerm, String sortColumn, String sortDirection, String pageNo) {
        return getWebService().getContactRelatedRecords(type,searchTerm,sortColumn,sortDirection,pageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ContactMultiLookUpRelatedRecordRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        ContactMultiLookUpRelatedRecordResEvent event=new ContactMultiLookUpRelatedRecordResEvent();
                        event.setRestError(restError);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(ContactMultiLookUpRelatedRecordRes contactMultiLookUpRelatedRecordRes) {
                        ContactMultiLookUpRelatedRecordResEvent event=new ContactMultiLookUpRelatedRecordResEvent();
                        event.setLookUpRelatedRecordRes(contactMultiLookUpRelatedRecordRes);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Company counterpart of lookupContactRelatedRecords; pageNO is the page value passed through
     * unchanged.
     */
    public Subscription lookupCompanyRelatedRecords(final String uuid,String type,String searchTerm,String sortColumn,String sortDirection,String pageNO){
        return getWebService().getCompanyRelatedRecords(type,searchTerm,sortColumn,sortDirection,pageNO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CompanyMultiLookUpRelatedRecordRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        CompanyMultiLookUpRelatedRecordResEvent event=new CompanyMultiLookUpRelatedRecordResEvent();
                        event.setRestError(restError);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(CompanyMultiLookUpRelatedRecordRes companyMultiLookUpRelatedRecordRes) {
                        CompanyMultiLookUpRelatedRecordResEvent event=new CompanyMultiLookUpRelatedRecordResEvent();
                        event.setLookUpRelatedRecordRes(companyMultiLookUpRelatedRecordRes);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });

    }

    /**
     * Task counterpart of lookupContactRelatedRecords, posting
     * TaskMultiLookUpRelatedRecordResEvent.
     */
    public Subscription lookupTaskRelatedRecords(final String uuid,String type, String searchTerm, String sortColumn, String sortDirection, String pageNo) {
        return getWebService().getTaskRelatedRecords(type,searchTerm,sortColumn,sortDirection,pageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<TaskMultiLookUpRelatedRecordRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        TaskMultiLookUpRelatedRecordResEvent event=new TaskMultiLookUpRelatedRecordResEvent();
                        event.setRestError(restError);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(TaskMultiLookUpRelatedRecordRes taskMultiLookUpRelatedRecordRes) {
                        TaskMultiLookUpRelatedRecordResEvent event=new TaskMultiLookUpRelatedRecordResEvent();
                        event.setLookUpRelatedRecordRes(taskMultiLookUpRelatedRecordRes);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * User counterpart of lookupContactRelatedRecords, posting
     * UserMultiLookUpRelatedRecordResEvent.
     */
    public Subscription lookupUserRelatedRecords(final String uuid,String type, String searchTerm, String sortColumn, String sortDirection, String pageNo) {
        return getWebService().getUserRelatedRecords(type,searchTerm,sortColumn,sortDirection,pageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<UserMultiLookUpRelatedRecordRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        UserMultiLookUpRelatedRecordResEvent event=new UserMultiLookUpRelatedRecordResEvent();
                        event.setRestError(restError);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(UserMultiLookUpRelatedRecordRes userMultiLookUpRelatedRecordRes) {
                        UserMultiLookUpRelatedRecordResEvent event=new UserMultiLookUpRelatedRecordResEvent();
                        event.setLookUpRelatedRecordRes(userMultiLookUpRelatedRecordRes);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Deal counterpart of lookupContactRelatedRecords, posting
     * DealMultiLookUpRelatedRecordResEvent.
     */
    public Subscription lookupDealRelatedRecords(final String uuid,String type, String searchTerm, String sortColumn, String sortDirection, String pageNo) {
        return getWebService().getDealRelatedRecords(type,searchTerm,sortColumn,sortDirection,pageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<DealMultiLookUpRelatedRecordRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        DealMultiLookUpRelatedRecordResEvent event=new DealMultiLookUpRelatedRecordResEvent();
                        event.setRestError(restError);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(DealMultiLookUpRelatedRecordRes dealMultiLookUpRelatedRecordRes) {
                        DealMultiLookUpRelatedRecordResEvent event=new DealMultiLookUpRelatedRecordResEvent();
                        event.setLookUpRelatedRecordRes(dealMultiLookUpRelatedRecordRes);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Company counterpart of searchContactRecords; its event also carries no uuid.
     */
    public Subscription searchCompanyRecords(String useType, String searchTerm, String sortColumn, String sortDirection, String pageNo) {
        return getWebService().getCompanyMultiLookUpRecords(useType, searchTerm, sortColumn, sortDirection, pageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CompanyMultiLookUpRecordRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        CompanyMultiLookUpRecordResEvent event=new CompanyMultiLookUpRecordResEvent();
                        event.setRestError(restError);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(CompanyMultiLookUpRecordRes companyMultiLookUpRecordRes) {
                        CompanyMultiLookUpRecordResEvent event=new CompanyMultiLookUpRecordResEvent();
                        event.setCompanyMultiLookUpRecordRes(companyMultiLookUpRecordRes);
                        eventBus.post(event);
                    }
                });
    }


    /**
     * Invoked on the main thread with a LookupResEvent that holds either the parsed entries or the
     * RestError.
     */
    public interface LookupCallback {
        void onLookupResult(LookupResEvent lookupResEvent);
    }
}
