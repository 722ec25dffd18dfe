package com.zalbezo.salesmate.webservices.api;

import android.net.Uri;

import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.webservices.RetrofitProvider;
import com.zalbezo.salesmate.webservices.events.ActiveUsersResEvent;
import com.zalbezo.salesmate.webservices.events.ChangePasswordResEvent;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.events.SubscriptionResEvent;
import com.zalbezo.salesmate.webservices.reqres.ActiveUsersRes;
import com.zalbezo.salesmate.webservices.reqres.ChangePasswordReq;
import com.zalbezo.salesmate.webservices.reqres.ChangePasswordRes;
import com.zalbezo.salesmate.webservices.reqres.ForgotPassowrdRes;
import com.zalbezo.salesmate.webservices.reqres.SubscriptionRes;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Account requests of the signed-in user: active users, subscription, password change and reset.
 * Results go out on the inherited eventBus, except where the caller passes its own subscriber.
 */
public class AuthService extends BaseAuthService {

    private static AuthService instance;

    public static AuthService getInstance() {
        if (instance == null) {
            instance = new AuthService();
        }
        return instance;
    }

    private AuthService() {
    }

    /**
     * Posts an ActiveUsersResEvent with no uuid, holding either the response or the error.
     */
    public Subscription fetchActiveUsers() {
        return fetchActiveUsers(new ApiSubscriber<ActiveUsersRes>() {
            @Override
            public void onFailure(RestError restError) {
                ActiveUsersResEvent event = new ActiveUsersResEvent();
                event.setRestError(restError);
                eventBus.post(event);
            }

            @Override
            public void onSuccess(ActiveUsersRes activeUsersRes) {
                ActiveUsersResEvent event = new ActiveUsersResEvent();
                event.setActiveUsersRes(activeUsersRes);
                eventBus.post(event);
            }
        });
    }

    /**
     * The result goes to the caller's subscriber only; nothing is posted.
     */
    public Subscription fetchActiveUsers(ApiSubscriber<ActiveUsersRes> subscriber) {
        return getWebService().getActiveUsers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Only a successful reply is posted: the listeners read the subscription detail from the
     * event without checking for an error.
     */
    public Subscription fetchSubscription() {
        return getWebService().getSubscriptionDetails()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<SubscriptionRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                    }

                    @Override
                    public void onSuccess(SubscriptionRes subscriptionRes) {
                        SubscriptionResEvent event = new SubscriptionResEvent();
                        event.setSubscriptionRes(subscriptionRes);
                        eventBus.post(event);
                    }
                });
    }

    public Subscription changePassword(String userId, String oldPassword, String newPassword) {
        ChangePasswordReq req = new ChangePasswordReq();
        req.setOldPassword(oldPassword);
        req.setNewPassword(newPassword);
        return getWebService().changePassword(userId, req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ChangePasswordRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        ChangePasswordResEvent event = new ChangePasswordResEvent();
                        event.setRestError(restError);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(ChangePasswordRes changePasswordRes) {
                        ChangePasswordResEvent event = new ChangePasswordResEvent();
                        event.setChangePasswordRes(changePasswordRes);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Asks the API host to mail a reset link to the address. The caller closes its dialog right
     * after sending and shows no outcome, so the reply is not posted.
     */
    public Subscription sendPasswordResetLink(String email) {
        String url = AppPreferences.getInstance().buildApiUrl("/users/forgotPassword?email=" + Uri.encode(email));
        return RetrofitProvider.getInstance().getGoogleApi().putForgotPassword(url)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<ForgotPassowrdRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                    }

                    @Override
                    public void onSuccess(ForgotPassowrdRes forgotPassowrdRes) {
                    }
                });
    }
}
