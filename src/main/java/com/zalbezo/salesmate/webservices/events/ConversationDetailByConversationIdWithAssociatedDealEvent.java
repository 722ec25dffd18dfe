/*
 * Event that gathers four independent results in one object on top of RestEvent's state: an
 * AttachedDealRes, a TeamInboxEmailConversation, a TeamInboxEmailConversationDetailRes and a
 * TeamInboxTagRes. Each has its own getter and setter, and the class never sets any of them
 * itself, so any may be null when a handler reads the event.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversation;
import com.zalbezo.salesmate.webservices.reqres.AttachedDealRes;
import com.zalbezo.salesmate.webservices.reqres.TeamInboxEmailConversationDetailRes;
import com.zalbezo.salesmate.webservices.reqres.TeamInboxTagRes;

public class ConversationDetailByConversationIdWithAssociatedDealEvent extends RestEvent {
    private AttachedDealRes attachedDealRes;
    /**
     * Unlike the other three fields, this is a type from the models package rather than a reqres
     * response.
     */
    private TeamInboxEmailConversation emailConversation;
    private TeamInboxEmailConversationDetailRes teamInboxEmailConversationDetailRes;
    private TeamInboxTagRes teamInboxTagRes;

    public TeamInboxTagRes getTeamInboxTagRes() {
        return teamInboxTagRes;
    }

    public void setTeamInboxTagRes(TeamInboxTagRes teamInboxTagRes) {
        this.teamInboxTagRes = teamInboxTagRes;
    }

    public TeamInboxEmailConversationDetailRes getTeamInboxEmailConversationDetailRes() {
        return teamInboxEmailConversationDetailRes;
    }

    public void setTeamInboxEmailConversationDetailRes(TeamInboxEmailConversationDetailRes teamInboxEmailConversationDetailRes) {
        this.teamInboxEmailConversationDetailRes = teamInboxEmailConversationDetailRes;
    }

    public AttachedDealRes getAttachedDealRes() {
        return attachedDealRes;
    }

    public void setAttachedDealRes(AttachedDealRes attachedDealRes) {
        this.attachedDealRes = attachedDealRes;
    }

    public TeamInboxEmailConversation getEmailConversation() {
        return emailConversation;
    }

    public void setEmailConversation(TeamInboxEmailConversation emailConversation) {
        this.emailConversation = emailConversation;
    }
}
