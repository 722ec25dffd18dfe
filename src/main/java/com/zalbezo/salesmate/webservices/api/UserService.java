package com.zalbezo.salesmate.webservices.api;

import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.reqres.EditableFieldRes;
import com.zalbezo.salesmate.webservices.reqres.LoginRes;
import com.zalbezo.salesmate.webservices.reqres.RefreshTokenReq;

import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * Background refreshes asked for by silent pushes (FCMService). The replies replace the stored
 * copies in AppPreferences; nothing is posted, and a failure keeps the stored copy.
 */
public class UserService extends BaseAuthService {

    private static UserService instance;

    public static UserService getInstance() {
        if (instance == null) {
            instance = new UserService();
        }
        return instance;
    }

    private UserService() {
    }

    /**
     * Refreshes the session, so module changes (e.g. the products module switched on or off)
     * reach the stored login.
     */
    public Subscription refreshToken(String email) {
        RefreshTokenReq req = new RefreshTokenReq();
        req.setEmail(email);
        req.setUserId(AppPreferences.getInstance().getUserId());
        return getWebService().refreshToken(req)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<LoginRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                    }

                    @Override
                    public void onSuccess(LoginRes loginRes) {
                        AppPreferences.getInstance().setLoginInfo(loginRes.getLoginResJsonString());
                        AppPreferences.getInstance().setLoginRes(loginRes);
                    }
                });
    }

    /**
     * Reloads the field metadata after it changed on the server.
     */
    public Subscription loadEditableFields() {
        return getWebService().getVisibleFieldsList()
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<EditableFieldRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                    }

                    @Override
                    public void onSuccess(EditableFieldRes editableFieldRes) {
                        AppPreferences.getInstance().setEditableFieldRes(editableFieldRes);
                    }
                });
    }
}
