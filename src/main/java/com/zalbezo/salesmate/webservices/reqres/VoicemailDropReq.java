/*
 * Request extending BaseReq with a single String voicemailDropId, which stays null until its
 * setter is called.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class VoicemailDropReq extends BaseReq {

    private String voicemailDropId;

    public String getVoicemailDropId() {
        return voicemailDropId;
    }

    public void setVoicemailDropId(String voicemailDropId) {
        this.voicemailDropId = voicemailDropId;
    }
}
