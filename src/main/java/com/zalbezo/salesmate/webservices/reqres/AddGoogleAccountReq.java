package com.zalbezo.salesmate.webservices.reqres;

/**
 * Request to link a Google account; kept on the result event.
 */
public class AddGoogleAccountReq extends BaseReq {
}
