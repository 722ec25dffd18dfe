/*
 * Carries a VoicemailRes on top of RestEvent; it is null until set and is then returned by
 * reference.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.VoicemailRes;

public class VoicemailResEvent extends RestEvent {

    private VoicemailRes voicemailRes;

    public VoicemailRes getVoicemailRes() {
        return voicemailRes;
    }

    public void setVoicemailRes(VoicemailRes voicemailRes) {
        this.voicemailRes = voicemailRes;
    }
}
