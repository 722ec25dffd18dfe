/*
 * Response type for restoring companies; declares nothing beyond BaseRes.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class CompanyRestoreRes extends BaseRes {
}
