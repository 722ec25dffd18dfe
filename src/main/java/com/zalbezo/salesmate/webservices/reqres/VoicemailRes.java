/*
 * Response body that adds a list of Voicemail models to BaseRes; the list starts empty until the
 * setter replaces it.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.Voicemail;

import java.util.ArrayList;
import java.util.List;

/**
 * Recorded voicemails that can be dropped into a call.
 */
public class VoicemailRes extends BaseRes {
    private List<Voicemail> voicemails = new ArrayList<>();

    public List<Voicemail> getVoicemails() {
        return voicemails;
    }

    public void setVoicemails(List<Voicemail> voicemails) {
        this.voicemails = voicemails;
    }
}
