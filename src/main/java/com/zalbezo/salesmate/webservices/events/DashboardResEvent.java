/*
 * Event bundling three results on top of RestEvent: an ActiveUsersRes, a DealPipelineRes and a
 * ContactSuggestionRes. Each starts null and has its own setter, so any subset of the three may be
 * filled when the event is read.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ActiveUsersRes;
import com.zalbezo.salesmate.webservices.reqres.ContactSuggestionRes;
import com.zalbezo.salesmate.webservices.reqres.DealPipelineRes;

public class DashboardResEvent extends RestEvent {
    private ActiveUsersRes activeUsersRes;
    private DealPipelineRes pipelineRes;
    /**
     * Left null here, unlike in ContactSuggestionResEvent, which pre-fills the same type with a
     * new instance.
     */
    private ContactSuggestionRes contactSuggestionRes;

    public ActiveUsersRes getActiveUsersRes() {
        return activeUsersRes;
    }

    public void setActiveUsersRes(ActiveUsersRes activeUsersRes) {
        this.activeUsersRes = activeUsersRes;

    }

    public DealPipelineRes getPipelineRes() {
        return pipelineRes;
    }

    public void setPipelineRes(DealPipelineRes pipelineRes) {
        this.pipelineRes = pipelineRes;
    }

    public ContactSuggestionRes getContactSuggestionRes() {
        return contactSuggestionRes;
    }

    public void setContactSuggestionRes(ContactSuggestionRes contactSuggestionRes) {
        this.contactSuggestionRes = contactSuggestionRes;
    }
}
