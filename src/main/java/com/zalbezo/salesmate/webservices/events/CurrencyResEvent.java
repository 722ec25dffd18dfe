/*
 * Binds RestEvent2 to CurrencyRes and adds no fields or methods of its own.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.CurrencyRes;

public class CurrencyResEvent extends RestEvent2<CurrencyRes> {
}
