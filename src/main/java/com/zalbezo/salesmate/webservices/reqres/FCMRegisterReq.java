package com.zalbezo.salesmate.webservices.reqres;

/**
 * Body of the device-token registration call.
 */
public class FCMRegisterReq extends BaseReq {
}
