package com.zalbezo.salesmate.webservices.reqres;

/**
 * Adds nothing to BaseRes.
 */
public class AddQuickContactRes extends BaseRes {
}
