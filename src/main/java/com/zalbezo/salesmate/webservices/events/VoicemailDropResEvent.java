/*
 * Attaches a VoicemailDropRes to a RestEvent; the setter accepts any reference, null included, and
 * the getter returns it.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.VoicemailDropRes;

public class VoicemailDropResEvent extends RestEvent {

    private VoicemailDropRes voicemailDropRes;

    public VoicemailDropRes getVoicemailDropRes() {
        return voicemailDropRes;
    }

    public void setVoicemailDropRes(VoicemailDropRes voicemailDropRes) {
        this.voicemailDropRes = voicemailDropRes;
    }
}
