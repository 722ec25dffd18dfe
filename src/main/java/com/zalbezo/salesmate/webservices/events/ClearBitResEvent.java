/*
 * Carries one ClearBitRes on a RestEvent subclass; it stays null until setClearBitRes stores a
 * value.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ClearBitRes;

public class ClearBitResEvent extends RestEvent {
    private ClearBitRes clearBitRes;

    public ClearBitRes getClearBitRes() {
        return clearBitRes;
    }

    public void setClearBitRes(ClearBitRes clearBitRes) {
        this.clearBitRes = clearBitRes;
    }
}
