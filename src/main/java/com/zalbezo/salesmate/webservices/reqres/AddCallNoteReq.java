/*
 * Request on BaseReq with two free strings, the note text and the provider name; neither is
 * checked here.
 */
package com.zalbezo.salesmate.webservices.reqres;

/**
 * Note text for a call and the telephony provider.
 */
public class AddCallNoteReq extends BaseReq {
    private String callNote;
    /**
     * provider is a plain String, so any value, null included, passes through unchanged.
     */
    private String provider;

    public String getCallNote() {
        return callNote;
    }

    public void setCallNote(String callNote) {
        this.callNote = callNote;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }
}
