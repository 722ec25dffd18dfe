/*
 * Binds RestEvent2 to UpdateGoogleAccountRes and declares nothing else.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.UpdateGoogleAccountRes;

public class UpdateGoogleAccountResEvent extends RestEvent2<UpdateGoogleAccountRes> {
}
