/*
 * Sends detail-screen, custom-view favorite, ClearBit and organization-detail requests through the
 * shared web service and turns each reply into an event on the inherited eventBus. Every call
 * subscribes on the RxJava io scheduler and observes on the Android main thread, so the network
 * work runs in the background while the callbacks and event posts run on the main thread. Each
 * posting callback builds a fresh event and sets only the RestError or only the response on it.
 * Each method returns its Subscription so the caller can cancel it. The favorite and unfavorite
 * calls have empty handlers and post no event.
 */
package com.zalbezo.salesmate.webservices.api;

import com.google.gson.JsonObject;
import com.zalbezo.salesmate.webservices.events.ClearBitResEvent;
import com.zalbezo.salesmate.webservices.events.DetailScreenWidgetResEvent;
import com.zalbezo.salesmate.webservices.events.OrganizationDetailResEvent;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.reqres.ClearBitRes;
import com.zalbezo.salesmate.webservices.reqres.CustomViewFavoriteUnFavoriteRes;
import com.zalbezo.salesmate.webservices.reqres.DetailScreenWidgetRes;
import com.zalbezo.salesmate.webservices.reqres.OrganizationDetailRes;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DetailService extends BaseAuthService {
    /**
     * Lazily created shared instance; it is null until the first getInstance call.
     */
    private static DetailService instance;

    /**
     * Creates the instance on first use and returns that same object on every later call, so all
     * callers share one service.
     */
    public static DetailService getInstance() {
        if (instance == null)
            instance = new DetailService();
        return instance;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private DetailService() {
    }

    /**
     * Loads the widgets for one record of the given entity type. The uuid is not sent to the
     * server; it is copied onto the event on both outcomes so listeners can match each reply to
     * the request that produced it.
     */
    public Subscription fetchDetailScreenWidget(final String uuid, String entityType, String recordId) {
        return getWebService().getDetailScreenWidgets(entityType, recordId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<DetailScreenWidgetRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        DetailScreenWidgetResEvent event = new DetailScreenWidgetResEvent();
                        event.setRestError(restError);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(DetailScreenWidgetRes detailScreenWidgetRes) {
                        DetailScreenWidgetResEvent event = new DetailScreenWidgetResEvent();
                        event.setDetailScreenWidgetRes(detailScreenWidgetRes);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }

    public Subscription favoriteCustomView(String customViewId, String userId){
        // The request body is a JSON object holding only user_id, for example {"user_id":"42"}
        // when userId is "42"; customViewId goes to the web-service call as a separate argument.
        JsonObject object = new JsonObject();
        object.addProperty("user_id", userId);
        return getWebService().favouriteFilter(customViewId, object).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CustomViewFavoriteUnFavoriteRes>() {
                    // Both handlers are empty, so neither outcome produces an event and callers
                    // get only the returned Subscription.
                    @Override
                    public void onFailure(RestError restError) {
                    }

                    @Override
                    public void onSuccess(CustomViewFavoriteUnFavoriteRes customViewFavoriteUnFavoriteRes) {
                    }
                });
    }

    /**
     * Same as favoriteCustomView but against the unfavourite endpoint, with the same user_id body
     * and the same empty handlers.
     */
    public Subscription unfavoriteCustomView(String customViewId, String userId){
        JsonObject object = new JsonObject();
        object.addProperty("user_id", userId);
        return getWebService().unfavouriteFilter(customViewId, object).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CustomViewFavoriteUnFavoriteRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                    }

                    @Override
                    public void onSuccess(CustomViewFavoriteUnFavoriteRes customViewUnFavoriteRes) {
                    }
                });
    }

    /**
     * Takes no arguments and puts no uuid on the event, so every ClearBitResEvent listener
     * receives each reply alike.
     */
    public Subscription clearBit(){
        return getWebService().getClearBitData().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ClearBitRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        ClearBitResEvent event = new ClearBitResEvent();
                        event.setRestError(restError);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(ClearBitRes clearBitRes) {
                        ClearBitResEvent event = new ClearBitResEvent();
                        event.setClearBitRes(clearBitRes);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Fetches the organization detail; as in clearBit, the event carries no uuid and gets only the
     * response or only the RestError.
     */
    public Subscription fetchOrganizationDetail(){
        return getWebService().getOrganizationDetail().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<OrganizationDetailRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        OrganizationDetailResEvent event = new OrganizationDetailResEvent();
                        event.setRestError(restError);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(OrganizationDetailRes organizationDetailRes) {
                        OrganizationDetailResEvent event = new OrganizationDetailResEvent();
                        event.setOrganizationDetailRes(organizationDetailRes);
                        eventBus.post(event);
                    }
                });
    }

}
