/*
 * Defines nothing beyond what it inherits from BaseRes.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class EmailPrivacyRes extends BaseRes {
}
