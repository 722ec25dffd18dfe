/*
 * Issues product requests and reports each outcome as an event on eventBus instead of returning
 * data. Each public method gets an Observable from getWebService() and runs the call on the io
 * scheduler. It subscribes with an ApiSubscriber whose callbacks wrap the response or RestError in
 * an event tagged with the caller's uuid, plus the page number for paged searches, so listeners
 * can match replies to requests. Both product searches send a query built in code that requires
 * isActive to be true. Price and variations are fetched in parallel and delivered together in one
 * event.
 */
package com.zalbezo.salesmate.webservices.api;

import com.zalbezo.salesmate.dialogs.fragments.moduleListSorting.SortOrder;
import com.zalbezo.salesmate.webservices.events.FilterResEvent;
import com.zalbezo.salesmate.webservices.events.ProductPriceAndVariationsResEvent;
import com.zalbezo.salesmate.webservices.events.ProductSearchResEvent;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.models.SearchQuery;
import com.zalbezo.salesmate.webservices.models.query.Group;
import com.zalbezo.salesmate.webservices.models.query.Query;
import com.zalbezo.salesmate.webservices.models.query.Rule;
import com.zalbezo.salesmate.webservices.reqres.FilterRes;
import com.zalbezo.salesmate.webservices.reqres.ProductPriceRes;
import com.zalbezo.salesmate.webservices.reqres.ProductSearchRes;
import com.zalbezo.salesmate.webservices.reqres.ProductVariationRes;
import com.garlevia.uicomponents.exceptions.HttpException;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class ProductService extends BaseAuthService {

    private static ProductService instance;

    public static ProductService getInstance() {
        if (instance == null) {
            instance = new ProductService();
        }
        return instance;
    }

    /**
     * There is no observeOn here, unlike the other loaders, so the FilterResEvent is not moved to
     * the main thread before posting.
     */
    public Subscription loadFilters(final String uuid, String clientId) {
        return getWebService()
                .getFilters(clientId)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<FilterRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        FilterResEvent event = new FilterResEvent();
                        event.setRestError(restError);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(FilterRes filterRes) {
                        FilterResEvent event = new FilterResEvent();
                        event.setFilterRes(filterRes);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }


    public Subscription loadProducts(final String uuid, String clientId, int pageSize,
                          final int pageNo, String sortField, SortOrder sortOrder) {

        // Any order other than DESCENDING maps to "asc"; DESCENDING gives "desc". A null sortOrder
        // throws NullPointerException at the switch, before any request is made.
        String _sortOrder = "asc";

        switch (sortOrder) {
            case DESCENDING:
                _sortOrder = "desc";
                break;
        }

        // This query carries no search text. It only requires isActive to be true and asks for the
        // seven listed fields.
        final Query query = createAppInterceptors();

        return getWebService()
                .searchProduct(query, clientId, pageSize, pageNo, sortField, _sortOrder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ProductSearchRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        ProductSearchResEvent event = new ProductSearchResEvent();
                        event.setRestError(restError);
                        event.setUuid(uuid);
                        // pageNo is echoed in the event on both success and failure, so a listener
                        // can place the page or know which page failed.
                        event.setPageNo(pageNo);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(ProductSearchRes productSearchRes) {
                        ProductSearchResEvent event = new ProductSearchResEvent();
                        event.setProductSearchRes(productSearchRes);
                        event.setUuid(uuid);
                        event.setPageNo(pageNo);
                        eventBus.post(event);
                    }
                });
    }

    private Query createAppInterceptors() {
        // A single rule, isActive EQUALS "true" on Product, compared as a boolean value.
        Rule appFilterRule1 = new Rule(
                "EQUALS", "isActive", "true", Rule.ValueType.BOOL, "Product");
        Group appFilterGroup = new Group.Builder().addRule(appFilterRule1).build("AND");
        SearchQuery searchQuery = new SearchQuery(appFilterGroup);

        // buildSearchQuery builds the same field list, so both product queries return the same
        // fields.
        return new Query.Builder()
                .addField("name")
                .addField("currency")
                .addField("sku")
                .addField("unitPrice")
                .addField("description")
                .addField("isActive")
                .addField("photo")
                .build(searchQuery);
    }



    /**
     * Follows the same request and event flow as loadProducts. Only the query differs: it adds the
     * text match from buildSearchQuery.
     */
    public Subscription searchProducts(final String uuid, final String searchText, String clientId,
                            int pageSize, final int pageNo, String sortField, SortOrder sortOrder) {

        String _sortOrder = "asc";

        switch (sortOrder) {
            case DESCENDING:
                _sortOrder = "desc";
                break;
        }

        Query query = buildSearchQuery(searchText);

        return getWebService()
                .searchProduct(query, clientId, pageSize, pageNo, sortField, _sortOrder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ProductSearchRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        ProductSearchResEvent event = new ProductSearchResEvent();
                        event.setRestError(restError);
                        event.setUuid(uuid);
                        event.setPageNo(pageNo);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(ProductSearchRes productSearchRes) {
                        ProductSearchResEvent event = new ProductSearchResEvent();
                        event.setProductSearchRes(productSearchRes);
                        event.setUuid(uuid);
                        event.setPageNo(pageNo);
                        eventBus.post(event);
                    }
                });
    }

    // Active products whose name or sku contains the search text
    private Query buildSearchQuery(String searchText) {
        Group.Builder builder = new Group.Builder();
        Rule appFilterRuleName = new Rule(
                "EQUALS", "isActive", "true", Rule.ValueType.BOOL, "Product");

        // Both rules take the raw search text. For searchText "pen", the final query is isActive =
        // true AND (name CONTAINS "pen" OR sku CONTAINS "pen").
        Rule rule1 = new Rule("CONTAINS", "name", searchText, Rule.ValueType.STRING, "Product");
        Rule rule2 = new Rule("CONTAINS", "sku", searchText, Rule.ValueType.STRING, "Product");
        Group orGroup = new Group.Builder().addRule(rule1).addRule(rule2).build("OR");

        // The OR group is carried by an otherwise empty Rule, so it can be added to the outer AND
        // group as one nested condition.
        Rule orGroupRule = new Rule();
        orGroupRule.setGroup(orGroup);

        Group group = builder
                .addRule(appFilterRuleName)
                .addRule(orGroupRule)
                .build("AND");

        SearchQuery searchQuery = new SearchQuery(group);

        return new Query.Builder()
                .addField("name")
                .addField("currency")
                .addField("sku")
                .addField("unitPrice")
                .addField("description")
                .addField("isActive")
                .addField("photo")
                .build(searchQuery);
    }


    /**
     * Uses the lookup endpoint with no query or paging, so the event carries no page number.
     */
    public Subscription loadProduct(final String uuid, String clientId) {

        return getWebService()
                .lookupProducts(clientId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ProductSearchRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        ProductSearchResEvent event = new ProductSearchResEvent();
                        event.setRestError(restError);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(ProductSearchRes productSearchRes) {
                        ProductSearchResEvent event = new ProductSearchResEvent();
                        event.setProductSearchRes(productSearchRes);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }

    public Subscription loadPriceAndVariations(final String uuid, String clientId) {

        Observable<ProductPriceRes> loadPriceObservable = getWebService()
                .getProductPrice(clientId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        Observable<ProductVariationRes> loadVariationObservable = getWebService()
                .getProductVariation(clientId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // zip subscribes to both requests, which run in parallel on io threads. It combines them
        // only after each has emitted. An error in either request ends the stream in onFailure.
        return Observable.zip(loadPriceObservable, loadVariationObservable,
                new Func2<ProductPriceRes, ProductVariationRes, PriceVariationPair>() {
                    @Override
                    public PriceVariationPair call(ProductPriceRes productPriceRes,
                                                   ProductVariationRes productVariationRes) {
                        return toPriceVariationPair(productPriceRes, productVariationRes);
                    }

                    PriceVariationPair toPriceVariationPair(ProductPriceRes price, ProductVariationRes productVariationRes) {
                        // ProductService.this is passed because a bare this here would refer to
                        // the anonymous Func2.
                        PriceVariationPair pair = new PriceVariationPair(ProductService.this);

                        // Both responses must report success in their own result objects. For
                        // example, a successful price response with an unsuccessful variation
                        // response gives a pair with success false and both fields null, which
                        // onSuccess turns into a failure.
                        if (price.getResult().isSuccess() && productVariationRes.getResult().isSuccess()) {
                            pair.price = price;
                            pair.variation = productVariationRes;
                            pair.success = true;
                        }
                        return pair;
                    }
                }).subscribe(new ApiSubscriber<PriceVariationPair>() {
            @Override
            public void onFailure(RestError restError) {
                // Reached both for a failed request and for a pair whose results were not both
                // successful. The event then has a RestError and no price or variation data.
                ProductPriceAndVariationsResEvent event = new ProductPriceAndVariationsResEvent();
                event.setRestError(restError);
                event.setUuid(uuid);
                eventBus.post(event);
            }

            @Override
            public void onSuccess(PriceVariationPair pair) {
                // An unsuccessful pair is sent through onError so it ends in onFailure like a
                // transport error. This HttpException is the garlevia class, not the retrofit
                // one that toRestError inspects.
                if (!pair.success) {
                    onError(new HttpException());
                } else {
                    // Both responses are delivered in one event, so a listener always receives
                    // them together.
                    ProductPriceAndVariationsResEvent event = new ProductPriceAndVariationsResEvent();
                    event.setUuid(uuid);
                    event.setProductPriceRes(pair.price);
                    event.setProductVariationRes(pair.variation);
                    eventBus.post(event);
                }
            }
        });
    }
}
