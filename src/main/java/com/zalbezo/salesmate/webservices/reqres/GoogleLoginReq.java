package com.zalbezo.salesmate.webservices.reqres;

/**
 * Body of the Google login call.
 */
public class GoogleLoginReq extends BaseReq {
}
