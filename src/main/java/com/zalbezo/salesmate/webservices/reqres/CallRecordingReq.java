package com.zalbezo.salesmate.webservices.reqres;

/**
 * Turns recording of a running call on or off.
 */
public class CallRecordingReq extends BaseReq {
    private String callId;
    private String status;

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
