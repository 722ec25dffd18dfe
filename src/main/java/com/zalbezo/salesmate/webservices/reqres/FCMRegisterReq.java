package com.zalbezo.salesmate.webservices.reqres;

/**
 * Body of the device-token registration call.
 */
public class FCMRegisterReq extends BaseReq {
    private String deviceToken;

    public FCMRegisterReq(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
