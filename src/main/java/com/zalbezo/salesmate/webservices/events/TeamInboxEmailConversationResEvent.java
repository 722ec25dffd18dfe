/*
 * Pairs a TeamInboxEmailConversationRes with the page number it belongs to, both as plain mutable
 * fields on a RestEvent subclass. The two fields are set independently.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.TeamInboxEmailConversationRes;

public class TeamInboxEmailConversationResEvent extends RestEvent {
    private TeamInboxEmailConversationRes teamInboxEmailConversationRes;
    /**
     * Starts at 1, so an unset page reads as the first page. The setter stores any int unchecked,
     * including zero or negative values.
     */
    private int pageNo = 1;

    public TeamInboxEmailConversationRes getTeamInboxEmailConversationRes() {
        return teamInboxEmailConversationRes;
    }

    public void setTeamInboxEmailConversationRes(TeamInboxEmailConversationRes teamInboxEmailConversationRes) {
        this.teamInboxEmailConversationRes = teamInboxEmailConversationRes;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
