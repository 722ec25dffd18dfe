/*
 * Binds RestEvent2 to FCMUnRegisterRes as a distinct event type, adding nothing.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.FCMUnRegisterRes;

public class FCMUnRegisterResEvent extends RestEvent2<FCMUnRegisterRes> {
}
