/*
 * Wraps a list of ParticipantContact items; with no constructor, the list is null until
 * setParticipantContacts runs.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.ParticipantContact;

import java.util.List;

public class ParticipantContactRes extends BaseRes {
    private List<ParticipantContact> participantContacts;

    public List<ParticipantContact> getParticipantContacts() {
        return participantContacts;
    }

    public void setParticipantContacts(List<ParticipantContact> participantContacts) {
        this.participantContacts = participantContacts;
    }
}
