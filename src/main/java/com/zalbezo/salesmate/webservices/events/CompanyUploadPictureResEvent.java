/*
 * Fixes RestEvent2's type parameter to CompanyUploadPictureRes, with no members of its own.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.CompanyUploadPictureRes;

public class CompanyUploadPictureResEvent extends RestEvent2<CompanyUploadPictureRes> {
}
