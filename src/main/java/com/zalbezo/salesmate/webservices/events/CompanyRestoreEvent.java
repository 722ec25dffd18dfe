/*
 * Fixes RestEvent2's type parameter to CompanyRestoreRes and adds no members.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.CompanyRestoreRes;

public class CompanyRestoreEvent extends RestEvent2<CompanyRestoreRes> {
}
