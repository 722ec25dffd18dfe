/*
 * Request on BaseReq with a from number, a to number and a recording flag for a call placed
 * through the bridge.
 */
package com.zalbezo.salesmate.webservices.reqres;

/**
 * Places a call through the phone bridge.
 */
public class CallViaBridgeReq extends BaseReq {
    private String fromNumber;
    private String toNumber;
    /**
     * Defaults to false unless it is set. The getter is named isIsrecordCall because the is prefix
     * is added in front of the field's own name.
     */
    private boolean isrecordCall;

    public String getFromNumber() {
        return fromNumber;
    }

    public void setFromNumber(String fromNumber) {
        this.fromNumber = fromNumber;
    }

    public String getToNumber() {
        return toNumber;
    }

    public void setToNumber(String toNumber) {
        this.toNumber = toNumber;
    }

    public boolean isIsrecordCall() {
        return isrecordCall;
    }

    public void setIsrecordCall(boolean isrecordCall) {
        this.isrecordCall = isrecordCall;
    }
}
