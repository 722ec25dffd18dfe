package com.zalbezo.salesmate.webservices.reqres;

/**
 * Adds nothing to BaseRes.
 */
public class UpdateGoogleAccountRes extends BaseRes {
}
