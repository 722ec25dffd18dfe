package com.zalbezo.salesmate.webservices.reqres;

/**
 * Body of the change-password call.
 */
public class ChangePasswordReq extends BaseReq {
}
