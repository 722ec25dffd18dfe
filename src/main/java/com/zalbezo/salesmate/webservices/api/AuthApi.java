package com.zalbezo.salesmate.webservices.api;

import com.zalbezo.salesmate.webservices.events.RefreshTokenResEvent;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.reqres.ActiveUsersRes;
import com.zalbezo.salesmate.webservices.reqres.CurrencyRes;
import com.zalbezo.salesmate.webservices.reqres.EditableFieldRes;
import com.zalbezo.salesmate.webservices.reqres.LoginRes;
import com.zalbezo.salesmate.webservices.reqres.RefreshTokenReq;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func4;
import rx.schedulers.Schedulers;

/**
 * Session start of a stored login: the refreshed session together with the data the app keeps
 * for it, and the subscription check.
 */
public class AuthApi extends BaseAuthService {

    private static AuthApi instance;

    /**
     * The user whose session is refreshed; sent with the refresh request.
     */
    private String userId = "";

    public static AuthApi getInstance() {
        if (instance == null) {
            instance = new AuthApi();
        }
        return instance;
    }

    private AuthApi() {
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Refreshes the session and loads the visible fields, the currencies and the active users with
     * it. One RefreshTokenResEvent is posted: all four replies on success, or the first error (its
     * throwable kept, so a 401 can be told apart).
     */
    public Subscription refreshToken(String email) {
        RefreshTokenReq req = new RefreshTokenReq();
        req.setEmail(email);
        req.setUserId(userId);
        return Observable.zip(getWebService().refreshToken(req), getWebService().getVisibleFieldsList(),
                getWebService().getCurrencies(), getWebService().getActiveUsers(),
                new Func4<LoginRes, EditableFieldRes, CurrencyRes, ActiveUsersRes, RefreshTokenResEvent>() {
                    @Override
                    public RefreshTokenResEvent call(LoginRes loginRes, EditableFieldRes editableFieldRes,
                                                     CurrencyRes currencyRes, ActiveUsersRes activeUsersRes) {
                        RefreshTokenResEvent event = new RefreshTokenResEvent();
                        event.setLoginRes(loginRes);
                        event.setEditableFieldRes(editableFieldRes);
                        event.setCurrencyRes(currencyRes);
                        event.setActiveUsersRes(activeUsersRes);
                        event.setSuccess(true);
                        return event;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<RefreshTokenResEvent>() {
                    @Override
                    public void onFailure(RestError restError) {
                        RefreshTokenResEvent event = new RefreshTokenResEvent();
                        event.setRestError(restError);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(RefreshTokenResEvent event) {
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Same request and SubscriptionResEvent as AuthService.fetchSubscription.
     */
    public Subscription fetchSubscription() {
        return AuthService.getInstance().fetchSubscription();
    }
}
