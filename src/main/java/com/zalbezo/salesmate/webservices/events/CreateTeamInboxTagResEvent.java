/*
 * Event pairing a CreateTeamInboxTagReq with a CreateTeamInboxTagRes on top of RestEvent, so
 * whoever reads the result also has the request object at hand.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.CreateTeamInboxTagReq;
import com.zalbezo.salesmate.webservices.reqres.CreateTeamInboxTagRes;

public class CreateTeamInboxTagResEvent extends RestEvent {
    /**
     * Set separately from the response; either field can be null if only one of the two setters
     * has been called.
     */
    private CreateTeamInboxTagReq createTeamInboxTagReq;
    private CreateTeamInboxTagRes createTeamInboxTagRes;

    public CreateTeamInboxTagRes getCreateTeamInboxTagRes() {
        return createTeamInboxTagRes;
    }

    public void setCreateTeamInboxTagRes(CreateTeamInboxTagRes createTeamInboxTagRes) {
        this.createTeamInboxTagRes = createTeamInboxTagRes;
    }

    public CreateTeamInboxTagReq getCreateTeamInboxTagReq() {
        return createTeamInboxTagReq;
    }

    public void setCreateTeamInboxTagReq(CreateTeamInboxTagReq createTeamInboxTagReq) {
        this.createTeamInboxTagReq = createTeamInboxTagReq;
    }
}
