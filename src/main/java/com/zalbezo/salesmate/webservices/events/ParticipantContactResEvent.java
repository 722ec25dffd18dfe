/*
 * Extends RestEvent with one participant contact response field, stored and returned by a plain
 * setter and getter; nothing is checked, so it stays null until set.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ParticipantContactRes;

public class ParticipantContactResEvent extends RestEvent{
    private ParticipantContactRes participantContactRes;

    public ParticipantContactRes getParticipantContactRes() {
        return participantContactRes;
    }

    public void setParticipantContactRes(ParticipantContactRes participantContactRes) {
        this.participantContactRes = participantContactRes;
    }
}
