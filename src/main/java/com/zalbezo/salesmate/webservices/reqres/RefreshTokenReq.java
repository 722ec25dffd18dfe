package com.zalbezo.salesmate.webservices.reqres;

/**
 * Body of the session refresh call.
 */
public class RefreshTokenReq extends BaseReq {
}
