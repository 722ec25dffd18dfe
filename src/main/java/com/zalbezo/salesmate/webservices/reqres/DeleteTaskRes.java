/*
 * Carries no members beyond those inherited from BaseRes, so it holds no data of its own.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class DeleteTaskRes extends BaseRes {
}
