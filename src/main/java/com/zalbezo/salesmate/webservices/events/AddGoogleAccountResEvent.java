/*
 * Carries the outcome of an add-Google-account call as a RestEvent, pairing the response with the
 * request and user id it belongs to.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.AddGoogleAccountReq;
import com.zalbezo.salesmate.webservices.reqres.AddGoogleAccountRes;

public class AddGoogleAccountResEvent extends RestEvent {

    private AddGoogleAccountRes addGoogleAccountRes;
    private AddGoogleAccountReq reqAddGoogleReq;
    /**
     * Starts as an empty string rather than null, so getReqUserId returns an empty string until
     * setReqUserId is called.
     */
    private String reqUserId = "";

    public AddGoogleAccountResEvent() {
    }

    public AddGoogleAccountRes getAddGoogleAccountRes() {
        return addGoogleAccountRes;
    }

    public void setAddGoogleAccountRes(AddGoogleAccountRes addGoogleAccountRes) {
        this.addGoogleAccountRes = addGoogleAccountRes;
    }

    public AddGoogleAccountReq getReqAddGoogleReq() {
        return reqAddGoogleReq;
    }

    public void setReqAddGoogleReq(AddGoogleAccountReq reqAddGoogleReq) {
        this.reqAddGoogleReq = reqAddGoogleReq;
    }

    public String getReqUserId() {
        return reqUserId;
    }

    public void setReqUserId(String reqUserId) {
        this.reqUserId = reqUserId;
    }
}
