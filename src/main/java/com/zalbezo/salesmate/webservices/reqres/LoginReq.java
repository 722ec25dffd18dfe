package com.zalbezo.salesmate.webservices.reqres;

/**
 * Body of the email/password login call.
 */
public class LoginReq extends BaseReq {
}
