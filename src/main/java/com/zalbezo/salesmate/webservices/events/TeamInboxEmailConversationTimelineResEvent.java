/*
 * Pairs a TeamInboxEmailConversationTimelineRes with a page number on a RestEvent subclass. The
 * response field and its accessors use the shorter emailConversationTimelineRes name, and each
 * field is set independently.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.TeamInboxEmailConversationTimelineRes;

public class TeamInboxEmailConversationTimelineResEvent extends RestEvent {

    private TeamInboxEmailConversationTimelineRes emailConversationTimelineRes;
    /**
     * Defaults to 1, so an event whose page was never set reads as the first page. The setter does
     * no range check on zero or negative values.
     */
    private int pageNo = 1;

    public TeamInboxEmailConversationTimelineRes getEmailConversationTimelineRes() {
        return emailConversationTimelineRes;
    }

    public void setEmailConversationTimelineRes(TeamInboxEmailConversationTimelineRes emailConversationTimelineRes) {
        this.emailConversationTimelineRes = emailConversationTimelineRes;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
