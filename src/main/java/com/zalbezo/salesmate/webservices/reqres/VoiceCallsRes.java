/*
 * Holds a list of TwilioCallDetail objects, the same type that TwilioCallDetailRes carries singly,
 * in addition to BaseRes.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.TwilioCallDetail;

import java.util.List;

public class VoiceCallsRes extends BaseRes {


    /**
     * It has no initializer, so it is null until it is set.
     */
    private List<TwilioCallDetail> voiceCalls;

    public List<TwilioCallDetail> getVoiceCalls() {
        return voiceCalls;
    }

    public void setVoiceCalls(List<TwilioCallDetail> voiceCalls) {
        this.voiceCalls = voiceCalls;
    }
}
