/*
 * Carries one CallViaBridgeRes on a RestEvent subclass; the field stays null until
 * setCallViaBridgeRes is called, and the getter returns it as stored.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.CallViaBridgeRes;

public class CallViaBridgeResEvent extends RestEvent {
    private CallViaBridgeRes callViaBridgeRes;

    public CallViaBridgeRes getCallViaBridgeRes() {
        return callViaBridgeRes;
    }

    public void setCallViaBridgeRes(CallViaBridgeRes callViaBridgeRes) {
        this.callViaBridgeRes = callViaBridgeRes;
    }
}
